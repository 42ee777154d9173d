/*
 * Implements ISecurity on top of the native DoeApi key library and a set of HTTP endpoints whose
 * URLs come from the ShenSiConfig registered with SecurityManager. Many public operations first
 * fetch the server's user key label and a ticket through getServerUserKeyAndTicket. They then run
 * a native DoeApi call inside an AsyncTask on the shared decryptExecutor and may post the native
 * output back to the server, each step handing its result to the next through a ShenSiCallback.
 * The ticket (for 90 minutes) and any non-empty user key label are cached in static fields shared
 * by every instance until clearCache resets them. Requests built here are added to pendingRequests
 * before they execute, and the completion callbacks shown here remove them again.
 */
package cn.valvofen.lib.security.shensi;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.network.net.entity.ResponseStatus;
import cn.valvofen.lib.network.net.entity.RetryPolicy;
import cn.valvofen.lib.network.net.entity.SignKeyRetryPolicy;
import cn.valvofen.lib.security.core.ISecurity;
import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.BSRetAuthSignInfo;
import cn.valvofen.lib.security.model.BSRetReceverReqSign;
import cn.valvofen.lib.security.model.CACompany;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityConfiguration;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.ShenSiSM2EncResult;
import cn.valvofen.lib.security.model.ShieldInfo;
import cn.valvofen.lib.security.model.SignResult;
import cn.valvofen.lib.security.model.js.BackupUserKeyInfo;
import cn.valvofen.lib.security.model.net.BSCloudShieldLKBackupInfo;
import cn.valvofen.lib.security.model.net.BSGCompanyUserInfo;
import cn.valvofen.lib.security.model.net.BSGCompanyUserInfoResponse;
import cn.valvofen.lib.util.utils.AuthManager.BSUser;
import cn.valvofen.lib.security.model.net.GetUserInfoResponse;
import cn.valvofen.lib.security.model.net.InitShieldAuthResponse;
import cn.valvofen.lib.security.model.net.NotifyServerSignKeyResponse;
import cn.valvofen.lib.security.util.SecurityConfigUtil;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.AppUtils;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.EnumAppType;
import cn.valvofen.lib.util.utils.JsonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sense.data.api.DoeApi;
import com.sense.data.api.bean.RetAuthSignInfo;
import com.sense.data.api.bean.RetCipherData;
import com.sense.data.api.bean.RetReceverReqSign;
import com.sense.data.api.bean.RetSignKeyReq;
import com.sense.data.api.bean.RetUserLabel;

import securitycallback.SecurityCallbackAdapter;
import h4.ShenSiCallback;
import h4.ShenSiCallbackAdapter;
import h4.ShenSiConfig;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import cn.valvofen.lib.util.collections.CollectionsUtil;
import http.HttpRequestCallback;
import http.HttpRequest;
import cn.valvofen.lib.util.log.Logger;

/**
 * @Description 深思密钥安全体系实现
 *
 */
public class ShenSiSecurityImpl implements ISecurity {

    /**
     * Lifetime of a cached ticket: 90 * 60 * 1000 = 5,400,000 ms. requestTicket serves
     * cachedTicket only while the time since cachedTicketTime is below this value. The field is
     * static, so the limit holds for every instance of the class.
     */
    private static long ticketTtlMillis = 90 * 60 * 1000L;
    /**
     * Last ticket received from the server, shared by all instances because it is static. Only a
     * successful requestTicket sets it, and only clearCache resets it to null. A failed refresh
     * leaves the old, expired value in place; the age check keeps it from being served.
     */
    private static String cachedTicket;
    /**
     * Wall-clock millis at which cachedTicket was stored, or 0 after clearCache. Example: a ticket
     * stored at T is reused by a call at T + 5,000,000 ms, but a call at T + 5,400,000 ms fetches
     * a new one.
     */
    private static long cachedTicketTime;
    /**
     * User key label last returned by the server. getServerUserKey sets it only when the label is
     * non-empty. Once it is set, that method answers from memory with no network call until
     * clearCache. An empty "not created yet" answer is never cached, so the server is asked again
     * on the next call.
     */
    private static String cachedUserKeyLabel;

