package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;

/**
 * Keeps the query ticket so that this step can choose between checking the local key and creating
 * a new one.
 */
class BackupQueryCallback extends ShenSiCallbackAdapter {

    final KeyQueryCallback keyQueryCallback;
    final String ticket;

    BackupQueryCallback(KeyQueryCallback keyQueryCallback, String ticket) {
        this.keyQueryCallback = keyQueryCallback;
        this.ticket = ticket;
    }

    @Override
    public void onTicket(boolean isSuccess, String userId, String message) {
        super.onTicket(isSuccess, userId, message);
        if (isSuccess) {
            // A non-empty ticket leads to the local status check. An empty or null ticket creates
            // a user key without that check.
            if (StringUtils.isNotEmpty(ticket)) {
                keyQueryCallback.shenSiSecurityImpl.checkLocalUserKeyStatus(keyQueryCallback.appId, userId, ticket, new KeyInstallCallback(this, userId));
            } else {
                keyQueryCallback.shenSiSecurityImpl.createUserKeyNoCheck(keyQueryCallback.appId, userId, new KeyStatusCallback(this, userId));
            }
        } else {
            keyQueryCallback.callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", message);
        }
    }
}
