/*
 * Finishes one entry of a batch decryption. Off the main thread, it uses the envelope's clear text
 * as the AES key and decrypts the entry's stored ciphertext with it. On the main thread, it
 * appends the outcome to the shared result list. The shared counter is raised in onPostExecute,
 * which AsyncTask runs on the main thread, so increments from parallel tasks never interleave. The
 * task that brings the count to the total delivers the full list.
 */
package cn.valvofen.lib.security;

import android.os.AsyncTask;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.security.model.js.DecryptDigitalEnvelopeAndDataJSParameter;

import codec.BytesCodec;

class DecryptDigitalEnvelopeTask extends AsyncTask<Void, Void, SecurityManager.DecryptResultItem> {

    final DecryptResult result;
    final String errorMsg;
    final BatchDecryptCallback owner;

    DecryptDigitalEnvelopeTask(BatchDecryptCallback owner, DecryptResult result, String errorMsg) {
        this.owner = owner;
        this.result = result;
        this.errorMsg = errorMsg;
    }

    @Override
    protected SecurityManager.DecryptResultItem doInBackground(Void... params) {
        // The map is keyed by the digital envelope string, so the ciphertext reported in the
        // result must be that envelope for the lookup to find the entry.
        DecryptDigitalEnvelopeAndDataJSParameter srcData = owner.parameterByEnvelope.get(result.getCiphertext());
        if (srcData == null) {
            // An unmatched result still yields an item, with id "-1", so the count can still reach
            // the total.
            return new SecurityManager.DecryptResultItem("-1", "", "未找到rawData");
        }
        SecurityManager.DecryptResultItem decryptResultItem = null;
        // Empty clear text means the envelope step produced no key, so the batch error message is
        // passed on instead of trying AES.
        if (StringUtils.isNotEmpty(result.getClearText())) {
            EnumAESModel aesModel = null;
            switch (srcData.getSymmetricEncryptAlgorithm()) {
                case AES_ECB:
                    aesModel = EnumAESModel.ECB;
                    break;
                case AES_CBC:
                    aesModel = EnumAESModel.CBC;
                    break;
            }
            byte[] data = owner.manager.decryptDataWithAES(aesModel, result.getClearText(), srcData.getCiphertext());
            String dec = null;
            if (data != null && data.length > 0) {
                dec = BytesCodec.bytes2String(data);
            }
            // A null result, empty bytes, or bytes that decode to an empty string all count as an
            // AES failure.
            if (StringUtils.isNotEmpty(dec)) {
                decryptResultItem = new SecurityManager.DecryptResultItem(srcData.getId(), dec, "");
            } else {
                decryptResultItem = new SecurityManager.DecryptResultItem(srcData.getId(), "", "AES解密失败");
            }
        } else {
            decryptResultItem = new SecurityManager.DecryptResultItem(srcData.getId(), "", errorMsg);
        }
        return decryptResultItem;
    }

    @Override
    protected void onPostExecute(SecurityManager.DecryptResultItem decryptResultItem) {
        super.onPostExecute(decryptResultItem);
        owner.resultItems.add(decryptResultItem);
        owner.counter[0]++;
        if (owner.counter[0] == owner.total) {
            owner.listener.onBatchComplete(owner.resultItems);
        }
    }

}
