/*
 * Plain holder for one decryption outcome: the encrypted secret, the recovered secret, and an
 * error message for failure. It has no validation, so which fields are set on success or on
 * failure is left to the code that fills it.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

/**
 * 解密信息对象
 */
@Keep
public class DecryptInfo {

    /**
     * 加密后的密钥
     */
    private String encryptedSecret;

    /**
     * 密钥
     */
    private String secret;

    /**
     * 失败时错误信息
     */
    private String errorMsg;

    /**
     * Leaves all three fields null; the three-argument constructor below sets them in one step.
     */
    public DecryptInfo() {}

    public String getEncryptedSecret() {
        return encryptedSecret;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSecret() {
        return secret;
    }

    public void setEncryptedSecret(String encryptedSecret) {
        this.encryptedSecret = encryptedSecret;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DecryptInfo{");
        sb.append("encryptedSecret='").append(encryptedSecret).append('\'');
        sb.append(", secret='").append(secret).append('\'');
        sb.append(", errorMsg='").append(errorMsg).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Arguments follow field order: encrypted secret, plain secret, then error message.
     */
    public DecryptInfo(String encryptedSecret, String secret, String errorMsg) {
        this.encryptedSecret = encryptedSecret;
        this.secret = secret;
        this.errorMsg = errorMsg;
    }
}
