package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;

class KeyStatusCallback extends ShenSiCallbackAdapter {

    final BackupQueryCallback backupQueryCallback;
    final String userId;

    KeyStatusCallback(BackupQueryCallback backupQueryCallback, String userId) {
        this.backupQueryCallback = backupQueryCallback;
        this.userId = userId;
    }

    @Override
    public void onUserKeyCreated(EnumUserKeyExistStatus status, String keyLabel, String message) {
        super.onUserKeyCreated(status, keyLabel, message);
        // Only EXIST moves on to the company user list. Any other status is reported as QUERY_FAIL
        // rather than as the status received.
        if (status == EnumUserKeyExistStatus.EXIST) {
            backupQueryCallback.keyQueryCallback.shenSiSecurityImpl.getCompanyUserList(backupQueryCallback.keyQueryCallback.appId, backupQueryCallback.keyQueryCallback.corpId, new CompanyUserCallback(this, keyLabel));
        } else {
            backupQueryCallback.keyQueryCallback.callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", message);
        }
    }
}
