/*
 * Runs after the query for a user's backed-up list finishes. It first drops the request from the
 * impl's pendingRequests, then parses the list. When fewer than five users are backed up, it
 * chains getCompanyUserList and then autoBackupCertUserKeyInfo on the same impl, handing over the
 * parsed list so the backup step can see who is already covered. Every outcome, including the
 * nested callbacks, ends only in a log line or a stack trace, so no result travels back to a
 * caller.
 */
package cn.valvofen.lib.security.shensi;

import androidx.annotation.NonNull;

import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.ResponseStatus;
import cn.valvofen.lib.security.model.js.BackupUserKeyInfo;
import cn.valvofen.lib.security.model.net.BSGCompanyUserInfo;
import cn.valvofen.lib.util.model.LogModule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import h4.ShenSiCallbackAdapter;
import http.HttpRequest;
import http.HttpRequestCallback;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.text.StringUtils;

/**
 * 查询已备份手机号列表回调
 *
 */
class BackupPhoneListCallback extends HttpRequestCallback {

    final ShenSiSecurityImpl impl;
    final String             requestId;
    final String             userId;
    final String             ticket;
    /**
     * Passed unchanged to autoBackupCertUserKeyInfo as the key label for the automatic backup.
     */
    final String             serverUserKeyLabel;

    BackupPhoneListCallback(ShenSiSecurityImpl impl, String requestId, String userId, String ticket, String serverUserKeyLabel) {
        this.impl = impl;
        this.requestId = requestId;
        this.userId = userId;
        this.ticket = ticket;
        this.serverUserKeyLabel = serverUserKeyLabel;
    }

    /**
     * Handles the backed-up list query. With fewer than 5 backed-up users it fetches the company
     * users and starts an auto backup; otherwise it only logs. A body that fails to parse ends with
     * its stack trace, every other outcome in a log line, and nothing is returned to a caller.
     */
    @Override
    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
        super.onDidCompleted(request, response);
        // Removal happens before any check, so the request leaves pendingRequests even when the
        // body fails to parse and the method returns early.
        impl.pendingRequests.remove(request);

        // All three conditions must hold to parse. For example, a Success status with code 1 goes
        // to the failure branch below.
        if (response.getStatus() == ResponseStatus.Success && response.getCode() == 0 && StringUtils.isNotEmpty(response.getData())) {
            List<String> backupedPhoneList = new ArrayList<>();
            List<BackupUserKeyInfo> backupedList = new ArrayList<>();
            // A parse error ends here without a backup, since the count below would be partial. A
            // body without backupUserList leaves both lists empty, which leads to a backup.
            try {
                JSONObject json = JSON.parseObject(response.getData());
                if (json != null) {
                    JSONArray userArray = json.getJSONArray("backupUserList");
                    if (userArray != null && userArray.size() > 0) {
                        for (int i = 0; i < userArray.size(); i++) {
                            JSONObject userJson = userArray.getJSONObject(i);
                            // A null entry is skipped and not counted, so it cannot bring the
                            // total up to the threshold of five.
                            if (userJson == null) {
                                continue;
                            }

                            // This local shadows the userId field only inside the loop. The
                            // getCompanyUserList call below uses the field, not any entry's id.
                            String userId = userJson.getString("userId");
                            String phone = userJson.getString("phone");
                            String name = userJson.getString("name");
                            // getBooleanValue yields false when the key is absent, so an entry
                            // without isCompanyUser counts as a non-company user.
                            boolean isCompanyUser = userJson.getBooleanValue("isCompanyUser");

                            // The phone list feeds only the log line below. The full entries in
                            // backupedList are what the backup step receives.
                            backupedPhoneList.add(phone);
                            backupedList.add(new BackupUserKeyInfo(userId, name, phone, isCompanyUser));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Logger.info(LogModule.SHENSI, "autoBackupPhone, getBackupedPhoneList success, requestId = %s, backupedPhoneList = %s", requestId, backupedPhoneList);
            // Worked case: 4 parsed entries run the backup chain, while 5 or more only log.
            if (backupedList.size() < 5) { // 已备份手机号小于5个
                impl.getCompanyUserList(requestId, userId, new ShenSiCallbackAdapter() {
                    @Override
                    public void onCompanyUserList(boolean success, List<BSGCompanyUserInfo> data, String errorMsg) {
                        if (success) {
                            // backupedList is captured from this invocation and passed on.
                            impl.autoBackupCertUserKeyInfo(requestId, serverUserKeyLabel, data, backupedList, new ShenSiCallbackAdapter() {
                                @Override
                                public void onBackupKeyResult(boolean success, String errorMsg) {
                                    if (success) {
                                        Logger.info(LogModule.SHENSI, "autoBackupPhone, final success, requestId = %s", requestId);
                                    } else {
                                        Logger.warn(LogModule.SHENSI, "autoBackupPhone, final failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
                                    }
                                }
                            });
                        } else {
                            // 获取公司用户列表失败
                            Logger.warn(LogModule.SHENSI, "autoBackupPhone, getCompanyUserList failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
                        }
                    }
                });
            } else { // 无需备份
                Logger.warn(LogModule.SHENSI, "autoBackupPhone, no need backup, requestId = %s", requestId);
            }
        } else {
            // A fallback text is used when the response carries an empty error message, so the log
            // never shows a blank reason.
            String errorMsg = StringUtils.isNotEmpty(response.getErrorMsg()) ? response.getErrorMsg() : "服务器未知错误";
            Logger.warn(LogModule.SHENSI, "autoBackupPhone, getBackupedPhoneList failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
        }
    }
}
