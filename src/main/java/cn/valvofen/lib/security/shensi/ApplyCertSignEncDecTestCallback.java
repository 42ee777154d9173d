package cn.valvofen.lib.security.shensi;

import java.util.ArrayList;

import securitycallback.SecurityCallbackAdapter;

/**
 * 签名成功后 加解密测试回调
 *
 */
class ApplyCertSignEncDecTestCallback extends SecurityCallbackAdapter {

    final ApplyCertSignCallback signCallback;

    ApplyCertSignEncDecTestCallback(ApplyCertSignCallback signCallback) {
        this.signCallback = signCallback;
    }

    /**
     * Ends the path that had to sign first. The test result becomes the apply-cert result,
     * returned with the shield id and an empty list.
     */
    @Override
    public void onEncAndDecTestComplete(boolean success, String errorMsg) {
        super.onEncAndDecTestComplete(success, errorMsg);

        signCallback.initShieldAuthHandler.applyCertCallback.resultHandler.onApplyCertComplete(success, errorMsg, signCallback.initShieldAuthHandler.shieldId, new ArrayList<>());
    }
}
