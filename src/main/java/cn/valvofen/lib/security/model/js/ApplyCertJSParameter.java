/*
 * Holds the parameters for a certificate application, filled through setters and checked by
 * isValid before use. isValid tests the fields in a fixed order and returns a failed
 * ValidationResult carrying a message for the first missing one, or a successful result once all
 * four are present.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * 申请证书的参数
 */
@Keep
public class ApplyCertJSParameter implements Validatable {
    /**
     * CA identifier; isValid rejects it when StringUtils.isEmpty reports it empty.
     */
    private String caId;
    /**
     * 订单id
     */
    private String orderId;
    private String companyId;

    /**
     * 是否云盾用户
     */
    private Boolean cloudShield;

    public String getCaId() {
        return caId;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(caId)) {
            return new ValidationResult<>(false, "caId不能为空");
        }
        if (StringUtils.isEmpty(orderId)) {
            return new ValidationResult<>(false, "orderId不能为空");
        }
        if (companyId == null) {
            return new ValidationResult<>(false, "companyId不能为空");
        }
        if (cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }

        return new ValidationResult<>(true);
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "ApplyCertJSParameter{" +
                "caId='" + caId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", cloudShield=" + cloudShield +
                '}';
    }
}
