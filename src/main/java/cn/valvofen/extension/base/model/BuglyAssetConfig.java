/*
 * Holds one Bugly app ID and answers through isValid whether it has been set.
 */
package cn.valvofen.extension.base.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * 腾讯Bugly配置
 */
@Keep
public class BuglyAssetConfig {

    private String appId;

    public String getAppId() {
        return appId;
    }

    /**
     * Returns false when StringUtils.isEmpty flags appId and true otherwise. The setter does no
     * checking, so a loaded instance can still fail here.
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

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BuglyAssetConfig{");
        sb.append("appId='").append(appId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
