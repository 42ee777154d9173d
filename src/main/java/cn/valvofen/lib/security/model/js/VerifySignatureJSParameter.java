/*
 * Holds the inputs for a signature check and reports through isValid whether all of them are
 * present. Callers fill it with the setters, then call isValid before using the getters. isValid
 * stops at the first missing field, so only one message comes back at a time.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @Description : 验签入参
 */
@Keep
public class VerifySignatureJSParameter implements Validatable {
    /**
     * Zero is the int default, and isValid treats it as not set, so zero can never be a usable
     * algorithm code here.
     */
    private int algorithm;
    private String caUserId;
    private String plaintext;
    private String signature;
    /**
     * Boxed so that null means not supplied; isValid rejects null but accepts both true and false.
     */
    private Boolean pretreatmentPlaintext;
    private String signPublicKey;
    /**
     * Boxed like pretreatmentPlaintext: null fails validation, while false passes.
     */
    private Boolean cloudShield;


    public int getAlgorithm() {
        return algorithm;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    public String getPlaintext() {
        return plaintext;
    }

    public String getSignPublicKey() {
        return signPublicKey;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns the boxed value, so a caller that unboxes it gets a NullPointerException when it was
     * never set.
     */
    public Boolean isPretreatmentPlaintext() {
        return pretreatmentPlaintext;
    }

    /**
     * Checks run in field order and stop at the first failure, whose message names that field. For
     * example, with algorithm 3 and caUserId empty, the result is false with the caUserId message,
     * even if every later field is missing too. Only when all seven checks pass is a true result
     * built, with no message.
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (algorithm == 0) {
            return new ValidationResult<>(false, "algorithm不能为空");
        }
        if (StringUtils.isEmpty(caUserId)) {
            return new ValidationResult<>(false, "caUserId不能为空");
        }
        if (StringUtils.isEmpty(plaintext)) {
            return new ValidationResult<>(false, "plaintext不能为空");
        }
        if (StringUtils.isEmpty(signature)) {
            return new ValidationResult<>(false, "signature不能为空");
        }
        if (pretreatmentPlaintext == null) {
            return new ValidationResult<>(false, "pretreatmentPlaintext不能为空");
        }
        if(StringUtils.isEmpty(signPublicKey)) {
            return new ValidationResult<>(false, "signPublicKey不能为空");
        }
        if(cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }

        return new ValidationResult<>(true);
    }


    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    public void setPretreatmentPlaintext(Boolean pretreatmentPlaintext) {
        this.pretreatmentPlaintext = pretreatmentPlaintext;
    }

    public void setSignPublicKey(String signPublicKey) {
        this.signPublicKey = signPublicKey;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Prints every field, quoting the string ones; null fields print as null.
     */
    @Override
    public String toString() {
        return new StringBuffer("VerifySignatureJSParameter{")
                .append("algorithm=")
                .append(algorithm)
                .append(", caUserId='")
                .append(caUserId)
                .append('\'')
                .append(", plaintext='")
                .append(plaintext)
                .append('\'')
                .append(", signature='")
                .append(signature)
                .append('\'')
                .append(", pretreatmentPlaintext=")
                .append(pretreatmentPlaintext)
                .append(", signPublicKey='")
                .append(signPublicKey)
                .append('\'')
                .append(", cloudShield=")
                .append(cloudShield)
                .append('}')
                .toString();
    }
}
