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
    final String                userKey;
    final String                companyCode;
    final String                certType;
    final ISecurityResultHandler resultHandler;

    /**
     * Parameter order differs from field order: companyCode comes before resultHandler, and
     * userKey and certType come last.
     */
    ApplyCertCallback(ShenSiSecurityImpl impl, String requestId, String companyCode, ISecurityResultHandler resultHandler, String userKey, String certType) {
        this.impl = impl;
        this.requestId = requestId;
        this.companyCode = companyCode;
        this.resultHandler = resultHandler;
        this.userKey = userKey;
        this.certType = certType;
    }

    /**
     * First step of applying a certificate. On success the ticket drives initShieldAuth; on
     * failure the handler gets an empty ticket and an empty list, and no further step runs.
     */
    @Override
    // 申请证书【获取票据】回调
    public void onSignKeyReqResult(boolean success, String ticket, String errorMsg) {
        super.onSignKeyReqResult(success, ticket, errorMsg);
        if (success) {
            impl.initShieldAuth(requestId, companyCode, ticket, new InitShieldAuthHandler(this, ticket));
        } else {
            resultHandler.onApplyCertComplete(false, errorMsg, "", new ArrayList<>());
        }
    }
}
