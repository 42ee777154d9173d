/*
 * Carries the cloud shield id the server returns after it is told of a signing key.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

/**
 * @Description: 通知服务端签名密钥请求的响应
 */
@Keep
public class NotifyServerSignKeyResponse {
    /**
     * 云盾标识
     */
    private String cloudShieldId;

    public String getCloudShieldId() {
        return cloudShieldId;
    }

    public void setCloudShieldId(String cloudShieldId) {
        this.cloudShieldId = cloudShieldId;
    }
}
