/*
 * Holds the inputs for an encryption request made from JS: PIN, user id, text, cloud-shield flag,
 * encryption certificate and public key, and certificate algorithm. Each field has its own getter
 * and setter. Callers fill the fields and then call isValid, which checks them in declaration
 * order and returns the Chinese message for the first one missing; a true result means all seven
 * are present. The algorithm arrives as an int, and its setter converts it to an EnumAlgorithm.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @Description: js接口 加密参数对象
 */
@Keep
public class EncDataJSParameter implements Validatable {

    private String pin;
    private String caUserId;
    private String text;
    private Boolean cloudShield;
    private String encCert;
    private String encPublicKey;
    private EnumAlgorithm certAlgorithm;


    /**
     * The checks run in a fixed order and stop at the first failure, so the message names only the
     * earliest missing field. For example, with pin set and both caUserId and text empty, the
     * result is false with the caUserId message. cloudShield and certAlgorithm are checked only
     * against null, so a cloudShield of false passes.
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(pin)) {
            return new ValidationResult<>(false, "pin不能为空");
        }
        if (StringUtils.isEmpty(caUserId)) {
            return new ValidationResult<>(false, "caUserId不能为空");
        }
        if (StringUtils.isEmpty(text)) {
            return new ValidationResult<>(false, "text不能为空");
        }
        if (cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }
        if (StringUtils.isEmpty(encCert)) {
            return new ValidationResult<>(false, "encCert不能为空");
        }
        if (StringUtils.isEmpty(encPublicKey)) {
            return new ValidationResult<>(false, "encPublicKey不能为空");
        }
        if (certAlgorithm == null) {
            return new ValidationResult<>(false, "certAlgorithm不能为空");
        }
        return new ValidationResult<>(true);
    }

    public String getCaUserId() {
        return caUserId;
    }

    public EnumAlgorithm getCertAlgorithm() {
        return certAlgorithm;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getEncPublicKey() {
        return encPublicKey;
    }

    public String getPin() {
        return pin;
    }

    public String getText() {
        return text;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    /**
     * The int is mapped through EnumAlgorithm.fromValue. If that lookup yields null for the given
     * code, isValid later rejects the object with the certAlgorithm message.
     */
    public void setCertAlgorithm(int certAlgorithm) {
        this.certAlgorithm = EnumAlgorithm.fromValue(certAlgorithm);
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public void setEncPublicKey(String encPublicKey) {
        this.encPublicKey = encPublicKey;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Lists all seven fields in a fixed order, with string values quoted and null fields
        // printed as null.
        return new StringBuffer("EncDataJSParameter{")
                .append("pin='").append(pin).append('\'')
                .append(", caUserId='").append(caUserId).append('\'')
                .append(", text='").append(text).append('\'')
                .append(", cloudShield=").append(cloudShield)
                .append(", encCert='").append(encCert).append('\'')
                .append(", encPublicKey='").append(encPublicKey).append('\'')
                .append(", certAlgorithm=").append(certAlgorithm)
                .append('}')
                .toString();
    }
}
