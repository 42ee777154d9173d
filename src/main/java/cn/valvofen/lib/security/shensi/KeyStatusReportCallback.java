/*
 * Ends the key flow after the backup was saved to the server, telling the caller EXIST with the
 * created key label on success and QUERY_FAIL with the message on failure.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;

class KeyStatusReportCallback extends ShenSiCallbackAdapter {

    final BackupSubmitCallback backupSubmitCallback;

    KeyStatusReportCallback(BackupSubmitCallback backupSubmitCallback) {
        this.backupSubmitCallback = backupSubmitCallback;
    }

    @Override
    public void onSaveUserKeyResult(boolean isSuccess, String message) {
        super.onSaveUserKeyResult(isSuccess, message);
        // The label comes from CompanyUserCallback, which got it from the key creation result in
        // KeyStatusCallback.
        if (isSuccess) {
            //本地密钥已有云端备份，告诉UI设备有密钥
            backupSubmitCallback.companyUserCallback.keyStatusCallback.backupQueryCallback.keyQueryCallback.callback.onUserKeyCreated(EnumUserKeyExistStatus.EXIST, backupSubmitCallback.companyUserCallback.keyLabel, "");
        } else {
            backupSubmitCallback.companyUserCallback.keyStatusCallback.backupQueryCallback.keyQueryCallback.callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", message);
        }
    }
}
