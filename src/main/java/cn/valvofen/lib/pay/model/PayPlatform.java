package cn.valvofen.lib.pay.model;

import androidx.annotation.Keep;

/**
 * 支付平台; the value is the server's payType.
 */
@Keep
public enum PayPlatform {

    WECHAT(1),

    ALIPAY(2),

    BROWSER(3);

    private final int value;

    PayPlatform(int value) {
        this.value = value;
    }

    /**
     * Returns null for a value with no platform.
     */
    public static PayPlatform fromValue(int value) {
        for (PayPlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return null;
    }
}
