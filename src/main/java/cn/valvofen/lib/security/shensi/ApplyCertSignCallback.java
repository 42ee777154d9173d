package cn.valvofen.lib.security.shensi;

import java.util.ArrayList;

import h4.ShenSiCallbackAdapter;

/**
 * 身份验证【签名】回调
 *
 */
class ApplyCertSignCallback extends ShenSiCallbackAdapter {

    final InitShieldAuthHandler initShieldAuthHandler;

    ApplyCertSignCallback(InitShieldAuthHandler initShieldAuthHandler) {
        this.initShieldAuthHandler = initShieldAuthHandler;
    }

    @Override
    // 身份验证【签名】回调
    public void onAuthSignResult(boolean success, String errorMsg) {
        super.onAuthSignResult(success, errorMsg);

        // Only a successful signature goes on to the test. A failed one ends the flow here and
        // still returns the shield id, unlike the earlier steps, which pass "".
        if (success) { // 签名成功后进行加解密测试
            ApplyCertCallback applyCertCallback = initShieldAuthHandler.applyCertCallback;
            applyCertCallback.impl.encAndDecTest(applyCertCallback.requestId, initShieldAuthHandler.shieldId, null, null, new ApplyCertSignEncDecTestCallback(this));
        } else {
            initShieldAuthHandler.applyCertCallback.resultHandler.onApplyCertComplete(success, errorMsg, initShieldAuthHandler.shieldId, new ArrayList<>());
        }
    }
}
