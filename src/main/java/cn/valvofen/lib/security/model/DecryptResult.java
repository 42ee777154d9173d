/*
 * Immutable outcome of decrypting one digital envelope. It carries the ciphertext it came from
 * together with either the clear text or an error message, and all three are set only by the
 * constructor.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 数字信封解密结果
 */
@Keep
public class DecryptResult {
    /**
     * 数字信封（密文）
     */
    private String ciphertext;
    /**
     * 明文，失败时为空
     */
    private String clearText;
    /**
     * 错误信息
     */
    private String errorMsg;

    public DecryptResult(String ciphertext, String clearText, String errorMsg) {
        this.ciphertext = ciphertext;
        this.clearText = clearText;
        this.errorMsg = errorMsg;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public String getClearText() {
        return clearText;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
