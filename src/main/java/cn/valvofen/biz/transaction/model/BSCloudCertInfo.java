/*
 * Describes the certificate used in a signature and validates it. The four shield fields are
 * always required, while caKeyLabel and licToken are required only when cloudShield is true.
 * BSSignInfo and EncryptInfo call isValid on it and return its result unchanged, so its messages
 * are the ones their callers finally see.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;
import cn.valvofen.lib.util.text.StringUtils;

/**
 * 签名中的证书信息
 */
@Keep
public class BSCloudCertInfo implements Validatable {

    /** 是否云盾 */
    private Boolean cloudShield;

    /** 云盾ID */
    private String shieldId;

    /** 云盾名称 */
    private String shieldName;

    /** 云盾索引 */
    private Integer shieldIndex;

    /** CA密钥标签 */
    private String caKeyLabel;

    /** 访问云盾的授权token */
    private String licToken;

    public String getCaKeyLabel() {
        return caKeyLabel;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    public String getLicToken() {
        return licToken;
    }

    public String getShieldId() {
        return shieldId;
    }

    public Integer getShieldIndex() {
        return shieldIndex;
    }

    public String getShieldName() {
        return shieldName;
    }

    /**
     * Checks run in a fixed order and return at the first failure, so only one message is
     * reported. For example, a record with cloudShield null and shieldId empty yields
     * "cloudShield不能为空". Empty strings fail the same way as null, through StringUtils.isEmpty.
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {

        if (this.cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }

        if (StringUtils.isEmpty(this.shieldId)) {
            return new ValidationResult<>(false, "shieldId不能为空");
        }

        if (StringUtils.isEmpty(this.shieldName)) {
            return new ValidationResult<>(false, "shieldName不能为空");
        }

        if (this.shieldIndex == null) {
            return new ValidationResult<>(false, "shieldIndex不能为空");
        }

        // Unboxing here cannot throw, because a null cloudShield has already returned above. With
        // cloudShield false, caKeyLabel and licToken may be empty and the result is still valid.
        if (this.cloudShield) {

            // 云盾模式下必须有caKeyLabel和licToken
            if (StringUtils.isEmpty(this.caKeyLabel)) {
                return new ValidationResult<>(false, "caKeyLabel不能为空");
            }

            if (StringUtils.isEmpty(this.licToken)) {
                return new ValidationResult<>(false, "licToken不能为空");
            }
        }

        return new ValidationResult<>(true);
    }

    public void setCaKeyLabel(String caKeyLabel) {
        this.caKeyLabel = caKeyLabel;
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setLicToken(String licToken) {
        this.licToken = licToken;
    }

    public void setShieldId(String shieldId) {
        this.shieldId = shieldId;
    }

    public void setShieldIndex(Integer shieldIndex) {
        this.shieldIndex = shieldIndex;
    }

    public void setShieldName(String shieldName) {
        this.shieldName = shieldName;
    }

    @Override
    public String toString() {
        // This output also appears nested inside the BSSignInfo and EncryptInfo strings, since
        // both append certInfo, which calls this method.
        final StringBuffer sb = new StringBuffer("BSCloudCertInfo{");
        sb.append("cloudShield=").append(cloudShield);
        sb.append(", shieldId='").append(shieldId).append('\'');
        sb.append(", shieldName='").append(shieldName).append('\'');
        sb.append(", shieldIndex=").append(shieldIndex);
        sb.append(", caKeyLabel='").append(caKeyLabel).append('\'');
        sb.append(", licToken='").append(licToken).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
