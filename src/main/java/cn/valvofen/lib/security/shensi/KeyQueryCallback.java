/*
 * Receives the server user key label and starts the key flow by requesting a ticket. Its fields
 * are shared by every later callback in the chain (BackupQueryCallback, KeyStatusCallback,
 * CompanyUserCallback and the rest), each reaching them through its stored reference. A failed
 * server lookup ends the flow at once with QUERY_FAIL.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;

import h4.ShenSiCallbackAdapter;
import h4.ShenSiCallback;

/**
 * 深思密钥查询回调
 */
class KeyQueryCallback extends ShenSiCallbackAdapter {

    final ShenSiSecurityImpl shenSiSecurityImpl;
    final String requestId;
    /**
     * Final receiver of the whole flow; every branch ends in one of its onUserKeyCreated calls.
     */
    final ShenSiCallback callback;
    final String userId;

    KeyQueryCallback(ShenSiSecurityImpl shenSiSecurityImpl, String requestId, ShenSiCallback callback, String userId) {
        this.shenSiSecurityImpl = shenSiSecurityImpl;
        this.requestId = requestId;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public void onServerUserKey(boolean isSuccess, String userKeyLabel, String message) {
        super.onServerUserKey(isSuccess, userKeyLabel, message);
        if (isSuccess) {
            // The label may be empty or null; BackupQueryCallback then creates a new key instead
            // of checking a local one.
            shenSiSecurityImpl.requestTicket(requestId, new BackupQueryCallback(this, userKeyLabel));
        } else {
            callback.onUserKeyCreated(EnumUserKeyExistStatus.QUERY_FAIL, "", message);
        }
    }
}
