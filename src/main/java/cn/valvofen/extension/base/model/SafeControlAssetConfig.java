/*
 * Holds one signature value for the SafeControl settings. Callers can check through isValid that
 * the value is set before they use it.
 */
package cn.valvofen.extension.base.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * SafeControl配置项
 */
@Keep
public class SafeControlAssetConfig {

    private String signatureValue;

    public String getSignatureValue() {
        return signatureValue;
    }

    /**
     * False exactly when StringUtils.isEmpty flags signatureValue. The setter accepts any value,
     * including null, so this is the only gate before the value is used.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(signatureValue)) {
            return false;
        }
        return true;
    }

    public void setSignatureValue(String signatureValue) {
        this.signatureValue = signatureValue;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SafeControlAssetConfig{");
        sb.append("signatureValue='").append(signatureValue).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
