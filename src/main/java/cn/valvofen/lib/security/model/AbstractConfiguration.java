/*
 * Carries the signing configuration as a mutable bean implementing SecurityConfiguration: a client
 * name and five URL strings. Every field starts null and changes only through its setter. Getters
 * hand back the stored value unchanged, with no defaults, trimming or format checks.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * 签名配置
 */
@Keep
public class AbstractConfiguration implements SecurityConfiguration {
    private String caTokenUrl;
    /**
     * 更新证书到期时间
     */
    private String notifyUpdateCADateUrl;
    private String setUserCAPinUrl;
    /**
     * 客户端名称
     */
    private String caConfigName;
    /**
     * 创建证书申请订单
     */
    private String notifyCreateOrderUrl;
    private String notifyCreateCAUrl;
    /**
     * Returns null if setCaConfigName was never called, so callers must handle that case.
     */
    public String getCaConfigName() {
        return caConfigName;
    }

    public String getCaTokenUrl() {
        return caTokenUrl;
    }


    public String getNotifyCreateCAUrl() {
        return notifyCreateCAUrl;
    }

    public String getNotifyCreateOrderUrl() {
        return notifyCreateOrderUrl;
    }

    public String getNotifyUpdateCADateUrl() {
        return notifyUpdateCADateUrl;
    }

    public String getSetUserCAPinUrl() {
        return setUserCAPinUrl;
    }

    public void setCaConfigName(String caConfigName) {
        this.caConfigName = caConfigName;
    }

    public void setCaTokenUrl(String caTokenUrl) {
        this.caTokenUrl = caTokenUrl;
    }


    public void setNotifyCreateCAUrl(String notifyCreateCAUrl) {
        this.notifyCreateCAUrl = notifyCreateCAUrl;
    }

    public void setNotifyCreateOrderUrl(String notifyCreateOrderUrl) {
        this.notifyCreateOrderUrl = notifyCreateOrderUrl;
    }

    public void setNotifyUpdateCADateUrl(String notifyUpdateCADateUrl) {
        this.notifyUpdateCADateUrl = notifyUpdateCADateUrl;
    }

    public void setSetUserCAPinUrl(String setUserCAPinUrl) {
        this.setUserCAPinUrl = setUserCAPinUrl;
    }

    @Override
    public String toString() {
        // Writes all six fields in declaration order, each in single quotes, so an unset field
        // shows as 'null' rather than being skipped.
        return new StringBuffer("AbstractConfiguration{")
            .append("caTokenUrl='").append(caTokenUrl).append('\'')
            .append(", notifyUpdateCADateUrl='").append(notifyUpdateCADateUrl).append('\'')
            .append(", setUserCAPinUrl='").append(setUserCAPinUrl).append('\'')
            .append(", caConfigName='").append(caConfigName).append('\'')
            .append(", notifyCreateOrderUrl='").append(notifyCreateOrderUrl).append('\'')
            .append(", notifyCreateCAUrl='").append(notifyCreateCAUrl).append('\'')
            .append('}').toString();
    }
}
