/*
 * Pairs an authorization-info index with the transaction-sequence signature computed for it; both
 * are fixed by the constructor and have getters but no setters.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 接收方请求签名结果（提交服务端）
 */
@Keep
public class BSRetReceverReqSign {
    /**
     * 授权信息序号
     */
    private int authInfoIndex;
    /**
     * 交易序列签名
     */
    private String tranSeqSign;

    public BSRetReceverReqSign(int authInfoIndex, String tranSeqSign) {
        this.authInfoIndex = authInfoIndex;
        this.tranSeqSign = tranSeqSign;
    }

    public int getAuthInfoIndex() {
        return authInfoIndex;
    }

    public String getTranSeqSign() {
        return tranSeqSign;
    }
}
