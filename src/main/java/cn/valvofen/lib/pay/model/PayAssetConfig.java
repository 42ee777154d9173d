/*
 * Carries an app id and a list of supported platform names, and judges whether the config is
 * usable by the app id alone.
 */
package cn.valvofen.lib.pay.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import java.util.List;

/**
 * @ClassName PayAssetConfig
 * @Description 资产配置
 */
@Keep
public class PayAssetConfig {
    private String appId;
    private List<String> supportPlatforms;

    public String getAppId() {
        return appId;
    }

    public List<String> getSupportPlatforms() {
        return supportPlatforms;
    }

    public boolean isValid() {
        // Valid as soon as appId is non-empty. supportPlatforms is not consulted, so a null or
        // empty list still passes.
        return !StringUtils.isEmpty(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSupportPlatforms(
            List<String> supportPlatforms) {
        this.supportPlatforms = supportPlatforms;
    }

    @Override
    public String toString() {
        // Prints only appId; the platform list does not appear in the output.
        final StringBuffer sb = new StringBuffer("PayAssetConfig{");
        sb.append("appId='").append(appId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
