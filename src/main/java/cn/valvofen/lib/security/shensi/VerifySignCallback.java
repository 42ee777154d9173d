/*
 * Starts a signature check once a ticket has been obtained. On success VerifySignTask verifies the
 * plaintext and signature with the public key in the background; on a ticket failure the handler
 * is told at once that verification failed, with the ticket message.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.SecurityUser;

import h4.ShenSiCallbackAdapter;

/**
 * Holds the inputs of one verification request, which VerifySignTask reads directly through its
 * reference.
 */
class VerifySignCallback extends ShenSiCallbackAdapter {

    final String requestId;
    final EnumAlgorithm algorithm;
    final SecurityUser user;
    final String publicKey;
    final String plaintext;
    final String signature;
    final boolean isSM3PreProcess;
    final ISecurityResultHandler handler;

    /**
     * The shenSiSecurityImpl argument is not stored; user is kept only for logging its CA user id
     * in VerifySignTask.
     */
    VerifySignCallback(ShenSiSecurityImpl shenSiSecurityImpl, String requestId, EnumAlgorithm algorithm, SecurityUser user, String publicKey, String plaintext, String signature, boolean isSM3PreProcess, ISecurityResultHandler handler) {
        this.requestId = requestId;
        this.algorithm = algorithm;
        this.user = user;
        this.publicKey = publicKey;
        this.plaintext = plaintext;
        this.signature = signature;
        this.isSM3PreProcess = isSM3PreProcess;
        this.handler = handler;
    }

    @Override
    public void onTicket(boolean isSuccess, String ticket, String message) {
        super.onTicket(isSuccess, ticket, message);
        if (isSuccess) {
            VerifySignTask verifySignTask = new VerifySignTask(this, ticket);
            // Runs on the shared ShenSiSecurityImpl.decryptExecutor, and the handler is called
            // from onPostExecute on the main thread.
            verifySignTask.executeOnExecutor(ShenSiSecurityImpl.decryptExecutor);
        } else {
            // A ticket failure is reported as a failed check, so the handler cannot tell it from a
            // signature that did not match except by the message.
            handler.onVerifySignatureComplete(false, message);
        }
    }
}
