package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;

class KeyInstallCallback extends ShenSiCallbackAdapter {

    final BackupQueryCallback backupQueryCallback;
    final String userId;

    KeyInstallCallback(BackupQueryCallback backupQueryCallback, String userId) {
        this.backupQueryCallback = backupQueryCallback;
        this.userId = userId;
    }

    @Override
    public void onUserKeyStatus(EnumUserKeyExistStatus status, String keyLabel, String message) {
        super.onUserKeyStatus(status, keyLabel, message);
        // Every local status is passed to the caller first, together with the stored ticket. The
        // backup list is fetched afterwards, and only for EXIST.
        backupQueryCallback.keyQueryCallback.callback.onUserKeyCreated(status, backupQueryCallback.ticket, message);
        if (status == EnumUserKeyExistStatus.EXIST) {
            backupQueryCallback.keyQueryCallback.shenSiSecurityImpl.getBackupedList(backupQueryCallback.keyQueryCallback.appId, backupQueryCallback.keyQueryCallback.corpId, userId, keyLabel);
        }
    }
}
