/*
 * Holds the inputs for decrypting several ciphertexts in one call with a certificate's key.
 * isValid walks the fields in a fixed order and returns a failed ValidationResult with the first
 * missing field's message. Only after that does it check the cloud-shield fields: encCAKeyLabel
 * and encLicToken are required only when cloudShield is true. The algorithm arrives as an int and
 * its setter turns it into an EnumAlgorithm.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

import java.util.List;

/**
 * 批量数据解密 接口参数模型类
 */
@Keep
public class BatchDecryptDatasJSParameter implements Validatable {
    private String caId;

    private String caUserId;

    /**
     * 证书密码
     */
    private String pin;

    /**
     * 密文数据
     */
    private List<String> ciphertexts;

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

    public List<String> getCiphertexts() {
        return ciphertexts;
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
        // The list must be non-null and hold at least one entry. The entries themselves are not
        // checked, so a list of empty strings passes.
        if (ciphertexts == null || ciphertexts.size() == 0) {
            return new ValidationResult<>(false, "ciphertexts不能为空");
        }
        // certAlgorithm holds whatever EnumAlgorithm.fromValue produced in the setter. If that was
        // null, or the setter was never called, the request fails here.
        if (certAlgorithm == null) {
            return new ValidationResult<>(false, "certAlgorithm不能为空");
        }
        // This null check must stay before the if below, because unboxing a null Boolean there
        // would throw NullPointerException.
        if (cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }
        // Example: cloudShield false with both encrypted fields empty passes. cloudShield true
        // with encCAKeyLabel set and encLicToken empty fails with the encLicToken message.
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
     * Takes the numeric code and stores the enum, so getCertAlgorithm returns the converted value
     * rather than the int.
     */
    public void setCertAlgorithm(int certAlgorithm) {
        this.certAlgorithm = EnumAlgorithm.fromValue(certAlgorithm);
    }


    public void setCiphertexts(List<String> ciphertexts) {
        this.ciphertexts = ciphertexts;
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
        return "BatchDecryptDatasJSParameter{" +
                "caId='" + caId + '\'' +
                ", caUserId='" + caUserId + '\'' +
                ", pin='" + pin + '\'' +
                ", ciphertexts=" + ciphertexts +
                ", certAlgorithm=" + certAlgorithm +
                ", cloudShield=" + cloudShield +
                ", encCAKeyLabel='" + encCAKeyLabel + '\'' +
                ", encLicToken='" + encLicToken + '\'' +
                '}';
    }
}
