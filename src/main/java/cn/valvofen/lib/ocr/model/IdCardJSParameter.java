/*
 * Parameters for an ID card request: an identifier, a name, an expiry limit, a flag for which side
 * of the card is meant, and optional upload settings.
 */
package cn.valvofen.lib.ocr.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.model.ValidationResult;

/**
 * 身份证识别接口参数
 */
@Keep
public class IdCardJSParameter {

    /**
     * 唯一标记id
     */
    String id;
    String name;
    /**
     * Plain int with no range check here; it stays 0 when never set.
     */
    int maxExpireDate;
    /**
     * False unless setBack(true) is called. The accessors are named isBack and setBack.
     */
    boolean isBack;
    /**
     * oss配置信息
     */
    OSSInfo ossInfo;

    public String getId() {
        return id;
    }

    public int getMaxExpireDate() {
        return maxExpireDate;
    }

    public String getName() {
        return name;
    }

    public OSSInfo getOssInfo() {
        return ossInfo;
    }

    public boolean isBack() {
        return isBack;
    }

    /**
     * Only ossInfo is checked: id, name and maxExpireDate are never validated, and a null ossInfo
     * passes. The check is the same as in BusinessLicenseJSParameter.
     */
    public ValidationResult<Boolean, String> isValid() {
        if (ossInfo != null) return ossInfo.isValid();
        return new ValidationResult<>(true);
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxExpireDate(int maxExpireDate) {
        this.maxExpireDate = maxExpireDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOssInfo(OSSInfo ossInfo) {
        this.ossInfo = ossInfo;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("IdCardJSParameter{");
        sb.append("id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", maxExpireDate=").append(maxExpireDate);
        sb.append(", isBack=").append(isBack);
        sb.append(", ossInfo=").append(ossInfo);
        sb.append('}');
        return sb.toString();
    }
}
