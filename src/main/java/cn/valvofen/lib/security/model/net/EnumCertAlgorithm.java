/*
 * Integer algorithm codes as the server uses them. getValue gives the code to send, and fromValue
 * turns a received code back into a constant, with null for anything but 1 or 2.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

/**
 * @Description: 服务端证书算法类型 1=RSA 2=SM2
 */
@Keep
public enum EnumCertAlgorithm {
    RSA(1), SM2(2);

    private final int value;

    EnumCertAlgorithm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 由编码取算法，未知编码返回null
     */
    public static EnumCertAlgorithm fromValue(int value) {
        for (EnumCertAlgorithm algorithm : values()) {
            if (algorithm.value == value) {
                return algorithm;
            }
        }
        return null;
    }
}
