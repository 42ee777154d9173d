/*
 * Gets the company user list and starts a local backup of the user key for those users. Each user
 * with a non-empty id and phone number yields two entries, a BackupUserKeyInfo for the local
 * backup and a BSCloudShieldLKBackupInfo that BackupSubmitCallback later saves to the server. A
 * failed list request ends the flow with QUERY_FAIL.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.model.js.BackupUserKeyInfo;
import cn.valvofen.lib.security.model.net.BSCloudShieldLKBackupInfo;
import cn.valvofen.lib.security.model.net.BSGCompanyUserInfo;

import h4.ShenSiCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

class CompanyUserCallback extends ShenSiCallbackAdapter {

    final KeyStatusCallback keyStatusCallback;
    /**
     * Label of the key created in KeyStatusCallback; it is backed up here and later reported to
     * the caller with EXIST.
     */
    final String keyLabel;

    CompanyUserCallback(KeyStatusCallback keyStatusCallback, String keyLabel) {
        this.keyStatusCallback = keyStatusCallback;
        this.keyLabel = keyLabel;
    }

    @Override
    public void onCompanyUserList(boolean isSuccess, List<BSGCompanyUserInfo> companyUserInfos, String message) {
        super.onCompanyUserList(isSuccess, companyUserInfos, message);
        if (isSuccess) {
            List<BackupUserKeyInfo> backupUserKeyInfos = new ArrayList<>();
            List<BSCloudShieldLKBackupInfo> cloudBackupInfos = new ArrayList<>();
            // Users missing either the id or the phone number are skipped silently, so the backup
            // may cover fewer users than the list holds, or none at all.
            for (BSGCompanyUserInfo companyUserInfo : companyUserInfos) {
                if (StringUtils.isNotEmpty(companyUserInfo.getUserId())
                        && StringUtils.isNotEmpty(companyUserInfo.getTelephone())) {
                    // Both lists receive an entry for the same user, so they keep equal length and
                    // order.
                    BackupUserKeyInfo backupUserKeyInfo = new BackupUserKeyInfo(companyUserInfo.getUserId(), "", companyUserInfo.getTelephone(), true);
                    backupUserKeyInfos.add(backupUserKeyInfo);
                    BSCloudShieldLKBackupInfo cloudBackupInfo = new BSCloudShieldLKBackupInfo(companyUserInfo.getUserId(), companyUserInfo.getTelephone());
                    cloudBackupInfos.add(cloudBackupInfo);
                }
            }
            // Uses the ticket stored in KeyStatusCallback, so the backup runs under the ticket
            // obtained before the key was created; the two lists are handed on even when empty.
            keyStatusCallback.backupQueryCallback.keyQueryCallback.shenSiSecurityImpl.backupUserKeyLocal(keyStatusCallback.backupQueryCallback.keyQueryCallback.requestId, keyStatusCallback.ticket, keyLabel, backupUserKeyInfos, null, false, new BackupSubmitCallback(this, cloudBackupInfos));
        } else {
            // The caller gets QUERY_FAIL with an empty label and the message of the failed list
            // request.
            keyStatusCallback.backupQueryCallback.keyQueryCallback.callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", message);
        }
    }
}
