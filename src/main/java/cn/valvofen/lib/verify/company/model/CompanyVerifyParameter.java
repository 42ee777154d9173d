/*
 * Reads a company name, business type and licence image URL from a JSON object, and isValid
 * reports whether all three are non-empty.
 */
package cn.valvofen.lib.verify.company.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * 企业验证参数
 */
@Keep
public class CompanyVerifyParameter {
    private String companyName;
    private String businessType;
    private String lincesImgUrl;

    /**
     * value must be non-null; a key it lacks leaves that field null.
     */
    public CompanyVerifyParameter(JSONObject value) {
        this.companyName = value.getString("companyName");
        this.businessType = value.getString("businessType");
        this.lincesImgUrl = value.getString("lincesImgUrl");
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLincesImgUrl() {
        return lincesImgUrl;
    }

    /**
     * All three values are required; one empty value makes the whole parameter invalid.
     */
    public boolean isValid() {
        return StringUtils.isNotEmpty(companyName)
                && StringUtils.isNotEmpty(businessType)
                && StringUtils.isNotEmpty(lincesImgUrl);
    }
}
