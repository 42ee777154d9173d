/*
 * Holds five connection settings: company id, secret key, business host and port, and post URL.
 * Setters fill them, and isValid reports whether all five are present.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

@Keep
public class SecurityAssetConfig {
    private String companyId;
    private String secretKey;
    private String businessIp;
    private int businessPort;
    private String postUrl;

    public String getBusinessIp() {
        return this.businessIp;
    }

    public int getBusinessPort() {
        return this.businessPort;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getPostUrl() {
        return this.postUrl;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    /**
     * Checks companyId, secretKey, businessIp, businessPort and postUrl in that order and returns
     * false at the first miss. A string misses when StringUtils.isEmpty says so, and the port
     * misses only when it is 0. Since an int field defaults to 0, a config whose port was never
     * set fails; for example, setting all the strings but never calling setBusinessPort gives
     * false. A negative port passes.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(this.companyId))
            return false;
        if (StringUtils.isEmpty(this.secretKey))
            return false;
        if (StringUtils.isEmpty(this.businessIp))
            return false;
        if (this.businessPort == 0)
            return false;
        if (StringUtils.isEmpty(this.postUrl))
            return false;
        return true;
    }

    public void setBusinessIp(String businessIp) {
        this.businessIp = businessIp;
    }

    public void setBusinessPort(int businessPort) {
        this.businessPort = businessPort;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }


    @Override
    public String toString() {
        // Every value, the int port included, is wrapped in single quotes.
        return new StringBuffer("SecurityAssetConfig{")
            .append("companyId='").append(companyId).append('\'')
            .append(", secretKey='").append(secretKey).append('\'')
            .append(", businessIp='").append(businessIp).append('\'')
            .append(", businessPort='").append(businessPort).append('\'')
            .append(", postUrl='").append(postUrl).append('\'')
            .append('}').toString();
    }
}
