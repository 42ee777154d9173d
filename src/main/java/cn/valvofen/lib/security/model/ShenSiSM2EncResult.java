/*
 * Immutable result of one synchronous SM2 encryption. The cipher data, error message and SDK
 * result code are fixed by the constructor and read only through getters, so the three always
 * describe the same call.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 神思SM2同步加密结果
 */
@Keep
public class ShenSiSM2EncResult {
    private final String cipherData;
    private final String errorMsg;
    /**
     * SDK返回码，0为成功
     */
    private final int resultCode;

    public ShenSiSM2EncResult(String cipherData, String errorMsg, int resultCode) {
        this.cipherData = cipherData;
        this.errorMsg = errorMsg;
        this.resultCode = resultCode;
    }

    public String getCipherData() {
        return cipherData;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getResultCode() {
        return resultCode;
    }
}
