package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;

/**
 * Keeps the server key label so that this step can choose between checking the local key and
 * creating a new one.
 */
class BackupQueryCallback extends ShenSiCallbackAdapter {

    final KeyQueryCallback keyQueryCallback;
    final String userKeyLabel;

    BackupQueryCallback(KeyQueryCallback keyQueryCallback, String userKeyLabel) {
        this.keyQueryCallback = keyQueryCallback;
        this.userKeyLabel = userKeyLabel;
    }

    @Override
    public void onTicket(boolean isSuccess, String ticket, String message) {
        super.onTicket(isSuccess, ticket, message);
        if (isSuccess) {
            // A non-empty label leads to the local status check. An empty or null label creates
            // a user key without that check.
            if (StringUtils.isNotEmpty(userKeyLabel)) {
                keyQueryCallback.shenSiSecurityImpl.checkLocalUserKeyStatus(keyQueryCallback.requestId, ticket, userKeyLabel, new KeyInstallCallback(this, ticket));
            } else {
                keyQueryCallback.shenSiSecurityImpl.createUserKeyNoCheck(keyQueryCallback.requestId, ticket, new KeyStatusCallback(this, ticket));
            }
        } else {
            keyQueryCallback.callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", message);
        }
    }
}
