/*
 * Collects the five inputs for an encryption request: user and CA identifiers, PIN, company and QR
 * code. It reports whether all are present as a plain boolean, not as a ValidationResult.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * 加密数据请求参数
 */
@Keep
public class EncDataJSParameter {

    /** CA用户ID */
    private String caUserId;

    /** PIN码 */
    private String pin;

    /** 用户CA ID */
    private String userCaId;

    /** 请求公司 */
    private String companyId;

    /** 请求二维码 */
    private String qrCode;

    public String getCaUserId() {
        return caUserId;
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

    public String getUserCaId() {
        return userCaId;
    }

    /**
     * Returns true only if all five strings are non-null and non-empty. The first blank field ends
     * the check with false and no reason, so callers cannot tell which one failed.
     */
    public boolean isValid() {

        if (StringUtils.isEmpty(caUserId)) {
            return false;
        }

        if (StringUtils.isEmpty(pin)) {
            return false;
        }

        if (StringUtils.isEmpty(userCaId)) {
            return false;
        }

        if (StringUtils.isEmpty(companyId)) {
            return false;
        }

        if (StringUtils.isEmpty(qrCode)) {
            return false;
        }

        return true;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setUserCaId(String userCaId) {
        this.userCaId = userCaId;
    }

    @Override
    public String toString() {
        // Joins every field into one string; a null field shows as the text null inside its
        // quotes.
        return "EncDataJSParameter{" +
                "caUserId='" + caUserId + '\'' +
                ", pin='" + pin + '\'' +
                ", userCaId='" + userCaId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", qrCode='" + qrCode + '\'' +
                '}';
    }
}
