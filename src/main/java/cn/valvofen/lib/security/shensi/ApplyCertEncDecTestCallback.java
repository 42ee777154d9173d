package cn.valvofen.lib.security.shensi;

import java.util.ArrayList;

import securitycallback.SecurityCallbackAdapter;

/**
 * 已签名时 加解密测试回调
 *
 */
class ApplyCertEncDecTestCallback extends SecurityCallbackAdapter {

    final InitShieldAuthHandler initShieldAuthHandler;

    ApplyCertEncDecTestCallback(InitShieldAuthHandler initShieldAuthHandler) {
        this.initShieldAuthHandler = initShieldAuthHandler;
    }

    /**
     * The test result becomes the final apply-cert result for the already-signed path. It returns
     * the shield id with an empty list.
     */
    @Override
    public void onEncAndDecTestComplete(boolean success, String errorMsg) {
        super.onEncAndDecTestComplete(success, errorMsg);
        initShieldAuthHandler.applyCertCallback.resultHandler.onApplyCertComplete(success, errorMsg, initShieldAuthHandler.shieldId, new ArrayList<>());
    }
}
