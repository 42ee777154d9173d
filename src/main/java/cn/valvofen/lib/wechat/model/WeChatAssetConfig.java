/*
 * Holds an app id, a corp id and a customer service address. The config counts as valid once appId
 * is non-empty.
 */
package cn.valvofen.lib.wechat.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * 微信资产配置
 */
@Keep
public class WeChatAssetConfig {
    private String appId;

    private String corpId;

    private String customerServiceUrl;

    public String getAppId() {
        return appId;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    /**
     * Only appId is required; corpId and customerServiceUrl may be null or empty and the result is
     * still true.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(appId)) {
            return false;
        }
        return true;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    @Override
    public String toString() {
        // Prints only appId. corpId and customerServiceUrl are left out of the text.
        return "WeChatAssetConfig{" + "appId='" + appId + '\'' + '}';
    }
}
