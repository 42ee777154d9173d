/*
 * Holds the company, platform and sign type for a signature-info request, and checks that all
 * three are present before use. The sign type arrives as an int code and is stored as an
 * EnumSignType.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * App获取签名信息请求参数
 */
@Keep
public class AppGetSignatureInfoJSParameter {

    /** 请求公司 */
    private String companyId;

    /** 从哪个平台获取签名 */
    private String platformId;

    /** 签名类型 */
    private EnumSignType signType;

    public String getCompanyId() {
        return companyId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public EnumSignType getSignType() {
        return signType;
    }

    /**
     * Returns false at the first missing field: companyId or platformId null or empty, or signType
     * null. Unlike the ValidationResult-based checks elsewhere, it gives no reason, so callers
     * cannot tell which field failed.
     */
    public boolean isValid() {

        if (StringUtils.isEmpty(companyId)) {
            return false;
        }

        if (StringUtils.isEmpty(platformId)) {
            return false;
        }

        if (signType == null) {
            return false;
        }

        return true;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * Converts the int code through EnumSignType.fromValue and does not keep the raw code; if
     * fromValue yields null, isValid later reports false.
     */
    public void setSignType(int signType) {
        this.signType = EnumSignType.fromValue(signType);
    }

    @Override
    public String toString() {
        return "AppGetSignatureInfoJSParameter{" +
                "companyId='" + companyId + '\'' +
                ", platformId='" + platformId + '\'' +
                ", signType=" + signType +
                '}';
    }
}
