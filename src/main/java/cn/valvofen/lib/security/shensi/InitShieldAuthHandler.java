package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.model.net.InitShieldAuthResponse;

import java.util.ArrayList;

import h4.ShenSiCallbackAdapter;

/**
 * Second step of applying a certificate, after the sign-key step. It keeps the shield id so every
 * later callback can return it.
 */
class InitShieldAuthHandler extends ShenSiCallbackAdapter {

    final ApplyCertCallback applyCertCallback;
    final String            shieldId;

    InitShieldAuthHandler(ApplyCertCallback applyCertCallback, String shieldId) {
        this.applyCertCallback = applyCertCallback;
        this.shieldId = shieldId;
    }

    @Override
    // 身份验证【认证请求】回调
    public void onInitShieldAuth(boolean success, boolean hasSigned, InitShieldAuthResponse response, String errorMsg) {
        super.onInitShieldAuth(success, hasSigned, response, errorMsg);
        if (success) {
            if (hasSigned) { // 已签名
                // Already signed, so signing is skipped and the encryption/decryption test runs
                // directly.
                applyCertCallback.impl.encAndDecTest(applyCertCallback.requestId, shieldId, null, null, new ApplyCertEncDecTestCallback(this));
            } else { // 需要签名
                // response is read only on this success branch. Its auth id, auth infos and tran
                // owner feed the signing call.
                ApplyCertCallback applyCertCallback = this.applyCertCallback;
                // 身份验证
                applyCertCallback.impl.generateAuthSign(applyCertCallback.requestId, applyCertCallback.ticket, response.getAuthId(), applyCertCallback.userKey, response.getAuthInfos(), response.getTranOwner(), false, new ApplyCertSignCallback(this));
            }
        } else {
            // Failure here reports an empty shield id even though a shield id was obtained in the
            // previous step.
            applyCertCallback.resultHandler.onApplyCertComplete(false, errorMsg, "", new ArrayList<>());
        }
    }
}
