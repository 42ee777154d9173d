/*
 * Maps an integer certificate-type code to a constant. fromValue walks values(), so 1 yields
 * PERSONAL, 2 yields COMPANY and anything else null.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 证书类型 1=个人 2=企业
 */
@Keep
public enum EnumCertType {
    PERSONAL(1), COMPANY(2);

    private final int value;

    EnumCertType(int value) {
        this.value = value;
    }

    /**
     * 由编码取类型，未知编码返回null
     */
    public static EnumCertType fromValue(int value) {
        for (EnumCertType certType : values()) {
            if (certType.value == value) {
                return certType;
            }
        }
        return null;
    }
}
