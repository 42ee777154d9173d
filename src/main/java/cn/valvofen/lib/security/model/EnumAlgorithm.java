/*
 * Maps an integer algorithm code to a constant. fromValue scans values(), so code 2 gives SM2 and
 * any code other than 1 or 2 gives null.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 证书算法，JS传入的编码 1=RSA 2=SM2
 */
@Keep
public enum EnumAlgorithm {
    RSA_2048(1), SM2(2);

    private final int value;

    EnumAlgorithm(int value) {
        this.value = value;
    }

    /**
     * 由编码取算法，未知编码返回null
     */
    public static EnumAlgorithm fromValue(int value) {
        for (EnumAlgorithm algorithm : values()) {
            if (algorithm.value == value) {
                return algorithm;
            }
        }
        return null;
    }
}
