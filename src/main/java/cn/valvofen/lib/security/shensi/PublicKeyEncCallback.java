/*
 * Starts the encryption/decryption test once a shield query returns. It encrypts a fixed constant
 * with SM2 using the shield's public key. It also hands shieldInfo on, so the following decrypt
 * step uses the same shield's key label, token and CA id. A failed query reports straight to the
 * result handler.
 */
package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.ShieldInfo;

/**
 * 加解密测试：查询盾信息回调
 *
 */
class PublicKeyEncCallback implements ShenSiSecurityImpl.ShieldQueryCallback {

    final ShenSiSecurityImpl    impl;
    final String                requestId;
    final ISecurityResultHandler resultHandler;

    PublicKeyEncCallback(ShenSiSecurityImpl impl, String requestId, ISecurityResultHandler resultHandler) {
        this.impl = impl;
        this.requestId = requestId;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onQueryShieldComplete(boolean success, ShieldInfo shieldInfo, String errorMsg) {
        if (success) {
            // This constant must stay identical to the one DecryptDataHandler compares against, or
            // every test reports a mismatch.
            impl.publicKeyEncData(requestId, EnumAlgorithm.SM2, shieldInfo.getPubKey(), "YWJj", new PublicKeyEncDataHandler(this, shieldInfo));
        } else {
            resultHandler.onEncAndDecTestComplete(false, errorMsg);
        }
    }
}
