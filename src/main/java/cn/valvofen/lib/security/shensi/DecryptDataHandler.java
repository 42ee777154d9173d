/*
 * Final step of the encryption/decryption test. It receives the decrypt result and reports to the
 * ISecurityResultHandler held by PublicKeyEncCallback, reached through PublicKeyEncDataHandler.
 * The test succeeds only when decryption succeeds and the output equals the constant that
 * PublicKeyEncCallback encrypted.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.core.ISecurityResultHandler;

import securitycallback.SecurityCallbackAdapter;

/**
 * 加解密测试：解密回调
 *
 */
class DecryptDataHandler extends SecurityCallbackAdapter {

    final PublicKeyEncDataHandler publicKeyEncDataHandler;

    DecryptDataHandler(PublicKeyEncDataHandler publicKeyEncDataHandler) {
        this.publicKeyEncDataHandler = publicKeyEncDataHandler;
    }

    /**
     * plainText here is the decrypted text. The test passes only when it equals the constant
     * encrypted in PublicKeyEncCallback.
     */
    @Override
    public void onDecryptDataComplete(boolean success, String errorMsg, String plainText) {
        super.onDecryptDataComplete(success, errorMsg, plainText);

        ISecurityResultHandler resultHandler = publicKeyEncDataHandler.publicKeyEncCallback.resultHandler;

        if (success) {
            // 解密结果须与加密前的数据一致
            if ("YWJj".equals(plainText)) {
                resultHandler.onEncAndDecTestComplete(true, errorMsg);
            } else {
                // The received text is put into the failure message for diagnosis. A null
                // plainText also lands here, because equals on null is false.
                resultHandler.onEncAndDecTestComplete(false, String.format("SM2解密后数据不一致 [%s]", plainText));
            }
        } else {
            resultHandler.onEncAndDecTestComplete(false, errorMsg);
        }
    }
}
