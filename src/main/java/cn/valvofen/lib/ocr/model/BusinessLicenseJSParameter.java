/*
 * Wraps the optional upload settings for a business licence request and validates them on demand.
 */
package cn.valvofen.lib.ocr.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.model.ValidationResult;

/**
 * 营业执照识别接口参数
 */
@Keep
public class BusinessLicenseJSParameter {

    OSSInfo ossInfo;

    public OSSInfo getOssInfo() {
        return ossInfo;
    }

    /**
     * A missing ossInfo counts as valid, so only a present OSSInfo can fail. Its own result,
     * including the error message, is returned unchanged.
     */
    public ValidationResult<Boolean, String> isValid() {
        if (ossInfo != null) return ossInfo.isValid();
        return new ValidationResult<>(true);
    }

    public void setOssInfo(OSSInfo ossInfo) {
        this.ossInfo = ossInfo;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BusinessLicenseJSParameter{");
        sb.append("ossInfo=").append(ossInfo);
        sb.append('}');
        return sb.toString();
    }
}
