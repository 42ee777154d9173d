/*
 * Holds a certificate-update request from JS made of a CA id, an order id and the cloud-shield
 * flag, all of which isValid requires. Fields are checked in that order, and the message for the
 * first missing one is returned.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @Description: js接口 更新证书参数对象
 */
@Keep
public class UpdateCertDateJSParameter implements Validatable {
    private String caId;
    private String orderId;
    private Boolean cloudShield;

    @Override
    public ValidationResult<Boolean, String> isValid() {
        // These three failure branches build ValidationResult from the message alone, while the
        // other classes here pass false explicitly. What the result reports as its flag therefore
        // depends on that one-argument constructor.
        if (StringUtils.isEmpty(caId)) {
            return new ValidationResult<>("caId不能为空");
        }
        if (StringUtils.isEmpty(orderId)) {
            return new ValidationResult<>("orderId不能为空");
        }
        if (cloudShield == null) {
            return new ValidationResult<>("cloudShield不能为空");
        }
        // This line is reached only when both ids are non-empty and cloudShield is non-null; a
        // cloudShield of false is allowed.
        return new ValidationResult<>(true);
    }

    public String getCaId() {
        return caId;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return new StringBuffer("UpdateCertDateJSParameter{")
                .append("caId='").append(caId).append('\'')
                .append(", orderId='").append(orderId).append('\'')
                .append(", cloudShield=").append(cloudShield)
                .append('}')
                .toString();
    }
}
