/*
 * Holds the inputs for decrypting one ciphertext with a certificate's key. isValid checks caId,
 * caUserId, pin, ciphertext, certAlgorithm and cloudShield in that order, and returns a failed
 * ValidationResult with the first missing field's message. Only when cloudShield is true does it
 * also require encCAKeyLabel and encLicToken. The setter converts the int algorithm code to an
 * EnumAlgorithm before it is stored.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * 数据解密 接口参数模型类
 */
@Keep
public class DecDataJSParameter implements Validatable {
    private String caId;
    private String caUserId;
    /**
     * 证书密码
     */
    private String pin;
    /**
     * 密文数据
     */
    private String ciphertext;
    /**
     * 证书算法，以int传入
     */
    private EnumAlgorithm certAlgorithm;

    /**
     * 是否云盾用户
     */
    private Boolean cloudShield;
    /**
     * 云盾授权信息参数密文
     */
    private String encCAKeyLabel;

    /**
     * 云盾Token密文
     */
    private String encLicToken;

    public String getCaId() {
        return caId;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public EnumAlgorithm getCertAlgorithm() {
        return certAlgorithm;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    public String getEncCAKeyLabel() {
        return encCAKeyLabel;
    }

    public String getEncLicToken() {
        return encLicToken;
    }

    public String getPin() {
        return pin;
    }

    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(caId)) {
            return new ValidationResult<>(false, "caId不能为空");
        }
        if (StringUtils.isEmpty(caUserId)) {
            return new ValidationResult<>(false, "caUserId不能为空");
        }
        if (StringUtils.isEmpty(pin)) {
            return new ValidationResult<>(false, "pin不能为空");
        }
        // ciphertext is only checked for emptiness here; its format is not examined.
        if (StringUtils.isEmpty(ciphertext)) {
            return new ValidationResult<>(false, "ciphertext不能为空");
        }
        if (certAlgorithm == null) {
            return new ValidationResult<>(false, "certAlgorithm不能为空");
        }

        // cloudShield is a Boolean object, so a missing value can be told apart from false. This
        // null check must run before the unboxing in the next if, which would otherwise throw
        // NullPointerException.
        if (cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }
        // Example: cloudShield true with encCAKeyLabel empty fails on encCAKeyLabel before
        // encLicToken is looked at. With cloudShield false, both may be empty.
        if (cloudShield) {
            if (StringUtils.isEmpty(encCAKeyLabel)) {
                return new ValidationResult<>(false, "encCAKeyLabel不能为空");
            }
            if (StringUtils.isEmpty(encLicToken)) {
                return new ValidationResult<>(false, "encLicToken不能为空");
            }
        }
        return new ValidationResult<>(true);
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    /**
     * Stores the result of EnumAlgorithm.fromValue for the code. If that result is null, isValid
     * later fails with the certAlgorithm message.
     */
    public void setCertAlgorithm(int certAlgorithm) {
        this.certAlgorithm = EnumAlgorithm.fromValue(certAlgorithm);
    }


    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setEncCAKeyLabel(String encCAKeyLabel) {
        this.encCAKeyLabel = encCAKeyLabel;
    }

    public void setEncLicToken(String encLicToken) {
        this.encLicToken = encLicToken;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public String toString() {
        return "DecDataJSParameter{" +
                "caId='" + caId + '\'' +
                ", caUserId='" + caUserId + '\'' +
                ", pin='" + pin + '\'' +
                ", ciphertext='" + ciphertext + '\'' +
                ", certAlgorithm=" + certAlgorithm +
                ", cloudShield=" + cloudShield +
                ", encCAKeyLabel='" + encCAKeyLabel + '\'' +
                ", encLicToken='" + encLicToken + '\'' +
                '}';
    }
}
