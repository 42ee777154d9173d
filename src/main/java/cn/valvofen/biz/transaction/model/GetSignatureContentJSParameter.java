/*
 * Carries the parameters for fetching signature content and checks them before use. The fields are
 * filled through setters, isValid then confirms that the identifying strings and the two boxed
 * flags are present, and the getters hand the values on. isValid stops at the first missing field
 * and returns a failed ValidationResult whose message names that field, so one call reports at
 * most one problem. The stamp list is carried but never checked.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

import java.util.List;

@Keep
public class GetSignatureContentJSParameter implements Validatable {
    private String caUserId;
    /**
     * Boxed so that an unset flag stays null and can be told apart from false; isValid rejects
     * null here and for needUploadCert.
     */
    private Boolean cloudShield;
    private String companyId;
    private Boolean needUploadCert;
    private String qrCode;
    private String shieldId;
    private List<BSStamp> stamp;

    public String getCaUserId() {
        return caUserId;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getShieldId() {
        return shieldId;
    }

    public List<BSStamp> getStamp() {
        return stamp;
    }

    /**
     * Returns the boxed value, which is null until set; unboxing it before isValid has passed
     * would throw NullPointerException.
     */
    public Boolean isNeedUploadCert() {
        return needUploadCert;
    }

    @Override
    public ValidationResult<Boolean, String> isValid() {
        // Checks run in a fixed order: with shieldId set but companyId and qrCode both empty, the
        // result carries only the companyId message, and caUserId is required in every case.
        if (StringUtils.isEmpty(this.shieldId)) {
            return new ValidationResult<>(false, "shieldId不能为空");
        }
        if (StringUtils.isEmpty(this.companyId)) {
            return new ValidationResult<>(false, "companyId不能为空");
        }
        if (StringUtils.isEmpty(this.qrCode)) {
            return new ValidationResult<>(false, "qrCode不能为空");
        }
        if (this.needUploadCert == null) {
            return new ValidationResult<>(false, "needUploadCert不能为空");
        }
        if (StringUtils.isEmpty(this.caUserId)) {
            return new ValidationResult<>(false, "caUserId不能为空");
        }
        if (cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }
        return new ValidationResult<>(true);
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setNeedUploadCert(Boolean needUploadCert) {
        this.needUploadCert = needUploadCert;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setShieldId(String shieldId) {
        this.shieldId = shieldId;
    }

    public void setStamp(List<BSStamp> stamp) {
        this.stamp = stamp;
    }

    @Override
    public String toString() {
        return new StringBuffer("GetSignatureContentJSParameter{")
                .append("shieldId='")
                .append(this.shieldId)
                .append('\'')
                .append(", companyId='")
                .append(this.companyId)
                .append('\'')
                .append(", qrCode='")
                .append(this.qrCode)
                .append('\'')
                .append(", needUploadCert=")
                .append(this.needUploadCert)
                .append(", caUserId='")
                .append(this.caUserId)
                .append('\'')
                .append(", stamp=")
                .append(this.stamp).append(", cloudShield=").append(cloudShield)
                .append('}')
                .toString();
    }

}
