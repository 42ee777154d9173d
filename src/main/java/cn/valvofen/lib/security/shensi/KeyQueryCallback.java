package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;
import h4.ShenSiCallback;

/**
 * 深思密钥查询回调
 */
class KeyQueryCallback extends ShenSiCallbackAdapter {

    final ShenSiSecurityImpl shenSiSecurityImpl;
    final String appId;
    final ShenSiCallback callback;
    final String corpId;

    KeyQueryCallback(ShenSiSecurityImpl shenSiSecurityImpl, String appId, ShenSiCallback callback, String corpId) {
        this.shenSiSecurityImpl = shenSiSecurityImpl;
        this.appId = appId;
        this.callback = callback;
        this.corpId = corpId;
    }

    @Override
    public void onServerUserKey(boolean isSuccess, String ticket, String message) {
        super.onServerUserKey(isSuccess, ticket, message);
        // Only a successful query goes on to request a ticket. A failure ends the chain with
        // QUERY_FAIL and an empty key label.
        if (isSuccess) {
            shenSiSecurityImpl.requestTicket(appId, new BackupQueryCallback(this, ticket));
        } else {
            callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", message);
        }
    }
}
