/*
 * Maps the server's numeric algorithm code to an AES mode constant.
 */
package cn.valvofen.lib.pdf.model;

import androidx.annotation.Keep;

/**
 * @Description: 对称加密算法 1=AES_ECB 2=AES_CBC
 */
@Keep
public enum EnumSymmetricEncryptAlgorithm {
    AES_ECB(1), AES_CBC(2);

    private final int value;

    EnumSymmetricEncryptAlgorithm(int value) {
        this.value = value;
    }

    /**
     * 由编码取算法，未知编码返回null
     */
    public static EnumSymmetricEncryptAlgorithm fromValue(int value) {
        // A linear scan over both constants: 2 gives AES_CBC, and an unknown code such as 3 gives
        // null.
        for (EnumSymmetricEncryptAlgorithm algorithm : values()) {
            if (algorithm.value == value) {
                return algorithm;
            }
        }
        return null;
    }
}
