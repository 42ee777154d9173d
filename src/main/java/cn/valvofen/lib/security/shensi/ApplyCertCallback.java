package cn.valvofen.lib.security.shensi;

import cn.valvofen.lib.security.core.ISecurityResultHandler;

import java.util.ArrayList;

import h4.ShenSiCallbackAdapter;

/**
 * 申请证书回调
 *
 */
class ApplyCertCallback extends ShenSiCallbackAdapter {
    final String                requestId;
    final ShenSiSecurityImpl    impl;
    final String                ticket;
    final String                companyCode;
    final String                userKey;
    final ISecurityResultHandler resultHandler;

    /**
     * Parameter order differs from field order: companyCode comes before resultHandler, and
     * ticket and userKey come last.
     */
    ApplyCertCallback(ShenSiSecurityImpl impl, String requestId, String companyCode, ISecurityResultHandler resultHandler, String ticket, String userKey) {
        this.impl = impl;
        this.requestId = requestId;
        this.companyCode = companyCode;
        this.resultHandler = resultHandler;
        this.ticket = ticket;
        this.userKey = userKey;
    }

    /**
     * First step of applying a certificate. On success the shield id drives initShieldAuth; on
     * failure the handler gets an empty shield id and an empty list, and no further step runs.
     */
    @Override
    // 申请证书【获取票据】回调
    public void onSignKeyReqResult(boolean success, String shieldId, String errorMsg) {
        super.onSignKeyReqResult(success, shieldId, errorMsg);
        if (success) {
            impl.initShieldAuth(requestId, companyCode, shieldId, new InitShieldAuthHandler(this, shieldId));
        } else {
            resultHandler.onApplyCertComplete(false, errorMsg, "", new ArrayList<>());
        }
    }
}
