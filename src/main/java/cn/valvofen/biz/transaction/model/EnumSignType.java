package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

/**
 * 签名类型：CA签名(0，未给出时的类型)或普华签名(1)
 */
@Keep
public enum EnumSignType {
    CA(0), PUHUA(1);

    private final int value;

    EnumSignType(int value) {
        this.value = value;
    }

    public static EnumSignType fromValue(int value) {
        for (EnumSignType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
