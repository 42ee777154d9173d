/*
 * Starts a batch signature once a ticket has been obtained, and keeps the request data for
 * BatchSignTask to read. On a ticket success the native signing runs in the background; on a
 * ticket failure the handler gets one failed result per plaintext without any signing.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.SignResult;

import h4.ShenSiCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every input of one batch sign request, and BatchSignTask reads these fields directly
 * through its reference to this callback.
 */
class BatchSignCallback extends ShenSiCallbackAdapter {

    final String requestId;
    final EnumAlgorithm algorithm;
    final SecurityUser user;
    final String signCAKeyLabel;
    final String signLicToken;
    /**
     * Plaintexts in the caller's order; BatchSignCallback and BatchSignTask both cast this to
     * List<String>, so each element must be a String.
     */
    final List plaintexts;
    final boolean isSM3PreProcess;
    final ISecurityResultHandler handler;

    BatchSignCallback(ShenSiSecurityImpl shenSiSecurityImpl, String requestId, EnumAlgorithm algorithm, SecurityUser user, String signCAKeyLabel, String signLicToken, List plaintexts, boolean isSM3PreProcess, ISecurityResultHandler handler) {
        this.requestId = requestId;
        this.algorithm = algorithm;
        this.user = user;
        this.signCAKeyLabel = signCAKeyLabel;
        this.signLicToken = signLicToken;
        this.plaintexts = plaintexts;
        this.isSM3PreProcess = isSM3PreProcess;
        this.handler = handler;
    }

    @Override
    public void onTicket(boolean isSuccess, String ticket, String message) {
        super.onTicket(isSuccess, ticket, message);
        if (isSuccess) {
            BatchSignTask batchSignTask = new BatchSignTask(this, ticket);
            // The work runs on the shared ShenSiSecurityImpl.decryptExecutor, and AsyncTask then
            // calls onPostExecute on the main thread, which is where the handler is notified.
            batchSignTask.executeOnExecutor(ShenSiSecurityImpl.decryptExecutor);
        } else {
            // One entry per input with an empty signature and the ticket message, so for
            // plaintexts ["a", "b"] the handler still gets two results in that order.
            List<SignResult> signResults = new ArrayList<>();
            for (String plaintext : (List<String>) plaintexts) {
                SignResult signResult = new SignResult(plaintext, "", message);
                signResults.add(signResult);
            }
            handler.onBatchSignatureComplete(signResults);
        }
    }
}
