package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;

class KeyInstallCallback extends ShenSiCallbackAdapter {

    final BackupQueryCallback backupQueryCallback;
    final String ticket;

    KeyInstallCallback(BackupQueryCallback backupQueryCallback, String ticket) {
        this.backupQueryCallback = backupQueryCallback;
        this.ticket = ticket;
    }

    @Override
    public void onUserKeyStatus(EnumUserKeyExistStatus status, String keyLabel, String message) {
        super.onUserKeyStatus(status, keyLabel, message);
        // Every local status is passed to the caller first, together with the server key label. The
        // backup list is fetched afterwards, and only for EXIST.
        backupQueryCallback.keyQueryCallback.callback.onUserKeyCreated(status, backupQueryCallback.userKeyLabel, message);
        if (status == EnumUserKeyExistStatus.EXIST) {
            backupQueryCallback.keyQueryCallback.shenSiSecurityImpl.getBackupedList(backupQueryCallback.keyQueryCallback.requestId, backupQueryCallback.keyQueryCallback.userId, ticket, keyLabel);
        }
    }
}
