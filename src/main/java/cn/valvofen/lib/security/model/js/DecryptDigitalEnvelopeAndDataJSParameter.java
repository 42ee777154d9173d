/*
 * Holds the inputs for the digital-envelope decryption path: a ciphertext plus the digital
 * envelope, decrypted with a certificate's key under a given symmetric algorithm and certificate
 * algorithm. Both algorithms arrive as int codes. Their setters convert them to enums:
 * EnumSymmetricEncryptAlgorithm from the pdf model package and EnumAlgorithm from the security
 * model. isValid checks the fields in a fixed order and reports only the first missing one. The
 * cloud-shield fields are required only when cloudShield is true.
 */
package cn.valvofen.lib.security.model.js;

import cn.valvofen.lib.pdf.model.EnumSymmetricEncryptAlgorithm;
import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * 数字信封解密方案中数据解密 接口参数模型类
 */
@Keep
public class DecryptDigitalEnvelopeAndDataJSParameter implements Validatable {

    /**
     * Stored, returned by getId and printed by toString, but isValid does not check it, so a
     * request without an id can still pass.
     */
    private String id;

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
     * 数字信封
     */
    private String digitalEnvelope;

    /**
     * 对称加密算法
     */
    private EnumSymmetricEncryptAlgorithm symmetricEncryptAlgorithm;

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

    public String getDigitalEnvelope() {
        return digitalEnvelope;
    }

    public String getEncCAKeyLabel() {
        return encCAKeyLabel;
    }

    public String getEncLicToken() {
        return encLicToken;
    }

    public String getId() {
        return id;
    }

    public String getPin() {
        return pin;
    }

    public EnumSymmetricEncryptAlgorithm getSymmetricEncryptAlgorithm() {
        return symmetricEncryptAlgorithm;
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
        if (StringUtils.isEmpty(ciphertext)) {
            return new ValidationResult<>(false, "ciphertext不能为空");
        }
        if (StringUtils.isEmpty(digitalEnvelope)) {
            return new ValidationResult<>(false, "digitalEnvelope不能为空");
        }
        // This is null when setSymmetricEncryptAlgorithm was never called, or when
        // EnumSymmetricEncryptAlgorithm.fromValue returned null for the code given.
        if (symmetricEncryptAlgorithm == null) {
            return new ValidationResult<>(false, "symmetricEncryptAlgorithm不能为空");
        }
        if (certAlgorithm == null) {
            return new ValidationResult<>(false, "certAlgorithm不能为空");
        }

        // Must stay ahead of the if below, which unboxes cloudShield and would throw
        // NullPointerException on null.
        if (cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }
        // encCAKeyLabel is tested before encLicToken, so when both are empty only the
        // encCAKeyLabel message is reported.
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
     * Converts the int code with EnumAlgorithm.fromValue; getCertAlgorithm then returns the enum,
     * not the int passed in.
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

    public void setDigitalEnvelope(String digitalEnvelope) {
        this.digitalEnvelope = digitalEnvelope;
    }

    public void setEncCAKeyLabel(String encCAKeyLabel) {
        this.encCAKeyLabel = encCAKeyLabel;
    }

    public void setEncLicToken(String encLicToken) {
        this.encLicToken = encLicToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Follows the same pattern as setCertAlgorithm, using the symmetric-algorithm enum's
     * fromValue.
     */
    public void setSymmetricEncryptAlgorithm(int symmetricEncryptAlgorithm) {
        this.symmetricEncryptAlgorithm = EnumSymmetricEncryptAlgorithm.fromValue(symmetricEncryptAlgorithm);
    }

    @Override
    public String toString() {
        // Lists every field, including id, in declaration order.
        return "DecryptDigitalEnvelopeAndDataJSParameter{" +
                "id='" + id + '\'' +
                ", caId='" + caId + '\'' +
                ", caUserId='" + caUserId + '\'' +
                ", pin='" + pin + '\'' +
                ", ciphertext='" + ciphertext + '\'' +
                ", digitalEnvelope='" + digitalEnvelope + '\'' +
                ", symmetricEncryptAlgorithm=" + symmetricEncryptAlgorithm +
                ", certAlgorithm=" + certAlgorithm +
                ", cloudShield=" + cloudShield +
                ", encCAKeyLabel='" + encCAKeyLabel + '\'' +
                ", encLicToken='" + encLicToken + '\'' +
                '}';
    }
}
