/*
 * Request body holding a business type and a company name; it has no setters or getters, so only
 * the two-argument constructor fills it.
 */
package cn.valvofen.lib.verify.company.model;

import androidx.annotation.Keep;

/**
 * 获取微信appCode的请求体
 */
@Keep
public class WechatAppCodeParameter {

    private String businessType;
    private String companyName;
    /**
     * Leaves both fields null.
     */
    public WechatAppCodeParameter() {
    }

    @Override
    public String toString() {
        return "WechatAppCodeParameter{" +
                "businessType='" + businessType + '\'' +
                ", companyName='" + companyName + '\'' +
                '}';
    }

    public WechatAppCodeParameter(String businessType, String companyName) {
        this.businessType = businessType;
        this.companyName = companyName;
    }


}
