/*
 * Handles the outcome of backing up the user key for the company users. On success it saves the
 * key label and the cloud backup entries to the server and passes the answer on to
 * KeyStatusReportCallback; on failure it reports QUERY_FAIL with the message to the caller held by
 * KeyQueryCallback.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;

import java.util.List;

class BackupSubmitCallback extends ShenSiCallbackAdapter {

    final CompanyUserCallback companyUserCallback;
    /**
     * BSCloudShieldLKBackupInfo entries built by CompanyUserCallback, one per company user that
     * has both an id and a phone number, forwarded unchanged to saveUserKeyToServer.
     */
    final List cloudBackupInfos;

    BackupSubmitCallback(CompanyUserCallback companyUserCallback, List cloudBackupInfos) {
        this.companyUserCallback = companyUserCallback;
        this.cloudBackupInfos = cloudBackupInfos;
    }

    @Override
    public void onBackupKeyResult(boolean isSuccess, String message) {
        super.onBackupKeyResult(isSuccess, message);
        if (isSuccess) {
            companyUserCallback.keyStatusCallback.backupQueryCallback.keyQueryCallback.shenSiSecurityImpl.saveUserKeyToServer(companyUserCallback.keyStatusCallback.backupQueryCallback.keyQueryCallback.requestId, companyUserCallback.keyLabel, cloudBackupInfos, new KeyStatusReportCallback(this));
        } else {
            companyUserCallback.keyStatusCallback.backupQueryCallback.keyQueryCallback.callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", message);
        }
    }
}
