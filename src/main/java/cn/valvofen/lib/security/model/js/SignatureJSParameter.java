/*
 * Holds the inputs for a signing request from JS: algorithm code, user id, PIN, plaintext, a
 * plaintext-pretreatment flag, and the signing certificate and public key. For a cloud shield it
 * also holds a key label and a token. isValid checks the common fields first and checks the two
 * cloud-shield fields only when cloudShield is true. Unlike the other JS parameter classes, this
 * one keeps the algorithm as a plain int and defines its named codes as constants on the class.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @Description: js接口 签名对象
 */
@Keep
public class SignatureJSParameter implements Validatable {

    /**
     * These are the algorithm codes a caller can pass to setAlgorithm, though setAlgorithm itself
     * stores any int unchanged.
     */
    public static final int RSA = 1;
    public static final int SM2 = 2;

    /**
     * Because this is a primitive int, an algorithm that was never set reads as 0, and isValid
     * treats 0 as missing.
     */
    private int algorithm;
    private String caUserId;
    private String pin;
    private Boolean cloudShield;
    private String plaintext;
    private Boolean pretreatmentPlaintext;
    private String signCert;
    private String signPublicKey;
    private String signCAKeyLabel;
    private String signLicToken;


    @Override
    public ValidationResult<Boolean, String> isValid() {
        // Only 0 is rejected here; any other int, including codes other than RSA and SM2, passes
        // this check.
        if (algorithm == 0) {
            return new ValidationResult<>(false, "algorithm不能为空");
        }
        if (StringUtils.isEmpty(caUserId)) {
            return new ValidationResult<>(false, "caUserId不能为空");
        }
        if (StringUtils.isEmpty(pin)) {
            return new ValidationResult<>(false, "pin不能为空");
        }
        if (StringUtils.isEmpty(plaintext)) {
            return new ValidationResult<>(false, "plaintext不能为空");
        }
        // Only null fails; true and false are both accepted.
        if (pretreatmentPlaintext == null) {
            return new ValidationResult<>(false, "pretreatmentPlaintext不能为空");
        }
        if (StringUtils.isEmpty(signCert)) {
            return new ValidationResult<>(false, "signCert不能为空");
        }
        if (StringUtils.isEmpty(signPublicKey)) {
            return new ValidationResult<>(false, "signPublicKey不能为空");
        }
        // cloudShield is checked after all the common fields, so a request missing both signCert
        // and cloudShield reports the signCert message.
        if (cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }
        // For a non-cloud shield, signCAKeyLabel and signLicToken are not checked and can stay
        // null. For example, cloudShield false with every common field set passes. cloudShield is
        // known to be non-null here, so unboxing it cannot throw.
        if (cloudShield) {
            if (StringUtils.isEmpty(signCAKeyLabel)) {
                return new ValidationResult<>(false, "signCAKeyLabel不能为空");
            }
            if (StringUtils.isEmpty(signLicToken)) {
                return new ValidationResult<>(false, "signLicToken不能为空");
            }
        }
        return new ValidationResult<>(true);
    }

    public String getCaUserId() {
        return caUserId;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public String getPin() {
        return pin;
    }

    public String getPlaintext() {
        return plaintext;
    }

    public String getSignCert() {
        return signCert;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    /**
     * Returns the boxed value, which is non-null once isValid has returned true.
     */
    public Boolean isPretreatmentPlaintext() {
        return pretreatmentPlaintext;
    }

    public String getSignCAKeyLabel() {
        return signCAKeyLabel;
    }

    public String getSignLicToken() {
        return signLicToken;
    }

    public String getSignPublicKey() {
        return signPublicKey;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setPretreatmentPlaintext(Boolean pretreatmentPlaintext) {
        this.pretreatmentPlaintext = pretreatmentPlaintext;
    }

    public void setSignCAKeyLabel(String signCAKeyLabel) {
        this.signCAKeyLabel = signCAKeyLabel;
    }

    public void setSignLicToken(String signLicToken) {
        this.signLicToken = signLicToken;
    }

    public void setSignPublicKey(String signPublicKey) {
        this.signPublicKey = signPublicKey;
    }

    @Override
    public String toString() {
        // Prints all ten fields in a fixed order, with string values quoted.
        return new StringBuffer("SignatureJSParameter{")
                .append("algorithm=").append(algorithm)
                .append(", caUserId='").append(caUserId).append('\'')
                .append(", pin='").append(pin).append('\'')
                .append(", plaintext='").append(plaintext).append('\'')
                .append(", pretreatmentPlaintext=").append(pretreatmentPlaintext)
                .append(", signCert='").append(signCert).append('\'')
                .append(", signPublicKey='").append(signPublicKey).append('\'')
                .append(", cloudShield=").append(cloudShield)
                .append(", signCAKeyLabel='").append(signCAKeyLabel).append('\'')
                .append(", signLicToken='").append(signLicToken).append('\'')
                .append('}')
                .toString();
    }
}
