/*
 * Receives the result of creating a user key and, when it is EXIST, fetches the company user list
 * so the new key can be backed up. The ticket is kept for CompanyUserCallback, which reuses it for
 * the local backup.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;

class KeyStatusCallback extends ShenSiCallbackAdapter {

    final BackupQueryCallback backupQueryCallback;
    final String ticket;

    KeyStatusCallback(BackupQueryCallback backupQueryCallback, String ticket) {
        this.backupQueryCallback = backupQueryCallback;
        this.ticket = ticket;
    }

    @Override
    public void onUserKeyCreated(EnumUserKeyExistStatus status, String keyLabel, String message) {
        super.onUserKeyCreated(status, keyLabel, message);
        // Any status other than EXIST is reported to the caller as QUERY_FAIL, not as the original
        // status.
        if (status == EnumUserKeyExistStatus.EXIST) {
            backupQueryCallback.keyQueryCallback.shenSiSecurityImpl.getCompanyUserList(backupQueryCallback.keyQueryCallback.requestId, backupQueryCallback.keyQueryCallback.userId, new CompanyUserCallback(this, keyLabel));
        } else {
            backupQueryCallback.keyQueryCallback.callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", message);
        }
    }
}
