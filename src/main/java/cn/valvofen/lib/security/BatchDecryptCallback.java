/*
 * Receives one group's batch envelope decryption results and starts one background task per
 * returned result to finish the AES step. Every instance made for the same batch shares the
 * parameter map, result list, counter array and total. The listener is therefore told once, after
 * every entry of the whole batch is done, not after each group.
 */
package cn.valvofen.lib.security;

import android.annotation.SuppressLint;

import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.js.DecryptDigitalEnvelopeAndDataJSParameter;

import securitycallback.SecurityCallbackAdapter;

import java.util.List;
import java.util.Map;

class BatchDecryptCallback extends SecurityCallbackAdapter {

    final SecurityManager manager;
    final Map<String, DecryptDigitalEnvelopeAndDataJSParameter> parameterByEnvelope;
    final List<SecurityManager.DecryptResultItem> resultItems;
    /**
     * Single-element array, so tasks from every group of the batch can raise one shared count.
     */
    final int[] counter;
    final int total;
    final SecurityManager.BatchDecryptListener listener;

    BatchDecryptCallback(SecurityManager manager, Map<String, DecryptDigitalEnvelopeAndDataJSParameter> parameterByEnvelope, List<SecurityManager.DecryptResultItem> resultItems, int[] counter, int total, SecurityManager.BatchDecryptListener listener) {
        this.manager = manager;
        this.parameterByEnvelope = parameterByEnvelope;
        this.resultItems = resultItems;
        this.counter = counter;
        this.total = total;
        this.listener = listener;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onBatchDecryptDatasComplete(boolean result, String errorMsg, List<DecryptResult> decryptResults) {
        super.onBatchDecryptDatasComplete(result, errorMsg, decryptResults);
        for (final DecryptResult decryptResult : decryptResults) {
            // Each result becomes its own task on the phone shield decrypt executor, so entries
            // finish in any order and the result list follows completion order.
            new DecryptDigitalEnvelopeTask(this, decryptResult, errorMsg).executeOnExecutor(manager.sanweiSecurity.getDecryptExecutor());
        }
    }

}
