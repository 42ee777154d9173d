/*
 * Carries the parameters of a signing request and checks them before use. isValid walks the fields
 * in a fixed order and returns a failed ValidationResult naming the first problem: shieldId,
 * companyId and qrCode must be non-empty, needUploadCert and pretreatmentPlaintext must be
 * non-null, caUserId and pin are checked only in one case, and cloudShield must be non-null last.
 * signatureContent and stamp are carried but never checked, and unlike
 * GetSignatureContentJSParameter, caUserId is not always required.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

import java.util.List;

@Keep
public class SignatureJSParameter implements Validatable {
    private String caUserId;
    private Boolean cloudShield;
    private String companyId;
    private Boolean needUploadCert;
    private String pin;
    /**
     * Boxed like the other flags so an unset value stays null; isValid rejects null, and
     * isPretreatmentPlaintext returns that null unchanged.
     */
    private Boolean pretreatmentPlaintext;
    private String qrCode;
    private String shieldId;
    /**
     * Primitive int, so it reads 0 when never set, and 0 never triggers the caUserId and pin
     * checks in isValid.
     */
    private int signType;
    private String signatureContent;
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

    public String getPin() {
        return pin;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getShieldId() {
        return shieldId;
    }

    public int getSignType() {
        return signType;
    }

    public String getSignatureContent() {
        return signatureContent;
    }

    public List<BSStamp> getStamp() {
        return stamp;
    }

    /**
     * Returns the boxed flag, null until set; unboxing it at the call site before isValid passes
     * would throw NullPointerException.
     */
    public Boolean isNeedUploadCert() {
        return needUploadCert;
    }

    public Boolean isPretreatmentPlaintext() {
        return pretreatmentPlaintext;
    }

    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(shieldId)) {
            return new ValidationResult<>(false, "shieldId不能为空");
        }
        if (StringUtils.isEmpty(companyId)) {
            return new ValidationResult<>(false, "companyId不能为空");
        }
        if (StringUtils.isEmpty(qrCode)) {
            return new ValidationResult<>(false, "qrCode不能为空");
        }
        // Must stay before the conditional block below, which unboxes needUploadCert with no null
        // guard of its own and would throw NullPointerException on null.
        if (needUploadCert == null) {
            return new ValidationResult<>(false, "needUploadCert不能为空");
        }
        if(pretreatmentPlaintext == null) {
            return new ValidationResult<>(false, "pretreatmentPlaintext不能为空");
        }

        // caUserId and pin are only required when the certificate is uploaded for sign type 1
        if(needUploadCert && signType == 1) {
            if (StringUtils.isEmpty(caUserId)) {
                return new ValidationResult<>(false, "caUserId不能为空");
            }
            if (StringUtils.isEmpty(pin)) {
                return new ValidationResult<>(false, "pin不能为空");
            }
        }

        // Checked after the conditional block, so an empty caUserId with signType 1 is reported
        // before a null cloudShield.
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

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPretreatmentPlaintext(Boolean pretreatmentPlaintext) {
        this.pretreatmentPlaintext = pretreatmentPlaintext;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setShieldId(String shieldId) {
        this.shieldId = shieldId;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setSignatureContent(String signatureContent) {
        this.signatureContent = signatureContent;
    }

    public void setStamp(List<BSStamp> stamp) {
        this.stamp = stamp;
    }

    @Override
    public String toString() {
        return new StringBuffer("SignatureJSParameter{").append("shieldId='").append(this.shieldId)
                .append('\'').append(", companyId='")
                .append(this.companyId).append('\'').append(", qrCode='")
                .append(this.qrCode).append('\'')
                .append(", needUploadCert=").append(this.needUploadCert)
                .append(", pretreatmentPlaintext=").append(this.pretreatmentPlaintext)
                .append(", cloudShield=").append(this.cloudShield)
                .append(", pin='").append(this.pin).append('\'').append(", caUserId='")
                .append(this.caUserId).append('\'').append(", signatureContent='")
                .append(this.signatureContent)
                .append('\'').append(", signType=").append(this.signType)
                .append(", stamp=").append(this.stamp)
                .append('}').toString();
    }
}
