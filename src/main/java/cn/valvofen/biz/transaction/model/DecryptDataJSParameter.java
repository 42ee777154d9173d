/*
 * Holds the inputs for decrypting a QR code's content on behalf of a company, gated by a PIN, with
 * a flag for pre-decryption. isValid reports the first missing required field by name.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;
import cn.valvofen.lib.util.text.StringUtils;

/**
 * 解密加密数据入参
 */
@Keep
public class DecryptDataJSParameter implements Validatable {

    /** 需要解密的二维码 */
    private String qrCode;

    /** 请求公司 */
    private String companyId;

    /** PIN码 */
    private String pin;

    /** 唯一标识 */
    private String uuid;

    /** 是否预解密 */
    private Boolean preDecrypt;

    public String getCompanyId() {
        return companyId;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Returns the boxed value, which can be null until isValid has passed; unboxing it earlier can
     * throw.
     */
    public Boolean getPreDecrypt() {
        return preDecrypt;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Required fields, in order, are qrCode, companyId and pin (each non-null and non-empty), then
     * a non-null preDecrypt; uuid is optional. A request complete except for pin yields "pin不能为空".
     * A preDecrypt of false passes, since only null is rejected.
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {

        if (StringUtils.isEmpty(qrCode)) {
            return new ValidationResult<>(false, "qrCode不能为空");
        }

        if (StringUtils.isEmpty(companyId)) {
            return new ValidationResult<>(false, "companyId不能为空");
        }

        if (StringUtils.isEmpty(pin)) {
            return new ValidationResult<>(false, "pin不能为空");
        }

        if (preDecrypt == null) {
            return new ValidationResult<>(false, "preDecrypt不能为空");
        }

        return new ValidationResult<>(true);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Boxed so that an absent value stays null, which lets isValid tell it apart from false.
     */
    public void setPreDecrypt(Boolean preDecrypt) {
        this.preDecrypt = preDecrypt;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DecryptDataJSParameter{");
        sb.append("qrCode='").append(qrCode).append('\'');
        sb.append(", companyId='").append(companyId).append('\'');
        sb.append(", pin='").append(pin).append('\'');
        sb.append(", uuid='").append(uuid).append('\'');
        sb.append(", preDecrypt=").append(preDecrypt);
        sb.append('}');
        return sb.toString();
    }
}
