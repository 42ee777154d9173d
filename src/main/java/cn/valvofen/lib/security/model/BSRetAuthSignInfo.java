/*
 * Immutable pair of an authorization-info index and the signature made for it; both values are set
 * once in the constructor and only read afterwards.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 授权签名结果（提交服务端）
 */
@Keep
public class BSRetAuthSignInfo {
    /**
     * 授权信息序号
     */
    private int authInfoIndex;
    /**
     * 签名值
     */
    private String sign;

    public BSRetAuthSignInfo(int authInfoIndex, String sign) {
        this.authInfoIndex = authInfoIndex;
        this.sign = sign;
    }

    public int getAuthInfoIndex() {
        return authInfoIndex;
    }

    public String getSign() {
        return sign;
    }
}