    /**
     * Pool shared by every AsyncTask in this class and returned by getDecryptExecutor: 8 core
     * threads, 16 maximum, 600 s keep-alive. A ThreadPoolExecutor adds threads beyond the core
     * size only when its queue is full. Because this queue holds up to Integer.MAX_VALUE tasks,
     * work beyond 8 concurrent tasks waits in the queue.
     */
    static final Executor decryptExecutor = new ThreadPoolExecutor(8, 16, 10 * 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));

    /**
     * In-flight HTTP requests of this instance. Each builder below adds its request just before
     * execute(), and each completion callback shown here removes it first thing. The list
     * therefore holds a request from the moment it starts until its response is handled.
     */
    final List<HttpRequest> pendingRequests = new ArrayList<>();

    /**
     * 请求获取备份手机号列表
     */
    final void getBackupedList(final String requestId, final String userId, final String ticket,
                               final String keyLabel) {
        // The body is an empty JSON string, and BackupPhoneListCallback gets the user id, ticket and
        // label for the next step.
        String url = getShenSiConfig().getBackupedListUrl();
        // Two retries under the default RetryPolicy. The callback, not this method, carries
        // requestId, userId, ticket and keyLabel forward, so the listing result reaches the next
        // step without extra state on the instance.
        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, ""))
                .tag("getBackupedListUrl")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new BackupPhoneListCallback(this, requestId, userId, ticket, keyLabel))
                .build();
        // The request is added to pendingRequests before execute(), so it is tracked for its whole
        // life.
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * 自动备份: the company users whose phone is not backed up yet join the backed-up ones (5 at
     * most in all), and the key is backed up to all of them without a password and sent to the
     * server. Nothing new to add reports success at once.
     */
    final void autoBackupCertUserKeyInfo(final String requestId, final String keyLabel,
                                         List<BSGCompanyUserInfo> companyUsers,
                                         List<BackupUserKeyInfo> backupedList, final ShenSiCallback callback) {
        // Works on a copy so the caller's backupedList is not changed. The final size comparison
        // relies on the original list keeping its size.
        final List<BackupUserKeyInfo> backupList = new ArrayList<>(backupedList);
        // Phone numbers already taken, first from existing backups and then from users added in
        // the loop. This lets the contains check drop both repeats of an existing backup and two
        // company users who share a phone.
        List<String> phones = new ArrayList<>();
        for (BackupUserKeyInfo info : backupedList) {
            phones.add(info.getPhone());
        }
        for (BSGCompanyUserInfo user : companyUsers) {
            // The cap of 5 counts existing backups too, and it is checked before each add.
            // Example: 3 phones already backed up and 4 eligible company users gives only 2
            // additions. With 5 or more existing backups the loop adds nothing.
            if (backupList.size() >= 5) {
                break;
            }
            // A company user is taken only with a non-empty id, a non-empty telephone and a phone
            // not already in the list. Users failing any test are skipped silently.
            if (StringUtils.isNotEmpty(user.getUserId()) && StringUtils.isNotEmpty(user.getTelephone())
                    && !phones.contains(user.getTelephone())) {
                phones.add(user.getTelephone());
                // The new entry gets an empty string as its second constructor argument and true
                // as its last one. Existing entries keep whatever they held.
                backupList.add(new BackupUserKeyInfo(user.getUserId(), "", user.getTelephone(), true));
            }
        }
        // An unchanged size means no new phone was added. The caller then hears success at once,
        // without fetching a ticket or calling the native backup.
        if (backupList.size() == backupedList.size()) {
            callback.onBackupKeyResult(true, "");
            return;
        }
        // The ticket may come from the static cache or from the server. The full list (old plus
        // new entries) then goes to backupUserKeyLocal with a null password and server
        // notification on, so one native backup call covers every phone.
        requestTicket(requestId, new ShenSiCallbackAdapter() {
            @Override
            public void onTicket(boolean isSuccess, String ticket, String errorMsg) {
                if (isSuccess) {
                    backupUserKeyLocal(requestId, ticket, keyLabel, backupList, null, true, callback);
                } else {
                    callback.onBackupKeyResult(false, errorMsg);
                }
            }
        });
    }

    /**
     * Posts the company-user backup dictionaries to the company backup URL under the JSON key
     * "backInfoList". Success needs only a Success status and error code 0; the response body is
     * not read. One retry is allowed.
     */
    private void backupCompanyUser(final String requestId, String userKey,
                                   List<Map<String, String>> backInfoList, final ShenSiCallback callback) {
        String url = getShenSiConfig().getBackupUserKeyToServerUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("backInfoList", backInfoList);
        String json = JsonUtils.toJson(params);
        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, json))
                .tag("backupUserKeyToServerApi")
                .retryTimes(1)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        // The request is removed from the pending list before the result is
                        // reported, so pendingRequests no longer holds it by the time the callback
                        // runs.
                        pendingRequests.remove(request);

                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L) {
                            Logger.info(LogModule.SHENSI, "backupCompanyUser success, requestId = %s", requestId);
                            callback.onResult(true, "");
                        } else {
                            String errorMsg;
                            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                                errorMsg = response.getErrorMsg();
                            } else {
                                // Fallback text when the server gives no message, so the wrapped
                                // error never shows empty brackets.
                                errorMsg = "服务器未知错误";
                            }
                            Logger.warn(LogModule.SHENSI,
                                    "backupCompanyUser failed, requestId = %s, errorMsg = %s, rawString = %s",
                                    requestId, errorMsg, response.getBody());
                            callback.onResult(false,
                                    String.format("备份密钥手机号到服务器失败 [%s]", errorMsg));
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * Same flow as backupCompanyUser, but with the other-user URL, a different tag and the JSON
     * key "backupInfoList" rather than "backInfoList". The two payload keys differ, so they must
     * not be merged when the code is changed.
     */
    private void backupOtherUser(final String requestId, String userKey,
                                 List<Map<String, String>> backInfoList, final ShenSiCallback callback) {
        String url = getShenSiConfig().getBackupOtherUserUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("backupInfoList", backInfoList);
        String json = JsonUtils.toJson(params);
        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, json))
                .tag("backupOtherUserApi")
                .retryTimes(1)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        // The request is dropped from pendingRequests before the outcome is passed
                        // on.
                        pendingRequests.remove(request);

                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L) {
                            Logger.info(LogModule.SHENSI, "backupOtherUser success, requestId = %s", requestId);
                            callback.onResult(true, "");
                        } else {
                            String errorMsg;
                            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                                errorMsg = response.getErrorMsg();
                            } else {
                                errorMsg = "服务器未知错误";
                            }
                            Logger.warn(LogModule.SHENSI,
                                    "backupOtherUser failed, requestId = %s, errorMsg = %s, rawString = %s",
                                    requestId, errorMsg, response.getBody());
                            callback.onResult(false,
                                    String.format("备份密钥手机号到服务器失败 [%s]", errorMsg));
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * 本地备份
     */
    @SuppressLint("StaticFieldLeak")
    final void backupUserKeyLocal(final String requestId, final String ticket, final String keylabel,
                                  final List<BackupUserKeyInfo> backInfoList, final String backupPassword,
                                  final boolean isNotifyServer, final ShenSiCallback callback) {

        // Lists of more than 5 entries are refused before any background work or native call,
        // matching the cap of 5 used by autoBackupCertUserKeyInfo. Example: 6 entries fail at once
        // with the over-limit message.
        if (backInfoList.size() > 5) {
            Logger.warn(LogModule.SHENSI, "BackupUserKey failed, requestId = %s, errorMsg = 备份超过最大个数", requestId);
            callback.onBackupKeyResult(false, String.format("备份密钥失败 [备份超过最大个数]"));
            return;
        }
        // doInBackground runs the blocking native call on decryptExecutor. AsyncTask then runs
        // onPostExecute on the main thread, where the callback and any follow-up HTTP request
        // start. Fields of the task carry the outcome between the two phases.
        new AsyncTask<Void, Void, Void>() {

            private boolean success = false;
            private String errorMsg;

            @Override
            protected Void doInBackground(Void... voids) {
                // The ticket and password are logged as a fixed mask, never their values.
                Logger.info(LogModule.SHENSI, "BackupUserKey begin, requestId = %s, ticket = %s, userKey = %s, backInfoList = %s, notifyServer = %s, backupPassword = %s", requestId, "***", keylabel, backInfoList, isNotifyServer, "***");
                // Phones are copied in list order. The array is still built for an empty list,
                // because the log lines in both the success and the exception branch print it.
                String[] phoneNumList = new String[backInfoList.size()];
                for (int i = 0; i < backInfoList.size(); i++) {
                    phoneNumList[i] = backInfoList.get(i).getPhone();
                }

                try {
                    // An empty list is passed to the native call as null rather than a zero-length
                    // array. backupPassword may also be null, as autoBackupCertUserKeyInfo passes.
                    String[] phoneNums = CollectionsUtil.isEmpty(backInfoList) ? null : phoneNumList;
                    int result = DoeApi.JniDoeBackupUserKey(ticket, keylabel, phoneNums, backupPassword);
                    Logger.info(LogModule.SHENSI, "BackupUserKey completed, requestId = %s, phoneNumList = %s, errorCode = %s", requestId, Arrays.asList(phoneNumList), result);

                    // Only 0 counts as success; any other code becomes readable text through
                    // describeErrorCode for the failure message.
                    if (result == 0) {
                        success = true;
                    } else {
                        errorMsg = SecurityConfigUtil.describeErrorCode(result);
                    }
                } catch (Exception e) {
                    success = false;
                    // Exceptions from the native call are turned into a failure with the exception
                    // message, so onPostExecute always reports some result.
                    errorMsg = String.format("发生异常 %s", e.getMessage());
                    Logger.error(LogModule.SHENSI, e, "BackupUserKey error, requestId = %s, phoneNumList = %s, errorMsg = %s", requestId, Arrays.asList(phoneNumList), errorMsg);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (success) {
                    Logger.info(LogModule.SHENSI, "BackupUserKey success, requestId = %s", requestId);

                    // 通知服务器备份信息
                    if (isNotifyServer && CollectionsUtil.isNotEmpty(backInfoList)) {
                        // The local native backup has already succeeded here, yet a failure in the
                        // server notification is still reported as a failed backup.
                        backupUserKeyToServer(requestId, keylabel, backInfoList, new ShenSiCallbackAdapter() {
                            @Override
                            public void onResult(boolean isSuccess, String errorMsg) {
                                super.onResult(isSuccess, errorMsg);

                                if (isSuccess) {
                                    callback.onBackupKeyResult(true, "");
                                } else {
                                    callback.onBackupKeyResult(false, errorMsg);
                                }
                            }
                        });
                    } else {
                        callback.onBackupKeyResult(true, "");
                    }
                } else {
                    Logger.warn(LogModule.SHENSI,
                            "BackupUserKey failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
                    // Local failures are wrapped with the backup-failed prefix. The server is not
                    // contacted in this branch.
                    callback.onBackupKeyResult(false, String.format("备份密钥失败 [%s]", errorMsg));
                }
            }
        }.executeOnExecutor(decryptExecutor);
    }

    /**
     * 通知服务器密钥备份信息
     */
    private void backupUserKeyToServer(final String requestId, final String userKey,
                                       final List<BackupUserKeyInfo> backInfoList, final ShenSiCallback callback) {
        Logger.info(LogModule.SHENSI, "BackupUserKeyToServer begin, requestId = %s, userKey = %s, backInfoList = %s",
                requestId, userKey, backInfoList);

        // Entries are split by isCompanyUser, and each kind becomes the dictionary shape its
        // endpoint expects: toCompanyDict for the company URL, toOtherDict for the other-user URL.
        List<Map<String, String>> companyUserList = new ArrayList<>();
        List<Map<String, String>> otherUserList = new ArrayList<>();
        for (BackupUserKeyInfo info : backInfoList) {
            if (info.isCompanyUser()) {
                companyUserList.add(info.toCompanyDict());
            } else {
                otherUserList.add(info.toOtherDict());
            }
        }

        // Shared outcome of both requests. success starts true and any failed request sets it to
        // false and stores its message. If both fail, the message of whichever completes last is
        // kept.
        final ResultHolder result = new ResultHolder();
        // One-element arrays let the anonymous callbacks change the counters, since captured
        // locals must be effectively final.
        final int[] completeCount = {0};
        final int[] requestCount = {0};

        // The company request is sent only when there is at least one company entry, and only then
        // does it add to requestCount.
        if (CollectionsUtil.isNotEmpty(companyUserList)) {
            requestCount[0] += 1;
            backupCompanyUser(requestId, userKey, companyUserList, new ShenSiCallbackAdapter() {
                @Override
                public void onResult(boolean isSuccess, String errorMsg) {
                    super.onResult(isSuccess, errorMsg);

                    completeCount[0] += 1;

                    if (!isSuccess) {
                        result.success = false;
                        result.errorMsg = errorMsg;
                    }

                    // The caller is answered once completions reach the number of requests.
                    // Example: two company entries and one other entry give requestCount 2. The
                    // first response leaves 1 < 2 and waits; the second fires the callback.
                    if (completeCount[0] >= requestCount[0]) {
                        callback.onResult(result.success, result.errorMsg);
                    }
                }
            });
        }

        // The other-user request is sent on every call, even when otherUserList is empty, so
        // requestCount ends at 1 or 2.
        requestCount[0] += 1;
        backupOtherUser(requestId, userKey, otherUserList, new ShenSiCallbackAdapter() {
            @Override
            public void onResult(boolean isSuccess, String errorMsg) {
                super.onResult(isSuccess, errorMsg);

                completeCount[0] += 1;

                if (!isSuccess) {
                    result.success = false;
                    result.errorMsg = errorMsg;
                }

                if (completeCount[0] >= requestCount[0]) {
                    callback.onResult(result.success, result.errorMsg);
                }
            }
        });
    }

    /**
     * 检查本地密钥状态
     */
    @SuppressLint("StaticFieldLeak")
    final void checkLocalUserKeyStatus(final String requestId, final String ticket, String serverUserKey,
                                       final ShenSiCallback callback) {
        // The label fetched from the server is the one checked in local storage. The copy only
        // gives the anonymous task a final reference.
        final String localUserKey = serverUserKey;
        new AsyncTask<Void, Void, Void>() {
            private EnumUserKeyExistStatus status;
            private String errorMsg;

            @Override
            protected Void doInBackground(Void... voids) {
                Logger.info(LogModule.SHENSI, "CheckLocalUserKeyStatus begin, requestId = %s, ticket = %s, localUserKeyLabel = %s", requestId, "***", localUserKey);
                try {
                    // The native status check decides the result alone; no HTTP call is made.
                    int result = DoeApi.JniCheckUserKeyState(ticket, localUserKey);

                    // Three outcomes: 0 means EXIST, the code 131341 means NOT_EXIST, and every
                    // other code means QUERY_FAIL.
                    if (result == 0) {
                        status = EnumUserKeyExistStatus.EXIST;
                    } else if (result == 131341) {
                        status = EnumUserKeyExistStatus.NOT_EXIST;
                    } else {
                        status = EnumUserKeyExistStatus.QUERY_FAIL;
                    }

                    // The description is computed for every code, including success, but it is
                    // shown only in the QUERY_FAIL branch.
                    errorMsg = SecurityConfigUtil.describeErrorCode(result);
                } catch (Exception e) {
                    status = EnumUserKeyExistStatus.QUERY_FAIL;
                    errorMsg = String.format("发生异常 %s", e.getMessage());
                    Logger.error(LogModule.SHENSI, e, "CheckLocalUserKeyStatus error, requestId = %s, errorMsg = %s", requestId, errorMsg);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // EXIST and NOT_EXIST are both normal answers with an empty message; the caller
                // tells them apart by status. Only QUERY_FAIL carries the wrapped error text.
                if (status != EnumUserKeyExistStatus.QUERY_FAIL) {
                    Logger.info(LogModule.SHENSI, "CheckLocalUserKeyStatus success, requestId = %s, status = %s", requestId, status);
                    callback.onUserKeyStatus(status, localUserKey, "");
                } else {
                    Logger.warn(LogModule.SHENSI, "CheckLocalUserKeyStatus failed, requestId = %s, status = %s, errorMsg = %s", requestId, status, errorMsg);
                    callback.onUserKeyStatus(status, localUserKey, String.format("查询用户密钥失败 [%s]", errorMsg));
                }
            }
        }.executeOnExecutor(decryptExecutor);
    }

    /**
     * 将生成的授权签名发送给服务器进行统一授权。
     */
    private void cloudGrantAuthByServer(final String requestId, String authId,
                                        List<BSRetAuthSignInfo> retAuthSignInfos, List<BSRetReceverReqSign> retReceverReqSign,
                                        final ShenSiCallback callback) {
        // Sends the generated signatures to the cloud grant URL. The payload is the same as in
        // grantAuthByServer; only the URL, tag and the "授权失败" error prefix differ.
        // generateAuthSign picks this method when isNotifyServer is true.
        Logger.info(LogModule.SHENSI,
                "cloudGrantAuthByServer begin, requestId = %s, authId = %s, retAuthSignInfos = %s, retReceverReqSign = %s",
                requestId, authId, retAuthSignInfos, retReceverReqSign);

        // The lists are serialized as they are. An empty list is still sent, which happens when
        // only one of authInfos and tranOwner was given.
        Map<String, Object> dict = new HashMap<>();
        dict.put("authId", authId);
        dict.put("retAuthSignInfos", retAuthSignInfos);
        dict.put("retReceverReqSign", retReceverReqSign);
        String json = JsonUtils.toJson(dict);

        String url = getShenSiConfig().getCloudGrantAuthByServerUrl();
        HttpRequest httpRequest = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, json))
                .tag("gcloudGrantAuthByServerApi")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        // Success needs a Success status and error code 0; the body is ignored.
                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L) {
                            Logger.info(LogModule.SHENSI, "cloudGrantAuthByServer success, requestId = %s", requestId);
                            callback.onGrantAuthResult(true, "");
                        } else {
                            String errorMsg;
                            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                                errorMsg = response.getErrorMsg();
                            } else {
                                errorMsg = "服务器未知错误";
                            }
                            Logger.warn(LogModule.SHENSI,
                                    "cloudGrantAuthByServer failed, requestId = %s, errorMsg = %s, rawString = %s",
                                    requestId, errorMsg, response.getBody());
                            callback.onGrantAuthResult(false, String.format("授权失败 [%s]", errorMsg));
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * 本地创建密钥
     */
    @SuppressLint("StaticFieldLeak")
    final void createUserKeyNoCheck(final String requestId, final String ticket, final ShenSiCallback callback) {
        // Calls JniCreateUserKey directly, with no status query first. It reports the new label
        // through onUserKeyCreated with status EXIST, or QUERY_FAIL with an empty label.
        new AsyncTask<Void, Void, Void>() {

            private int resultCode;
            private String userKey;
            private String errorMsg;

            @Override
            protected Void doInBackground(Void... voids) {
                Logger.info(LogModule.SHENSI, "CreateUserKeyNoCheck begin, requestId = %s, ticket = %s", requestId, "***");
                try {
                    // Out-parameter object that the native call fills with the new label.
                    RetUserLabel userKeyLabel = new RetUserLabel();
                    int result = DoeApi.JniCreateUserKey(ticket, userKeyLabel);
                    resultCode = result;
                    if (result == 0) {
                        // A zero code with an empty label still counts as failure, so a caller
                        // never receives EXIST with an empty key.
                        if (StringUtils.isNotEmpty(userKeyLabel.userKeyLabel)) {
                            userKey = userKeyLabel.userKeyLabel;
                        } else {
                            errorMsg = "userKeyLabel为空";
                        }
                    } else {
                        // This method stores the raw numeric code as text, unlike its siblings,
                        // which use describeErrorCode.
                        errorMsg = String.valueOf(result);
                    }
                } catch (Exception e) {
                    // On an exception resultCode keeps its default of 0. Clearing userKey is what
                    // makes onPostExecute take the failure branch, because that check also needs a
                    // non-empty label.
                    userKey = null;
                    errorMsg = String.format("发生异常 %s", e.getMessage());
                    Logger.error(LogModule.SHENSI, e, "CreateUserKeyNoCheck error, requestId = %s, errorMsg = %s", requestId, errorMsg);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (resultCode == 0 && StringUtils.isNotEmpty(userKey)) {
                    Logger.info(LogModule.SHENSI, "CreateUserKeyNoCheck success, requestId = %s, userKey = %s", requestId, userKey);
                    callback.onUserKeyCreated(EnumUserKeyExistStatus.EXIST, userKey, "");
                } else {
                    Logger.warn(LogModule.SHENSI, "CreateUserKeyNoCheck failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
                    callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", String.format("创建用户本地密钥失败 [%s]", errorMsg));
                }
            }
        }.executeOnExecutor(decryptExecutor);
    }

    /**
     * 递归删除指定目录下的所有文件，包括子目录
     *
     * @param path 要删除的目录
     */
    private void deleteRecursively(File path) {
        // Depth-first: files and subdirectories are removed before the directory itself, because a
        // directory must be empty to be deleted. listFiles is null for a path that cannot be
        // listed; then only the path itself is tried.
        File[] children = path.listFiles();
        for (File child : children != null ? children : new File[0]) {
            // Return values of delete() are ignored here. deleteDoeFile decides success afterwards
            // by checking whether the root still exists.
            if (child.isFile()) {
                //删除文件
                child.delete();
            } else if (child.isDirectory()) {
                //递归删除子目录
                deleteRecursively(child);
            }
        }
        //删除自身
        path.delete();
    }

    /**
     * 直接生成CSR并请求申请证书
     */
    private void directApplyCert(final String requestId, CACompany caCompany, final String orderId,
                                 final String companyId, String userKey, String ticket, List<EnumAlgorithm> types,
                                 final ISecurityResultHandler handler) {
        // Only logs and delegates. Certificate issuance begins with generating the sign key
        // requests for the chosen algorithms.
        Logger.info(LogModule.SHENSI,
                "DirectApplyCert begin, requestId = %s, companyId = %s, serverUserKeyLabel = %s, algorithms = %s",
                requestId, companyId, userKey, types);
        // genSignKeyReq reports onSignKeyReqResult to ApplyCertCallback. That callback also
        // receives companyId, the ticket, the label and the final handler for the later steps.
        genSignKeyReq(requestId, orderId, ticket, userKey, types, new ApplyCertCallback(this, requestId, companyId, handler, ticket, userKey));
    }

    /**
     * 使用密钥标识生成授权签名
     */
    @SuppressLint("StaticFieldLeak")
    final void generateAuthSign(final String requestId, final String ticket, final String authId,
                                final String serverUserKeyLabel, final String authInfos, final String tranOwner,
                                final boolean isNotifyServer, final ShenSiCallback callback) {

        // At least one of authInfos and tranOwner must be non-empty. The check runs before any
        // native call or background work.
        if (StringUtils.isEmpty(authInfos) && StringUtils.isEmpty(tranOwner)) {
            callback.onAuthSignResult(false, "生成授权签名失败 [authInfos、tranOwner至少有一个非空]");
            return;
        }

        // The native call runs off the main thread. onPostExecute then sends the signatures to the
        // server, or reports failure, from the main thread.
        new AsyncTask<Void, Void, Void>() {

            // The library's result beans are copied into BS model types, and these lists are what
            // the grant request serializes to JSON.
            private final List<BSRetAuthSignInfo> retAuthSignInfos = new ArrayList<>();
            private final List<BSRetReceverReqSign> retReceverReqSigns = new ArrayList<>();
            private boolean success = false;
            private String errorMsg;

            @Override
            protected Void doInBackground(Void... voids) {
                Logger.info(LogModule.SHENSI,
                        "AuthCA begin, requestId = %s, ticket = %s, authId = %s, serverUserKeyLabel = %s, authInfos = %s, tranOwner = %s",
                        requestId, "***", authId, serverUserKeyLabel, authInfos, tranOwner);
                try {
                    ArrayList<RetAuthSignInfo> signInfoList = new ArrayList<>();
                    ArrayList<RetReceverReqSign> receverReqSignList = new ArrayList<>();
                    // The native call fills both out-lists. Each list is inspected only when its
                    // matching input (authInfos or tranOwner) was non-empty.
                    int result = DoeApi.JniDoeGenCAAuthSign(ticket, serverUserKeyLabel, authInfos, tranOwner,
                            signInfoList, receverReqSignList);
                    Logger.info(LogModule.SHENSI,
                            "AuthCA completed, requestId = %s, signInfoList = %s, receverReqSignList = %s, errorCode = %s",
                            requestId, signInfoList, receverReqSignList, result);

                    // Code 0 sets success first, then each non-empty input must have produced a
                    // non-empty list. Example: authInfos set, tranOwner empty, 2 sign infos
                    // returned gives success, and receverReqSignList is not checked.
                    if (result == 0) {
                        success = true;

                        if (StringUtils.isNotEmpty(authInfos)) {
                            if (signInfoList.size() > 0) {
                                for (RetAuthSignInfo info : signInfoList) {
                                    // Null entries in signInfoList are skipped, so
                                    // retAuthSignInfos may end up shorter than signInfoList.
                                    if (info != null) {
                                        retAuthSignInfos.add(new BSRetAuthSignInfo(info.authInfoIndex, info.sign));
                                    }
                                }
                            } else {
                                success = false;
                                errorMsg = "signInfoList为空";
                            }
                        }

                        if (StringUtils.isNotEmpty(tranOwner)) {
                            if (receverReqSignList.size() > 0) {
                                for (RetReceverReqSign sign : receverReqSignList) {
                                    retReceverReqSigns.add(new BSRetReceverReqSign(sign.authInfoIndex, sign.tranSeqSign));
                                }
                            } else {
                                // If both lists come back empty, the second assignment wins and
                                // the message names receverReqSignList.
                                success = false;
                                errorMsg = "receverReqSignList为空";
                            }
                        }
                    } else {
                        errorMsg = SecurityConfigUtil.describeErrorCode(result);
                    }
                } catch (Exception e) {
                    success = false;
                    errorMsg = String.format("发生异常 %s", e.getMessage());
                    Logger.error(LogModule.SHENSI, e, "AuthCA error, requestId = %s, errorMsg = %s", requestId, errorMsg);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (success) {
                    Logger.info(LogModule.SHENSI,
                            "AuthCA success, requestId = %s, retAuthSignInfos = %s, retReceverReqSign = %s",
                            requestId, retAuthSignInfos, retReceverReqSigns);
                    // isNotifyServer picks the cloud grant URL over the plain grant URL. Either
                    // way the grant outcome is passed straight on as the auth-sign result, with
                    // the grant's own error text.
                    if (isNotifyServer) {
                        cloudGrantAuthByServer(requestId, authId, retAuthSignInfos, retReceverReqSigns,
                                new ShenSiCallbackAdapter() {
                                    @Override
                                    public void onGrantAuthResult(boolean isSuccess, String errorMsg) {
                                        super.onGrantAuthResult(isSuccess, errorMsg);
                                        callback.onAuthSignResult(isSuccess, errorMsg);
                                    }
                                });
                    } else {
                        grantAuthByServer(requestId, authId, retAuthSignInfos, retReceverReqSigns,
                                new ShenSiCallbackAdapter() {
                                    @Override
                                    public void onGrantAuthResult(boolean isSuccess, String errorMsg) {
                                        super.onGrantAuthResult(isSuccess, errorMsg);
                                        callback.onAuthSignResult(isSuccess, errorMsg);
                                    }
                                });
                    }
                } else {
                    Logger.warn(LogModule.SHENSI, "AuthCA failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
                    // Native failures never reach the server; they are reported with the auth-sign
                    // prefix.
                    callback.onAuthSignResult(false, String.format("生成授权签名失败 [%s]", errorMsg));
                }
            }
        }.executeOnExecutor(decryptExecutor);
    }

    /**
     * 恢复用户密钥标识
     */
    @SuppressLint("StaticFieldLeak")
    final void restoreUserKey(final String requestId, final String ticket, final String keyLabel,
                              final String phoneNumber, final String verificationCode,
                              final String backupPassword, final ShenSiCallback callback) {
        new AsyncTask<Void, Void, Void>() {

            private boolean success = false;
            private String errorMsg;

            @Override
            protected Void doInBackground(Void... voids) {
                // The ticket, code and backup password are logged as a fixed mask.
                Logger.info(LogModule.SHENSI,
                        "RestoreUserKey begin, requestId = %s, ticket = %s, serverUserKeyLabel = %s, phoneNumber = %s, code = %s, password = %s",
                        requestId, "***", keyLabel, phoneNumber, "***", "***");
                try {
                    // phoneNumber is only written to the log; the native restore takes the ticket,
                    // the label, the verification code and the backup password.
                    int result = DoeApi.JniDoeGenRestoreUserKey(ticket, keyLabel, verificationCode, backupPassword);
                    // Any non-zero code is a failure described through describeErrorCode.
                    if (result == 0) {
                        success = true;
                    } else {
                        errorMsg = SecurityConfigUtil.describeErrorCode(result);
                    }
                } catch (Exception e) {
                    success = false;
                    errorMsg = String.format("发生异常 %s", e.getMessage());
                    Logger.error(LogModule.SHENSI, e, "RestoreUserKey error, requestId = %s, errorMsg = %s", requestId, errorMsg);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (success) {
                    Logger.info(LogModule.SHENSI, "RestoreUserKey success, requestId = %s", requestId);
                    callback.onRestoreResult(true, "");
                } else {
                    Logger.warn(LogModule.SHENSI, "RestoreUserKey failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
                    callback.onRestoreResult(false, String.format("恢复用户密钥失败 [%s]", errorMsg));
                }
            }
        }.executeOnExecutor(decryptExecutor);
    }

    /**
     * 生成签名密钥请求
     */
    @SuppressLint("StaticFieldLeak")
    private void genSignKeyReq(final String requestId, final String orderId, final String ticket,
                               final String serverUserKeyLabel, final List<EnumAlgorithm> algorithms,
                               final ShenSiCallback callback) {
        // SM2 and RSA results live in separate fields, so a single loop can request either or both
        // algorithms in one background pass.
        new AsyncTask<Void, Void, Void>() {
            private int sm2ResultCode;
            private String sm2SignKeyReq;
            private String sm2ErrorMsg;

            private int rsaResultCode;
            private String rsaSignKeyReq;
            private String rsaErrorMsg;

            @Override
            protected Void doInBackground(Void... voids) {
                Logger.info(LogModule.SHENSI,
                        "GenSignKeyReq begin, requestId = %s, orderId = %s, ticket = %s, serverUserKeyLabel = %s, algorithms = %s",
                        requestId, orderId, "***", serverUserKeyLabel, algorithms);
                // RSA_2048 uses the RSA native call and any other value uses the SM2 call. The try
                // sits inside the loop, so an exception for one algorithm still lets the other
                // run.
                for (EnumAlgorithm algorithm : algorithms) {
                    try {
                        RetSignKeyReq retSignKeyReq = new RetSignKeyReq();

                        if (algorithm == EnumAlgorithm.RSA_2048) {
                            int result = DoeApi.JniGenRSASignKeyReq(ticket, serverUserKeyLabel, retSignKeyReq);
                            rsaResultCode = result;
                            if (result == 0) {
                                // A zero code with an empty request still fails, so a blank
                                // request is never sent on.
                                if (StringUtils.isNotEmpty(retSignKeyReq.SignKeyReq)) {
                                    rsaSignKeyReq = retSignKeyReq.SignKeyReq;
                                } else {
                                    rsaErrorMsg = "RSA SignKeyReq为空";
                                }
                            } else {
                                rsaErrorMsg = SecurityConfigUtil.describeErrorCode(result);
                            }
                        } else {
                            int result = DoeApi.JniGenSignKeyReq(ticket, serverUserKeyLabel, retSignKeyReq);
                            sm2ResultCode = result;
                            if (result == 0) {
                                if (StringUtils.isNotEmpty(retSignKeyReq.SignKeyReq)) {
                                    sm2SignKeyReq = retSignKeyReq.SignKeyReq;
                                } else {
                                    sm2ErrorMsg = "SM2 SignKeyReq为空";
                                }
                            } else {
                                sm2ErrorMsg = SecurityConfigUtil.describeErrorCode(result);
                            }
                        }
                    } catch (Exception e) {
                        if (algorithm == EnumAlgorithm.RSA_2048) {
                            rsaSignKeyReq = null;
                            rsaErrorMsg = String.format("发生异常 %s", e.getMessage());
                            Logger.error(LogModule.SHENSI, e, "GenSignKeyReq error, requestId = %s, algorithm = %s, rsaErrorMsg = %s", requestId, algorithm, rsaErrorMsg);
                        } else {
                            sm2SignKeyReq = null;
                            sm2ErrorMsg = String.format("发生异常 %s", e.getMessage());
                            Logger.error(LogModule.SHENSI, e, "GenSignKeyReq error, requestId = %s, algorithm = %s, sm2ErrorMsg = %s", requestId, algorithm, sm2ErrorMsg);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The SM2 request is always required. The RSA result matters only when two
                // algorithms were listed. Example: [SM2, RSA_2048] with the RSA call failing is a
                // failure. applyCert always puts SM2 in the list and adds RSA_2048 only when
                // enabled.
                boolean success = sm2SignKeyReq != null && StringUtils.isNotEmpty(sm2SignKeyReq) && sm2ResultCode == 0;
                boolean rsaSuccess = rsaSignKeyReq != null && StringUtils.isNotEmpty(rsaSignKeyReq) && rsaResultCode == 0;

                if (algorithms.size() == 2) {
                    success = success && rsaSuccess;
                }

                if (success) {
                    Logger.info(LogModule.SHENSI,
                            "GenSignKeyReq success, requestId = %s, algorithms = %s, sm2SignKeyReq = %s, rsaSignKeyReq = %s",
                            requestId, algorithms, sm2SignKeyReq, rsaSignKeyReq);
                    // The server's cloudShieldId is passed on to the caller.
                    notifyServerSignKeyReq(requestId, orderId, sm2SignKeyReq, rsaSignKeyReq,
                            new ShenSiCallbackAdapter() {
                                @Override
                                public void onCloudShieldId(boolean isSuccess, String cloudShieldId, String errorMsg) {
                                    super.onCloudShieldId(isSuccess, cloudShieldId, errorMsg);
                                    callback.onSignKeyReqResult(isSuccess, cloudShieldId, errorMsg);
                                }
                            });
                } else {
                    Logger.warn(LogModule.SHENSI,
                            "GenSignKeyReq failed, requestId = %s, algorithms = %s, sm2ErrorMsg = %s, rsaErrorMsg = %s",
                            requestId, algorithms, sm2ErrorMsg, rsaErrorMsg);
                    // Both error texts go into the message, so a null shows up for the algorithm
                    // that did not fail or was not requested.
                    callback.onSignKeyReqResult(false, "",
                            String.format("生成签名密钥请求失败 [SM2 = %s, RSA = %s]", sm2ErrorMsg, rsaErrorMsg));
                }
            }
        }.executeOnExecutor(decryptExecutor);
    }

    /**
     * 获取企业成员列表，第一个是当前用户
     */
    final void getCompanyUserList(final String requestId, final String userId, final ShenSiCallback callback) {
        // The current user's phone is looked up first. The company admin query runs only if that
        // lookup succeeds, and the current user is placed at the head of the result.
        getUserInfo(requestId, userId, new ShenSiCallbackAdapter() {
            @Override
            public void onUserTelephone(boolean isSuccess, final String telephone, String errorMsg) {
                super.onUserTelephone(isSuccess, telephone, errorMsg);

                if (isSuccess) {
                    getUserCompanyAdmin(requestId, new ShenSiCallbackAdapter() {
                        @Override
                        public void onCompanyAdmins(boolean isSuccess, List<BSGCompanyUserInfo> infoList, String errorMsg) {
                            super.onCompanyAdmins(isSuccess, infoList, errorMsg);

                            List<BSGCompanyUserInfo> users = new ArrayList<>();
                            // Index 0 is always the current user with the phone just fetched.
                            // Callers such as autoBackupCertUserKeyInfo receive the list in this
                            // order.
                            users.add(new BSGCompanyUserInfo(userId, telephone));

                            if (CollectionsUtil.isNotEmpty(infoList)) {
                                for (BSGCompanyUserInfo info : infoList) {
                                    // The cap of 5 includes the current user, so at most 4 company
                                    // entries are added after it.
                                    if (users.size() >= 5) {
                                        break;
                                    }
                                    // Entries with the current user's telephone are skipped, so
                                    // the head entry is not repeated.
                                    if (telephone != null && telephone.equals(info.getTelephone())) {
                                        continue;
                                    }
                                    users.add(info);
                                }
                            }

                            // The admin query's own success flag decides the outcome. On failure
                            // the partly built list is thrown away and an empty list is passed on.
                            if (isSuccess) {
                                callback.onCompanyUserList(true, users, "");
                            } else {
                                callback.onCompanyUserList(false, new ArrayList<BSGCompanyUserInfo>(), errorMsg);
                            }
                        }
                    });
                } else {
                    callback.onCompanyUserList(false, new ArrayList<BSGCompanyUserInfo>(), errorMsg);
                }
            }
        });
    }

    /**
     * Looked up from the SecurityManager singleton on every call and cast to ShenSiConfig. The
     * platform must be registered with a ShenSiConfig instance, or the cast throws.
     */
    private ShenSiConfig getShenSiConfig() {
        return (ShenSiConfig) cn.valvofen.lib.security.SecurityManager.getInstance()
                .getConfiguration(EnumSecurityPlatform.SHENSI);
    }

    /**
     * 获取企业成员列表
     */
    private void getUserCompanyAdmin(final String requestId, final ShenSiCallback callback) {
        Logger.info(LogModule.SHENSI, "GetUserCompanyAdmin begin, requestId = %s", requestId);

        String url = getShenSiConfig().getUserCompanyAdminUrl();
        // POST with an empty body. The list is scoped by the request's session, not by any
        // parameter here.
        HttpRequest httpRequest = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, ""))
                .tag("getUserCompanyAdminApi")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        // Besides Success and code 0, an empty body also counts as failure,
                        // because there would be nothing to parse.
                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L && StringUtils.isNotEmpty(response.getBody())) {

                            BSGCompanyUserInfoResponse r = JsonUtils.fromJson(response.getBody(), BSGCompanyUserInfoResponse.class);
                            // A body that does not parse, or carries no list, still counts as
                            // success with an empty list, so onCompanyAdmins never gets null.
                            List<BSGCompanyUserInfo> list = r != null ? r.getBsGCompanyUserInfoList() : null;
                            if (list == null) {
                                list = new ArrayList<>();
                            }

                            Logger.info(LogModule.SHENSI, "GetUserCompanyAdmin success, requestId = %s, infoList = %s", requestId, list);
                            callback.onCompanyAdmins(true, list, "");
                        } else {
                            String errorMsg;
                            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                                errorMsg = response.getErrorMsg();
                            } else {
                                errorMsg = "服务器未知错误";
                            }
                            Logger.warn(LogModule.SHENSI, "GetUserCompanyAdmin failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
                            callback.onCompanyAdmins(false, new ArrayList<BSGCompanyUserInfo>(),
                                    String.format("查询企业成员信息失败 [%s]", errorMsg));
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * 获取成员信息详情
     */
    private void getUserInfo(final String requestId, final String userId, final ShenSiCallback callback) {
        Logger.info(LogModule.SHENSI, "GetUserInfo begin, requestId = %s, userId = %s", requestId, userId);

        String url = getShenSiConfig().getUserInfoUrl();
        Map<String, Object> params = new HashMap<>();
        // The server takes an array of ids; exactly one is sent here.
        params.put("userIds", new String[]{userId});
        String json = JsonUtils.toJson(params);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, json))
                .tag("getUserInfoApi")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        String errorMsg;
                        String telephone = null;
                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L && StringUtils.isNotEmpty(response.getBody())) {

                            GetUserInfoResponse r = JsonUtils.fromJson(response.getBody(), GetUserInfoResponse.class);

                            // Only the first user in the reply is used, and it must carry a
                            // non-empty telephone.
                            if (r != null && CollectionsUtil.isNotEmpty(r.getUserList())) {
                                BSUser user = r.getUserList().get(0);
                                if (user != null && StringUtils.isNotEmpty(user.getTelephone())) {
                                    telephone = user.getTelephone();
                                    errorMsg = null;
                                } else {
                                    errorMsg = "telephone为空";
                                }
                            } else {
                                errorMsg = "userList为空";
                            }
                        } else if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                            errorMsg = response.getErrorMsg();
                        } else {
                            errorMsg = "服务器未知错误";
                        }

                        // Success depends only on having a telephone; every earlier branch feeds
                        // the error text used when it is missing.
                        if (StringUtils.isNotEmpty(telephone)) {
                            Logger.info(LogModule.SHENSI, "GetUserInfo success, requestId = %s, telephone = %s", requestId, telephone);
                            callback.onUserTelephone(true, telephone, "");
                        } else {
                            Logger.warn(LogModule.SHENSI, "GetUserInfo failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
                            callback.onUserTelephone(false, "", String.format("查询用户信息失败 [%s]", errorMsg));
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * 将生成的授权签名发送给服务器进行统一授权。
     */
    private void grantAuthByServer(final String requestId, String authId,
                                   List<BSRetAuthSignInfo> retAuthSignInfos,
                                   List<BSRetReceverReqSign> retReceverReqSign,
                                   final ShenSiCallback callback) {
        // Sends the same authId and signature lists as cloudGrantAuthByServer, but to the plain
        // grant URL, with the "授权CA失败" prefix on errors.
        Logger.info(LogModule.SHENSI,
                "GrantAuthByServer begin, requestId = %s, authId = %s, retAuthSignInfos = %s, retReceverReqSign = %s",
                requestId, authId, retAuthSignInfos, retReceverReqSign);

        Map<String, Object> dict = new HashMap<>();
        dict.put("authId", authId);
        dict.put("retAuthSignInfos", retAuthSignInfos);
        dict.put("retReceverReqSign", retReceverReqSign);
        String json = JsonUtils.toJson(dict);

        String url = getShenSiConfig().getGrantAuthByServerUrl();
        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, json))
                .tag("grantAuthByServerApi")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L) {
                            Logger.info(LogModule.SHENSI, "GrantAuthByServer success, requestId = %s", requestId);
                            callback.onGrantAuthResult(true, "");
                        } else {
                            String errorMsg;
                            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                                errorMsg = response.getErrorMsg();
                            } else {
                                errorMsg = "服务器未知错误";
                            }
                            Logger.warn(LogModule.SHENSI,
                                    "GrantAuthByServer failed, requestId = %s, errorMsg = %s, rawString = %s",
                                    requestId, errorMsg, response.getBody());
                            callback.onGrantAuthResult(false, String.format("授权CA失败 [%s]", errorMsg));
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * 初始化服务器端授权
     */
    final void initShieldAuth(final String requestId, String companyId, String shield,
                              final ShenSiCallback callback) {
        Logger.info(LogModule.SHENSI, "InitShieldAuth begin, requestId = %s, companyId = %s, shieldId = %s", requestId, companyId, shield);
        // The payload is the shield id and the company id. The JSON keys are "shield" and
        // "companyId".
        Map<String, Object> dict = new HashMap<>();
        dict.put("shield", shield);
        dict.put("companyId", companyId);
        String json = JsonUtils.toJson(dict);

        String url = getShenSiConfig().getInitShieldAuthUrl();
        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, json))
                .tag("initShieldAuthApi")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        // This specific error code is checked before the status and reported as
                        // success with the second flag true and no response object. The normal
                        // response path is skipped for it.
                        if (response.getErrorCode() == 112274740085761L) {
                            Logger.info(LogModule.SHENSI, "InitShieldAuth success, requestId = %s, errorCode = %s", requestId, response.getErrorCode());
                            callback.onInitShieldAuth(true, true, null, "");
                        } else {
                            InitShieldAuthResponse r = null;
                            String errorMsg;
                            if (response.getStatus() == ResponseStatus.Success
                                    && response.getErrorCode() == 0L && StringUtils.isNotEmpty(response.getBody())) {

                                r = JsonUtils.fromJson(response.getBody(), InitShieldAuthResponse.class);
                                // A reply that cannot be parsed is a failure even with status
                                // Success and code 0.
                                if (r == null) {
                                    errorMsg = "解析JSON出错";
                                } else {
                                    errorMsg = null;
                                }
                            } else {
                                if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                                    errorMsg = response.getErrorMsg();
                                } else {
                                    errorMsg = "服务器未知错误";
                                }
                            }

                            // The parsed response is handed on with the second flag false, which
                            // marks the ordinary success path apart from the special code above.
                            if (r != null) {
                                Logger.info(LogModule.SHENSI, "InitShieldAuth success, requestId = %s, initShieldAuthResponse = %s", requestId, r);
                                callback.onInitShieldAuth(true, false, r, "");
                            } else {
                                Logger.warn(LogModule.SHENSI,
                                        "InitShieldAuth failed, requestId = %s, errorMsg = %s, rawString = %s",
                                        requestId, errorMsg, response.getBody());
                                callback.onInitShieldAuth(false, false, null, String.format("服务器初始化盾权限失败 [%s]", errorMsg));
                            }
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * 通知服务器密钥请求信息
     */
    private void notifyServerSignKeyReq(final String requestId, final String orderId, String sm2SignKeyReq,
                                        String rsaSignKeyReq, final ShenSiCallback callback) {
        Logger.info(LogModule.SHENSI,
                "NotifyServerSignKeyReq begin, requestId = %s, orderId = %s, sm2SignKeyReq = %s, rsaSignKeyReq = %s",
                requestId, orderId, sm2SignKeyReq, rsaSignKeyReq);

        Map<String, Object> params = new HashMap<>();
        // "signKeyRequest" is always put in the payload, even when it is null. "rsaSignKeyRequest"
        // is added only when an RSA request exists.
        params.put("signKeyRequest", sm2SignKeyReq);
        if (rsaSignKeyReq != null && StringUtils.isNotEmpty(rsaSignKeyReq)) {
            params.put("rsaSignKeyRequest", rsaSignKeyReq);
        }
        params.put("orderId", orderId);
        String json = JsonUtils.toJson(params);

        String url = getShenSiConfig().getNotifyServerSignKeyReqUrl();
        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, json))
                .tag("notifyServerSignKeyReqApi")
                .retryTimes(2)
                .retryPolicy(new SignKeyRetryPolicy() {
                    @Override
                    public boolean shouldRetry(HttpResponse response) {
                        // This error code ends retrying at once; the completion callback then
                        // reports it as a failure.
                        if (response.getErrorCode() == 112274740085787L) {
                            return false;
                        }
                        if (response.isSuccess() && response.getErrorCode() == 0L) {
                            return false;
                        }

                        try {
                            TimeUnit.MILLISECONDS.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                })
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        String errorMsg;
                        String cloudShieldId = null;
                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L && StringUtils.isNotEmpty(response.getBody())) {

                            NotifyServerSignKeyResponse r = JsonUtils.fromJson(response.getBody(),
                                    NotifyServerSignKeyResponse.class);
                            // A reply counts as valid only with a non-empty cloudShieldId, which
                            // is the value genSignKeyReq passes on to its caller.
                            if (r != null && StringUtils.isNotEmpty(r.getCloudShieldId())) {
                                cloudShieldId = r.getCloudShieldId();
                                errorMsg = null;
                            } else {
                                errorMsg = "cloudShieldId返回为空";
                            }
                        } else if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                            errorMsg = response.getErrorMsg();
                        } else {
                            errorMsg = "服务器未知错误";
                        }

                        if (StringUtils.isNotEmpty(cloudShieldId)) {
                            Logger.info(LogModule.SHENSI, "NotifyServerSignKeyReq success, requestId = %s, cloudShieldId = %s", requestId, cloudShieldId);
                            callback.onCloudShieldId(true, cloudShieldId, "");
                        } else {
                            Logger.warn(LogModule.SHENSI, "NotifyServerSignKeyReq failed, requestId = %s, errorMsg = %s, rawString = %s", requestId, errorMsg, response.getBody());
                            callback.onCloudShieldId(false, "", String.format("通知服务器签名密钥请求失败 [%s]", errorMsg));
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    private void queryShield(String requestId, String shieldId, final ShieldQueryCallback callback) {
        Logger.info(LogModule.SHENSI, "queryShield begin, requestId = %s, shieldId = %s", requestId, shieldId);
        String url = getShenSiConfig().getQueryShieldUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("shieldId", shieldId);
        // certificateType is sent as the string "3". The parser below keeps the first userCa entry
        // whose caType equals 3.
        params.put("certificateType", "3");
        String json = JsonUtils.toJson(params);
        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, json))
                .tag("queryShield")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        ShieldInfo shieldInfo = null;
                        String errorMsg;
                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L && StringUtils.isNotEmpty(response.getBody())) {

                            try {
                                // Navigates cloudShieldSummary.userCa. A missing object or array
                                // leaves shieldInfo null without raising.
                                JSONObject object = JSON.parseObject(response.getBody());
                                if (object != null) {
                                    JSONObject summaryJson = object.getJSONObject("cloudShieldSummary");
                                    JSONArray userCaJson = summaryJson != null ? summaryJson.getJSONArray("userCa") : null;

                                    if (userCaJson != null) {
                                        for (int i = 0; i < userCaJson.size(); i++) {
                                            ShieldInfo current = userCaJson.getObject(i, ShieldInfo.class);
                                            if (current != null && current.getCaType() == 3) {
                                                shieldInfo = current;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // errorMsg is cleared even when no entry matched. The branch below
                                // then substitutes the "shield info not returned" text.
                                errorMsg = null;
                            } catch (Exception e) {
                                Logger.error(LogModule.SHENSI, e, "queryShield error, requestId = %s, shieldId = %s", requestId, shieldId);
                                errorMsg = "解析JSON出错";
                            }
                        } else if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                            errorMsg = response.getErrorMsg();
                        } else {
                            errorMsg = "服务器未知错误";
                        }

                        if (shieldInfo != null) {
                            Logger.warn(LogModule.SHENSI, "queryShield success, requestId = %s, shieldId = %s, sm2Info = %s", requestId, shieldId, shieldInfo);
                            // Only a matching entry counts as success. Parse errors, HTTP failures
                            // and no match all report failure with a null ShieldInfo.
                            callback.onQueryShieldComplete(true, shieldInfo, "");
                        } else {
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = "未正确返回盾信息";
                            }
                            Logger.warn(LogModule.SHENSI, "queryShield failed, requestId = %s, shieldId = %s, errorMsg = %s", requestId, shieldId, errorMsg);
                            callback.onQueryShieldComplete(false, null, String.format("查询盾信息失败 [%s]", errorMsg));
                        }
                    }
                }).build();

        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * 从服务器获取Ticket
     */
    final void requestTicket(final String requestId, final ShenSiCallback callback) {
        // Cache hit: a non-empty ticket younger than ticketTtlMillis is returned at once, on the
        // calling thread, without any request.
        if (StringUtils.isNotEmpty(cachedTicket)) {
            long timeInterval = System.currentTimeMillis() - cachedTicketTime;
            if (timeInterval < ticketTtlMillis) {
                Logger.info(LogModule.SHENSI,
                        "RequestTicket success, use cache, requestId = %s, cacheTicket = %s, cacheTicketTime = %s, interval = %s",
                        requestId, "***", cachedTicketTime, timeInterval);
                callback.onTicket(true, cachedTicket, "");
                return;
            }
        }

        Logger.info(LogModule.SHENSI,
                "RequestTicket begin, requestId = %s, cacheTicket = %s, cacheTicketTime = %s",
                requestId, "***", cachedTicketTime);
        String url = getShenSiConfig().getRequestTicketUrl();
        // POST with an empty body; the ticket is read from the "ticket" field of the reply.
        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, ""))
                .tag("requestTicketApi")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        String errorMsg;
                        String ticket = null;
                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L
                                && StringUtils.isNotEmpty(response.getBody())) {

                            try {
                                JSONObject object = JSON.parseObject(response.rawContent);
                                ticket = object.getString("ticket");
                                // A reply without the field, or with an empty one, is a failure
                                // with its own message, not a parse error.
                                if (StringUtils.isEmpty(ticket)) {
                                    errorMsg = "ticket返回为空";
                                } else {
                                    errorMsg = null;
                                }
                            } catch (Exception e) {
                                Logger.error(LogModule.SHENSI, e,
                                        "requestTicket parse json error, requestId = %s, cacheTicket = %s, cacheTicketTime = %s",
                                        requestId, "***", cachedTicketTime);
                                errorMsg = "解析JSON出错";
                            }
                        } else if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                            errorMsg = response.getErrorMsg();
                        } else {
                            errorMsg = "服务器未知错误";
                        }

                        if (StringUtils.isNotEmpty(ticket)) {
                            Logger.info(LogModule.SHENSI, "RequestTicket success, requestId = %s, ticket = %s", requestId, "***");
                            // The cache is updated only on success. The timestamp is set just
                            // before the ticket, and later calls within the TTL reuse it.
                            cachedTicketTime = System.currentTimeMillis();
                            cachedTicket = ticket;
                            callback.onTicket(true, ticket, "");
                        } else {
                            Logger.warn(LogModule.SHENSI,
                                    "RequestTicket failed, requestId = %s, cacheTicket = %s, cacheTicketTime = %s, errorMsg = %s, rawString = %s",
                                    requestId, "***", cachedTicketTime, errorMsg, response.getBody());
                            callback.onTicket(false, "", String.format("请求Ticket失败 [%s]", errorMsg));
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * 将密钥标识存储在服务器
     */
    @SuppressLint("StaticFieldLeak")
    final void saveUserKeyToServer(final String requestId, final String userKey,
                                   final List<BSCloudShieldLKBackupInfo> backInfoList,
                                   final ShenSiCallback callback) {
        Logger.info(LogModule.SHENSI, "SaveUserKeyToServer begin, requestId = %s, userKey = %s, backInfoList = %s",
                requestId, userKey, backInfoList);
        String url = getShenSiConfig().getSaveUserKeyToServerUrl();
        Map<String, Object> params = new HashMap<>();
        // The payload holds the label under "userKeyLabel" and the backup entries under
        // "backInfoList".
        params.put("userKeyLabel", userKey);
        params.put("backInfoList", backInfoList);
        String json = JsonUtils.toJson(params);

        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, json))
                .tag("saveUserKeyToServerApi")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L) {
                            Logger.info(LogModule.SHENSI, "SaveUserKeyToServer success, requestId = %s", requestId);
                            // Success passes null as the message, while other success paths in
                            // this class pass an empty string.
                            callback.onSaveUserKeyResult(true, null);
                        } else {
                            String errorMsg;
                            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                                errorMsg = response.getErrorMsg();
                            } else {
                                errorMsg = "服务器未知错误";
                            }
                            Logger.warn(LogModule.SHENSI,
                                    "SaveUserKeyToServer failed, requestId = %s, errorMsg = %s, rawString = %s",
                                    requestId, errorMsg, response.getBody());
                            callback.onSaveUserKeyResult(false,
                                    String.format("保存密钥标识到服务器失败 [%s]", errorMsg));
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * Fetches licToken, signPubKey and signKeyLabel for personal signing. One retry is allowed.
     */
    private void usePersonalSignReq(final String requestId, final ShenSiCallback callback) {
        String url = getShenSiConfig().getUsePersonalSignReqUrl();
        HttpRequest httpRequest = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, ""))
                .tag("usePersonalSignReqApi")
                .retryTimes(1)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        pendingRequests.remove(request);

                        // The body holds the licToken, so it is logged masked at debug level.
                        if (response.getStatus() == ResponseStatus.Success && response.getErrorCode() == 0L && StringUtils.isNotEmpty(response.getBody())) {
                            Logger.debug("usePersonalSignRequest requestId = %s, response = %s", requestId, "***");

                            try {
                                JSONObject object = JSON.parseObject(response.getBody());
                                String licToken = "";
                                String signPubKey = "";
                                String signKeyLabel = "";
                                // A null JSON object leaves all three values empty. A missing key
                                // gives null from getString, which decryptWithPersonalSignKey
                                // checks before use.
                                if (object != null) {
                                    licToken = object.getString("licToken");
                                    signPubKey = object.getString("signPubKey");
                                    signKeyLabel = object.getString("signKeyLabel");
                                }

                                Logger.info(LogModule.SHENSI, "usePersonalSignRequest success, requestId = %s, licToken = %s, signPubKey = %s signKeyLabel = %s", requestId, "***", signPubKey, signKeyLabel);
                                callback.onPersonalSignReq(true, "", licToken, signPubKey, signKeyLabel);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parse failures report empty strings for all three values with a
                                // fixed message.
                                callback.onPersonalSignReq(false, "获取licToken和signPubKey失败 [解析JSON出错]", "", "", "");
                            }
                        } else {
                            String errorMsg;
                            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                                errorMsg = response.getErrorMsg();
                            } else {
                                errorMsg = "服务器未知错误";
                            }
                            Logger.info(LogModule.SHENSI, "usePersonalSignRequest fail, requestId = %s, errorMsg = 获取licToken和signPubKey失败 [%s]", requestId, errorMsg);
                            callback.onPersonalSignReq(false, String.format("获取licToken和signPubKey失败 [%s]", errorMsg), "", "", "");
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    /**
     * Builds one failed DecryptResult per ciphertext, each with a null clear text and the same
     * message, so the handler gets one entry for every input. An empty list yields an empty result
     * list.
     */
    final void failBatchDecrypt(List<String> cipherTexts, String errorMsg, ISecurityResultHandler handler) {
        List<DecryptResult> defaultDecryptResult = new ArrayList<>();
        for (String cipherText : cipherTexts) {
            DecryptResult result = new DecryptResult(cipherText, null, errorMsg);
            defaultDecryptResult.add(result);
        }
        handler.onBatchDecryptDatasComplete(false, errorMsg, defaultDecryptResult);
    }

    public void backupUserKey(final String requestId, final List<BackupUserKeyInfo> backInfoList, final String password,
                              final ShenSiCallback callback) {
        // The label and ticket are fetched first. The local backup then runs with the caller's
        // password and server notification on.
        getServerUserKeyAndTicket(requestId, new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyAndTicket(boolean isSuccess, String userKey, String ticket, String errorMsg) {
                super.onUserKeyAndTicket(isSuccess, userKey, ticket, errorMsg);

                if (isSuccess) {
                    backupUserKeyLocal(requestId, ticket, userKey, backInfoList, password, true, callback);
                } else {
                    callback.onBackupKeyResult(false, errorMsg);
                }
            }
        });
    }

    /**
     * 检查已有的密钥标识可用性
     *
     * @param callback onCheckResult:
     *                 isSuccess：true 加解密正常
     *                 false 加解密不正常，promptMsg:提示信息
     */
    public void checkExistKeylabelUsable(final ShenSiCallback callback) {
        // The request id is just the current time in millis, used to tie this check's log lines
        // together.
        final String requestId = String.valueOf(System.currentTimeMillis());

        Logger.warn(LogModule.SHENSI, "checkExistKeylabelUsable begin, requestId = %s", requestId);

        // First step: the public key of the server's label. Any failure there ends the check with
        // that message.
        getUserPubkey(requestId, new ShenSiCallbackAdapter() {
            @Override
            public void onUserPubkey(boolean isSuccess, String errorMsg, String pubKey) {
                if (isSuccess) {
                    if (StringUtils.isNotEmpty(pubKey)) {
                        // Fixed Base64 sample used as plaintext. The round trip passes only if
                        // decryption returns exactly this string.
                        String plainDataBase64 = "YWJj";

                        //1.密钥标识不为空，用getUserPubkey获取keylabel的公钥，用syncSM2KeyEncrypt加密
                        ShenSiSM2EncResult encResult = syncSM2KeyEncrypt(requestId, pubKey, plainDataBase64);
                        if (encResult != null) {
                            if (encResult.getResultCode() == 0) {
                                //2.用decryptWithUserKey解密并比对结果是否一致
                                decryptWithUserKey(requestId, encResult.getCipherData(), new ShenSiCallbackAdapter() {
                                    @Override
                                    public void onUserKeyDecrypt(boolean isSuccess, String errMsg, String plainData) {
                                        if (isSuccess) {
                                            // Plain string equality, so any change in encoding or
                                            // padding of the decrypted text reports "plaintext
                                            // differs".
                                            if (plainDataBase64.equals(plainData)) {
                                                //3.提示加解密正常
                                                Logger.info(LogModule.SHENSI, "checkExistKeylabelUsable success, requestId = %s, plainData = %s", requestId, plainData);
                                                callback.onCheckResult(true, "");
                                            } else {
                                                Logger.warn(LogModule.SHENSI, "checkExistKeylabelUsable failed, requestId = %s, errorMsg = [解密的明文不一致], plainData = %s", requestId, plainData);
                                                callback.onCheckResult(false, "解密的明文不一致");
                                            }
                                        } else {
                                            Logger.warn(LogModule.SHENSI, "checkExistKeylabelUsable failed, requestId = %s, errorMsg = [%s]", requestId, errMsg);
                                            callback.onCheckResult(false, errMsg);
                                        }
                                    }
                                });
                            } else {
                                Logger.warn(LogModule.SHENSI, "checkExistKeylabelUsable failed, requestId = %s, errCode = %s, errorMsg = [%s]", requestId, encResult.getResultCode(), encResult.getErrorMsg());
                                callback.onCheckResult(false, encResult.getErrorMsg());
                            }
                        } else {
                            Logger.warn(LogModule.SHENSI, "checkExistKeylabelUsable failed, requestId = %s, errorMsg = [sm2加密失败]", requestId);
                            callback.onCheckResult(false, "sm2加密失败");
                        }
                    } else {
                        Logger.warn(LogModule.SHENSI, "checkExistKeylabelUsable failed, requestId = %s, errorMsg = [keylable获取公钥为空]", requestId);
                        callback.onCheckResult(false, "keylable获取公钥为空");
                    }
                } else {
                    Logger.warn(LogModule.SHENSI, "checkExistKeylabelUsable failed, requestId = %s, errorMsg = %s", requestId, errorMsg);
                    callback.onCheckResult(false, errorMsg);
                }
            }
        });
    }

    public void queryUserKeyStatus(final String requestId, final ShenSiCallback callback) {
        getServerUserKeyAndTicket(requestId, new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyAndTicket(boolean isSuccess, String userKey, String ticket, String errorMsg) {
                super.onUserKeyAndTicket(isSuccess, userKey, ticket, errorMsg);
                if (isSuccess) {
                    // The server label is checked against local storage with the fresh ticket. A
                    // failed label or ticket fetch is reported as QUERY_FAIL with an empty label.
                    checkLocalUserKeyStatus(requestId, ticket, userKey, callback);
                } else {
                    callback.onUserKeyStatus(EnumUserKeyExistStatus.QUERY_FAIL, "", errorMsg);
                }
            }
        });
    }

    public void createUserKey(String requestId, final ShenSiCallback callback) {
        // The locally stored user id is required. An empty one fails at once, before any server
        // call.
        final String userId = AuthManager.getUserId();
        if (StringUtils.isEmpty(userId)) {
            Logger.warn(LogModule.SHENSI, "createUserKey failed, requestId = %s, errorMsg = %s", requestId, "本地userId为空");
            callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", "本地userId为空");
            return;
        }
        // notNull is false, so "no label on the server yet" arrives as success with an empty
        // label, and KeyQueryCallback can tell that case apart from a failed query.
        getServerUserKey(requestId, false, new KeyQueryCallback(this, requestId, callback, userId));
    }

    public void decryptWithPersonalSignKey(String requestId, final String cipherText, final ISecurityResultHandler handler) {
        Logger.info(LogModule.SHENSI, "decryptWithPersonalSignKey, requestId = %s, cipherText = %s", requestId, cipherText);
        usePersonalSignReq(requestId, new ShenSiCallbackAdapter() {
            @Override
            public void onPersonalSignReq(boolean isSuccess, String errorMsg, String licToken, String signPubKey, String signKeyLabel) {
                // Both the licToken and the label must be non-null and non-empty. Otherwise the
                // fetch error is passed on with an empty plaintext.
                if (isSuccess && licToken != null && StringUtils.isNotEmpty(licToken) && signKeyLabel != null && StringUtils.isNotEmpty(signKeyLabel)) {
                    SecurityUser user = new SecurityUser("");
                    // Arguments go by position: signKeyLabel fills the userKeyType slot, licToken
                    // the keyLabel slot, and certSerial is empty. The user is built with an empty
                    // string.
                    decryptData(requestId, signKeyLabel, licToken, "", EnumAlgorithm.SM2, user, cipherText, handler);
                } else {
                    handler.onDecryptDataComplete(false, errorMsg, "");
                }
            }
        });
    }

    public boolean deleteDoeFile(String requestId) {
        Logger.warn(LogModule.SHENSI, "deleteDoeFile begin, requestId = %s", requestId);
        // The folder name depends on the app type, and the path is Download/<folder> under
        // external storage.
        String folder = AppUtils.getAppType() == EnumAppType.GUIZHOU ? "DoeFile_guizhou" : "DoeFile";
        File doeFile = new File(Environment.getExternalStorageDirectory(), String.format("Download/%s", folder));
        // A missing folder returns false and nothing is deleted.
        if (!doeFile.exists()) {
            Logger.warn(LogModule.SHENSI, "deleteDoeFile failed, requestId = %s, errorMsg = %s", requestId, "DoeFile文件不存在");
            return false;
        }
        deleteRecursively(doeFile);
        // Success is judged only by whether the root folder is gone, so files left behind inside
        // it count as failure.
        boolean success = !doeFile.exists();
        Logger.warn(LogModule.SHENSI, "deleteDoeFile completed, requestId = %s, delSuccess = %s", requestId, success);
        return success;
    }

    public void encryptWithPublicKey(String requestId, String publicKey, final String plainText, final ISecurityResultHandler handler) {
        // The algorithm is fixed to SM2, and the plaintext is masked in the log.
        Logger.info(LogModule.SHENSI, "encryptWithPublicKey, requestId = %s, publicKey = %s, plainText = %s", requestId, publicKey, "***");
        publicKeyEncData(requestId, EnumAlgorithm.SM2, publicKey, plainText, handler);
    }

    /**
     * 从服务器获取加密密钥标识
     *
     * @param callback 获取服务器加密密钥标识完成
     */
    @SuppressLint("StaticFieldLeak")
    public void getServerUserKey(final String requestId, final boolean notNull, final ShenSiCallback callback) {
        Logger.info(LogModule.SHENSI, "GetServerUserKey begin, requestId = %s", requestId);

        // On a cache hit notNull has no effect; the cache only ever holds non-empty labels.
        if (StringUtils.isNotEmpty(cachedUserKeyLabel)) {
            Logger.info(LogModule.SHENSI, "GetServerUserKey success, requestId = %s, userKeyLabel = %s, notNull = %s", requestId, cachedUserKeyLabel, notNull);
            callback.onServerUserKey(true, cachedUserKeyLabel, "");
            return;
        }

        String url = getShenSiConfig().getServerUserKeyUrl();
        HttpRequest httpRequest = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, ""))
                .tag("getServerUserKeyApi")
                .retryTimes(2)
                .retryPolicy(new RetryPolicy())
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);

                        pendingRequests.remove(request);

                        String errorMsg;
                        String serverUserKey = null;
                        // Set only when the body parsed as JSON, which separates "server answered
                        // without a label" from parse and HTTP failures.
                        boolean isParsed = false;
                        if (response.getStatus() == ResponseStatus.Success
                                && response.getErrorCode() == 0L
                                && StringUtils.isNotEmpty(response.getBody())) {

                            try {
                                JSONObject object = JSON.parseObject(response.rawContent);
                                serverUserKey = object.getString("userKeyLabel");
                                isParsed = true;
                                if (StringUtils.isEmpty(serverUserKey)) {
                                    errorMsg = "userKeyLabel未创建";
                                } else {
                                    errorMsg = null;
                                }
                            } catch (Exception e) {
                                Logger.error(LogModule.SHENSI, e, "GetServerUserKey parse json error, requestId = %s", requestId);
                                errorMsg = "解析JSON出错";
                            }
                        } else if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                            errorMsg = response.getErrorMsg();
                        } else {
                            errorMsg = "服务器未知错误";
                        }

                        if (StringUtils.isNotEmpty(serverUserKey)) {
                            Logger.info(LogModule.SHENSI, "GetServerUserKey success, requestId = %s, userKeyLabel = %s", requestId, serverUserKey);
                            // Only a non-empty label is cached.
                            cachedUserKeyLabel = serverUserKey;
                            callback.onServerUserKey(true, serverUserKey, "");
                        } else {
                            Logger.warn(LogModule.SHENSI, "GetServerUserKey failed, requestId = %s, errorMsg = %s, rawString = %s", requestId,
                                    errorMsg, response.getBody());

                            // isParsed is set only when the body parsed as JSON. When the
                            // server parsed fine but holds no label and the caller passed
                            // notNull=false, this reports success with an empty label, meaning no
                            // key exists yet. A parse failure, HTTP failure or notNull=true
                            // reports failure instead.
                            if (isParsed && !notNull) {
                                callback.onServerUserKey(true, "", "");
                            } else {
                                callback.onServerUserKey(false, "", String.format("查询服务器用户密钥标识失败 [%s]", errorMsg));
                            }
                        }
                    }
                }).build();
        pendingRequests.add(httpRequest);
        httpRequest.execute();
    }

    public void getServerUserKeyAndTicket(final String requestId, final ShenSiCallback callback) {
        // notNull is true here, so a server with no label yet is treated as failure and no ticket
        // is requested.
        getServerUserKey(requestId, true, new ShenSiCallbackAdapter() {
            @Override
            public void onServerUserKey(boolean isSuccess, final String userKey, String errorMsg) {
                super.onServerUserKey(isSuccess, userKey, errorMsg);

                if (isSuccess) {
                    requestTicket(requestId, new ShenSiCallbackAdapter() {
                        @Override
                        public void onTicket(boolean isSuccess, String ticket, String errorMsg) {
                            super.onTicket(isSuccess, ticket, errorMsg);

                            if (isSuccess) {
                                callback.onUserKeyAndTicket(true, userKey, ticket, "");
                            } else {
                                // On ticket failure the label is still passed along, while the
                                // ticket is empty.
                                callback.onUserKeyAndTicket(false, userKey, "", errorMsg);
                            }
                        }
                    });
                } else {
                    callback.onUserKeyAndTicket(false, "", "", errorMsg);
                }
            }
        });
    }

    /**
     * 获取用户公钥
     */
    @SuppressLint("StaticFieldLeak")
    public void getUserPubkey(String requestId, ShenSiCallback callback) {
        Logger.info(LogModule.SHENSI, "getUserPubkey begin, requestId = %s", requestId);
        // After the label and ticket arrive, GetUserPubkeyCallback takes over and reports through
        // onUserPubkey to the given callback.
        getServerUserKeyAndTicket(requestId, new GetUserPubkeyCallback(this, requestId, callback));
    }

    @Override
    public void applyCert(final String requestId, final CACompany company, final String orderId,
                          final String companyId, final ISecurityResultHandler handler) {
        getServerUserKeyAndTicket(requestId, new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyAndTicket(boolean isSuccess, String userKey, final String ticket, String message) {
                super.onUserKeyAndTicket(isSuccess, userKey, ticket, message);
                if (isSuccess) {
                    // SM2 is always requested. RSA_2048 is added only when both the company flag
                    // and the config switch are on, which is what makes genSignKeyReq require both
                    // results.
                    final List<EnumAlgorithm> types = new ArrayList<>();

                    types.add(EnumAlgorithm.SM2);
                    boolean isApplyRsa = SecurityConfigUtil.isApplyShenSiRSAEnabled();
                    if (company.getRsaCA() && isApplyRsa) {
                        types.add(EnumAlgorithm.RSA_2048);
                    }

                    // The adapter only logs and forwards the outcome, so the handler gets the same
                    // arguments directApplyCert produced.
                    directApplyCert(requestId, company, orderId, companyId, userKey, ticket, types,
                            new SecurityCallbackAdapter() {
                                @Override
                                public void onApplyCertComplete(boolean isSuccess, String errorMsg,
                                                                String orderId, List<Cert> certs) {
                                    Logger.info(LogModule.SHENSI,
                                            "DirectApplyCert complete, requestId = %s, algorithms = %s, success = %s, errorMsg = %s",
                                            requestId, types, isSuccess, errorMsg);

                                    handler.onApplyCertComplete(isSuccess, errorMsg, orderId, certs);
                                }
                            });

                } else {
                    // A failed label or ticket fetch ends the flow with an empty order id and an
                    // empty certificate list.
                    handler.onApplyCertComplete(false, message, "", new ArrayList<Cert>());
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void batchDecryptDatas(String requestId, String userKeyType, String keyLabel,
                                  String certSerial, EnumAlgorithm algorithm,
                                  SecurityUser securityUser, List<String> cipherTexts,
                                  ISecurityResultHandler handler) {
        // Needs only a ticket, not the server label; keyLabel and the other arguments go to
        // BatchDecryptCallback, which does the work.
        requestTicket(requestId, new BatchDecryptCallback(this, requestId, algorithm, userKeyType,
                keyLabel, certSerial, securityUser, cipherTexts, handler));
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void batchSignature(String requestId, String userKeyType, String keyLabel,
                               EnumAlgorithm algorithm, SecurityUser securityUser,
                               List<String> dataList, boolean noHashSign,
                               ISecurityResultHandler handler) {
        // Same pattern as batchDecryptDatas: the ticket first, then BatchSignCallback with every
        // argument.
        requestTicket(requestId,
                new BatchSignCallback(this, requestId, algorithm, securityUser, userKeyType,
                        keyLabel, dataList, noHashSign, handler));
    }

    /**
     * 清空缓存
     */
    @Override
    public void clearCache() {
        // Resets all three static caches, so the next calls fetch the label and ticket from the
        // server again. This affects every instance.
        cachedUserKeyLabel = null;
        cachedTicket = null;
        cachedTicketTime = 0L;
    }

    @Override
    public void createApplyCertOrder(String requestId, EnumAlgorithm algorithm, String triadOrderId,
                                     String certTypeName, InvoiceTitle invoiceTitle,
                                     ISecurityResultHandler handler) {
        Logger.warn(LogModule.SHENSI, "不支持的函数");
        // Not supported here: the handler is answered at once with code "1" and a null result.
        handler.onCreateApplyCertOrderComplete("1", "不支持的函数", null);
    }

    @Override
    public void createUpdateCertDateOrder(String requestId, EnumAlgorithm algorithm,
                                          String triadOrderId, String certType,
                                          String companyId, ISecurityResultHandler handler) {
        Logger.warn(LogModule.SHENSI, "不支持的函数");
        handler.onCreateUpdateCertDateOrderComplete("1", "不支持的函数", null);
    }

    @Override
    public void decryptData(String requestId, String userKeyType, String keyLabel, String certSerial,
                            EnumAlgorithm algorithm, SecurityUser securityUser, String cipherText,
                            final ISecurityResultHandler handler) {
        // A single ciphertext is wrapped in a one-element batch and the batch result is unwrapped
        // for the handler.
        List<String> cipherTexts = new ArrayList<>();
        cipherTexts.add(cipherText);
        batchDecryptDatas(requestId, userKeyType, keyLabel, certSerial, algorithm, securityUser, cipherTexts,
                new SecurityCallbackAdapter() {
                    @Override
                    public void onBatchDecryptDatasComplete(boolean isSuccess, String errorMsg,
                                                            List<DecryptResult> decryptResults) {
                        super.onBatchDecryptDatasComplete(isSuccess, errorMsg, decryptResults);

                        String plainText = "";
                        // Only the first result is read. A per-item error message replaces the
                        // batch message.
                        if (isSuccess && decryptResults.size() > 0) {
                            DecryptResult result = decryptResults.get(0);
                            plainText = result.getClearText();
                            if (StringUtils.isNotEmpty(result.getErrorMsg())) {
                                errorMsg = result.getErrorMsg();
                            }
                        }

                        // Success is judged by non-empty plaintext alone, so an empty decrypted
                        // value is reported as failure.
                        if (StringUtils.isNotEmpty(plainText)) {
                            handler.onDecryptDataComplete(true, "", plainText);
                        } else {
                            handler.onDecryptDataComplete(false, errorMsg, "");
                        }
                    }
                });
    }

    @Override
    public void encAndDecTest(final String requestId, final String shieldId, String companyId,
                              SecurityUser securityUser,
                              final ISecurityResultHandler handler) {
        // With the config switch off the test is skipped and reported as passed, without any
        // query.
        if (!SecurityConfigUtil.isApplyCertEncDecEnabled()) {
            Logger.warn(LogModule.SHENSI,
                    "encAndDec4ApplyCert, requestId = %s, shieldId = %s, enableApplyCertEncDec = false",
                    requestId, shieldId);
            handler.onEncAndDecTestComplete(true, "");
            return;
        }

        // PublicKeyEncCallback receives the shield info from queryShield and carries on from there
        // with the handler.
        queryShield(requestId, shieldId, new PublicKeyEncCallback(this, requestId, handler));
    }

    public void signWithUserKey(final String requestId, final String licToken,
                                final String userKey, final String plainText,
                                final ShenSiCallback callback) {
        // The label and ticket are fetched first. UserKeyCheckCallback then gets the licToken, the
        // caller's userKey and the plaintext.
        getServerUserKeyAndTicket(requestId, new UserKeyCheckCallback(this, requestId, callback,
                licToken, userKey, plainText));
    }

    @Override
    public SecurityConfiguration getConfiguration() {
        return getShenSiConfig();
    }

    @Override
    public Executor getDecryptExecutor() {
        return decryptExecutor;
    }

    @SuppressLint("StaticFieldLeak")
    public void verifyUserKey(final String requestId, final String phoneNumber,
                              final ShenSiCallback callback) {
        // The label and ticket are fetched first, and the phone number is passed on to
        // SendRestoreCodeCallback.
        getServerUserKeyAndTicket(requestId, new SendRestoreCodeCallback(this, requestId, phoneNumber, callback));
    }

    /**
     * 恢复用户密钥(验证码或备份密码)
     */
    public void restoreUserKey(final String requestId, final String phoneNumber, final String verificationCode,
                               final String backupPassword, final ShenSiCallback callback) {
        // Public overload: the server label becomes keyLabel for the native restore, and a failed
        // fetch is reported as a failed restore.
        getServerUserKeyAndTicket(requestId, new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyAndTicket(boolean isSuccess, String userKey, String ticket, String errorMsg) {
                super.onUserKeyAndTicket(isSuccess, userKey, ticket, errorMsg);
                if (isSuccess) {
                    restoreUserKey(requestId, ticket, userKey, phoneNumber, verificationCode, backupPassword, callback);
                } else {
                    callback.onRestoreResult(false, errorMsg);
                }
            }
        });
    }

    @Override
    public void initSDK() {
        ShenSiConfig config = getShenSiConfig();

        // The server URL, parameter and option are passed to DoeApi every time initSDK runs.
        DoeApi.JniDoeSetServerUrl(config.getDoeServerUrl(), config.getDoeServerParam(), config.getDoeServerOption());

        String dir = config.getDoeDir();
        Logger.warn(LogModule.SHENSI, "initSDK doeDir = [%s]", dir);
        // The storage directory is set only when configured and non-empty.
        if (dir != null && StringUtils.isNotEmpty(dir)) {
            int setDirResult = DoeApi.JniDoeSetDir(dir);
            Logger.warn(LogModule.SHENSI, "initSDK JniDoeSetDir errorCode = [%s]", setDirResult);
            if (setDirResult != 0) {
                // A non-zero code from JniDoeSetDir throws, so the caller of initSDK has to handle
                // the exception.
                throw new SecurityException("设置密钥存储路径失败，请检查");
            } else {
                Logger.warn(LogModule.SHENSI, "深思秘钥存储路径设置 JniDoeSetDir, doeDir = [%s], errorCode = [%s]", dir, setDirResult);
            }
        }
    }

    /**
     * Runs the native encryption synchronously on the calling thread. Any code, zero or not, is
     * returned inside ShenSiSM2EncResult, and null comes back only after an exception.
     */
    public ShenSiSM2EncResult syncSM2KeyEncrypt(String requestId, String pubKey, String plainData) {

        Logger.info(LogModule.SHENSI,
                "syncSM2KeyEncrypt begin, requestId = %s, pubkey = %s, plainData = %s",
                requestId, pubKey, plainData);
        try {
            RetCipherData cipherData = new RetCipherData();
            int result = DoeApi.JniDoeSm2KeyEncrypt(pubKey, plainData, cipherData);
            // The error text is computed for every code; callers check getResultCode before using
            // the cipher data.
            String errorMsg = SecurityConfigUtil.describeErrorCode(result);
            ShenSiSM2EncResult ret = new ShenSiSM2EncResult(cipherData.CipherData, errorMsg, result);
            Logger.info(LogModule.SHENSI, "syncSM2KeyEncrypt completed, requestId = %s, result = %s", requestId, ret.toString());
            return ret;
        } catch (Exception e) {
            Logger.error(LogModule.SHENSI, e, "syncSM2KeyEncrypt error, requestId = %s, errorMsg = %s", requestId, String.format("发生异常 %s", e.getMessage()));
        }
        return null;
    }

    /**
     * UserKey 解密数据
     */
    @SuppressLint("StaticFieldLeak")
    public void decryptWithUserKey(final String requestId, final String cipherData, final ShenSiCallback callback) {
        // The label and ticket are fetched first. UserKeyDecryptCallback then decrypts cipherData
        // and answers through onUserKeyDecrypt.
        getServerUserKeyAndTicket(requestId, new UserKeyDecryptCallback(this, requestId, cipherData,
                callback));
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void publicKeyEncData(String requestId, EnumAlgorithm algorithm, String publicKey, String plainText, ISecurityResultHandler handler) {
        // Needs only a ticket. EncryptCallback receives the algorithm, key and plaintext, and
        // reports to the handler.
        requestTicket(requestId, new EncryptCallback(this, requestId, algorithm, publicKey, plainText, handler));
    }

    @Override
    public void queryCert(String requestId, EnumAlgorithm algorithm, SecurityUser securityUser, ISecurityResultHandler handler) {
        // Throws instead of calling the handler, unlike the other unsupported methods.
        throw new IllegalArgumentException("不支持的函数");
    }

    @Override
    public void signature(String requestId, String userKeyType, String keyLabel, EnumAlgorithm algorithm, SecurityUser securityUser, String data, boolean noHashSign, final ISecurityResultHandler handler) {
        // A single item is wrapped in a one-element batch. Success is judged by the first result
        // having non-empty sign data.
        List<String> dataList = new ArrayList<>();
        dataList.add(data);
        batchSignature(requestId, userKeyType, keyLabel, algorithm, securityUser, dataList, noHashSign, new SecurityCallbackAdapter() {
            @Override
            public void onBatchSignatureComplete(List<SignResult> signResults) {
                super.onBatchSignatureComplete(signResults);

                SignResult result = signResults.get(0);
                handler.onSignatureComplete(StringUtils.isNotEmpty(result.getSignData()), result.getErrorMsg(), result.getSignData());
            }
        });
    }

    @Override
    public void updateCertDate(String requestId, String triadOrderId, String certType, ISecurityResultHandler handler) {
        Logger.warn(LogModule.SHENSI, "不支持的函数");
        // Renewal is refused at once with a fixed message and a null result.
        handler.onUpdateCertDateComplete(false, "云证书不支持在App上续费", null);
    }

    /**
     * After the ticket arrives, VerifySignCallback gets the public key, the plaintext, the
     * signature and the no-hash flag together.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void verifySignature(String requestId, EnumAlgorithm algorithm,
                                SecurityUser securityUser, String plaintext,
                                String signature, String publicKey,
                                boolean isNoHashSign, ISecurityResultHandler handler) {
        // SecurityManager hands (digest, signValue, signCert): the cert is the public key.
        requestTicket(requestId, new VerifySignCallback(this, requestId, algorithm, securityUser,
                publicKey, plaintext, signature, isNoHashSign, handler));
    }

    public void generateAuthSignWithUserKey(final String requestId, final String authId, final String authInfos,
                                            final String tranOwner, final boolean isNotifyServer,
                                            final ShenSiCallback callback) {
        getServerUserKeyAndTicket(requestId, new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyAndTicket(boolean isSuccess, String userKey, String ticket, String errorMsg) {
                super.onUserKeyAndTicket(isSuccess, userKey, ticket, errorMsg);

                if (isSuccess) {
                    // The server label serves as serverUserKeyLabel for the native signing.
                    // isNotifyServer picks the grant URL later.
                    generateAuthSign(requestId, ticket, authId, userKey, authInfos, tranOwner, isNotifyServer, callback);
                } else {
                    callback.onAuthSignResult(false, errorMsg);
                }
            }
        });
    }

    @Keep
    public static class MsgSignData {
        private String msg;
        private String sign;

        public MsgSignData() {
        }

        public MsgSignData(String msg, String sign) {
            this.msg = msg;
            this.sign = sign;
        }

        public String getMsg() {
            return msg;
        }

        public String getSign() {
            return sign;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        @Override
        public String toString() {
            // Prints both fields in full, signature included.
            return new StringBuffer("MsgSignData{")
                    .append("msg='").append(msg).append('\'')
                    .append(", sign='").append(sign).append('\'')
                    .append('}')
                    .toString();
        }
    }

    /**
     * Single result method of queryShield: success, the first userCa entry with caType 3 (or
     * null), and an error message.
     */
    interface ShieldQueryCallback {
        void onQueryShieldComplete(boolean success, ShieldInfo shieldInfo, String errorMsg);
    }

    /**
     * Combined outcome used by backupUserKeyToServer. It starts as success, and any failed request
     * sets it to failure with that request's message.
     */
    private static class ResultHolder {
        private boolean success = true;
        private String errorMsg;
    }
}
