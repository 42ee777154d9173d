/*
 * Starts an encryption with a public key once a ticket has been obtained. On success EncryptTask
 * does the work in the background and reports to the handler; on a ticket failure the handler is
 * told at once with the ticket message and an empty ciphertext.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumAlgorithm;

import h4.ShenSiCallbackAdapter;

class EncryptCallback extends ShenSiCallbackAdapter {

    final String requestId;
    final EnumAlgorithm algorithm;
    final String publicKey;
    final String plaintext;
    final ISecurityResultHandler handler;

    /**
     * The shenSiSecurityImpl argument is not stored; only the request data and the handler are
     * kept for EncryptTask.
     */
    EncryptCallback(ShenSiSecurityImpl shenSiSecurityImpl, String requestId, EnumAlgorithm algorithm, String publicKey, String plaintext, ISecurityResultHandler handler) {
        this.requestId = requestId;
        this.algorithm = algorithm;
        this.publicKey = publicKey;
        this.plaintext = plaintext;
        this.handler = handler;
    }

    @Override
    public void onTicket(boolean isSuccess, String ticket, String message) {
        super.onTicket(isSuccess, ticket, message);
        if (isSuccess) {
            EncryptTask encryptTask = new EncryptTask(this, ticket);
            // Runs on the same executor as signing and verifying,
            // ShenSiSecurityImpl.decryptExecutor.
            encryptTask.executeOnExecutor(ShenSiSecurityImpl.decryptExecutor);
        } else {
            handler.onPublicKeyEncDataComplete(false, message, "");
        }
    }
}
