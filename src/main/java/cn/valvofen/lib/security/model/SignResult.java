/*
 * Immutable outcome of signing one piece of data. The original data is kept with either its
 * signature or an error message, and all three are set by the constructor.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 签名结果
 */
@Keep
public class SignResult {
    /**
     * 原文
     */
    private String originData;
    /**
     * 签名值，失败时为空
     */
    private String signData;
    /**
     * 错误信息
     */
    private String errorMsg;

    public SignResult(String originData, String signData, String errorMsg) {
        this.originData = originData;
        this.signData = signData;
        this.errorMsg = errorMsg;
    }

    public String getOriginData() {
        return originData;
    }

    public String getSignData() {
        return signData;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
