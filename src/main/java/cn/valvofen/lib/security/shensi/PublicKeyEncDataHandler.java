package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.ShieldInfo;

import securitycallback.SecurityCallbackAdapter;

/**
 * 加解密测试：公钥加密回调
 *
 */
class PublicKeyEncDataHandler extends SecurityCallbackAdapter {

    final PublicKeyEncCallback publicKeyEncCallback;
    final ShieldInfo           shieldInfo;

    PublicKeyEncDataHandler(PublicKeyEncCallback publicKeyEncCallback, ShieldInfo shieldInfo) {
        this.publicKeyEncCallback = publicKeyEncCallback;
        this.shieldInfo = shieldInfo;
    }

    /**
     * cipherText here is the ciphertext from the public-key step, and it is the data passed to
     * decryptData. The user, key label, token and CA id all come from the same shieldInfo that
     * supplied the public key.
     */
    @Override
    public void onPublicKeyEncDataComplete(boolean success, String errorMsg, String cipherText) {
        super.onPublicKeyEncDataComplete(success, errorMsg, cipherText);

        if (success) {
            SecurityUser user = new SecurityUser(shieldInfo.getCaId());
            user.setCaUserId(shieldInfo.getCaUserId());
            publicKeyEncCallback.impl.decryptData(publicKeyEncCallback.requestId, shieldInfo.getKeyLable(), shieldInfo.getLicToken(), shieldInfo.getCaId(), EnumAlgorithm.SM2, user, cipherText, new DecryptDataHandler(this));
        } else {
            publicKeyEncCallback.resultHandler.onEncAndDecTestComplete(false, errorMsg);
        }
    }
}
