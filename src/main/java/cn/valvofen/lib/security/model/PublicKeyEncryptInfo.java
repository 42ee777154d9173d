/*
 * Mutable holder whose three fields all have setters. plaintext is the input, while ciphertext and
 * errorMsg stay null until something sets them, so a caller reads both to learn which outcome
 * happened.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 公钥加密项，结果写回本对象
 */
@Keep
public class PublicKeyEncryptInfo {
    /**
     * 明文
     */
    private String plaintext;
    /**
     * 密文
     */
    private String ciphertext;
    /**
     * 错误信息
     */
    private String errorMsg;

    public String getPlaintext() {
        return plaintext;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
