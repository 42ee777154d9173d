/*
 * Holds the options for a PIN-creation screen opened from JS: whether a cloud shield is used, the
 * shield id, whether the PIN is being reset, and an access token. isValid links these fields, so
 * whether shieldId and accessToken are required depends on the two Boolean flags. Both flags must
 * be non-null for the object to pass.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @Description: js接口 创建PIN码参数对象
 */
@Keep
public class ShowCreatePinPageJSParameter implements Validatable {

    private Boolean cloudShield;
    private String shieldId;
    private Boolean resetPin;
    private String accessToken;

    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (cloudShield == null) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }
        // shieldId is required only for a cloud shield; with cloudShield false it can stay empty.
        // cloudShield was null-checked just above, so unboxing it here cannot throw.
        if (cloudShield && StringUtils.isEmpty(shieldId)) {
            return new ValidationResult<>(false, "shieldId不能为空");
        }
        if (resetPin == null) {
            return new ValidationResult<>(false, "resetPin不能为空");
        }
        // A reset is allowed only for a cloud shield, and then it also needs an access token. For
        // example, resetPin true with cloudShield false fails with the message that the phone
        // shield does not support changing the PIN. resetPin false needs no token whatever
        // cloudShield is.
        if(resetPin){
            if (!cloudShield) {
                return new ValidationResult<>(false, "手机盾不支持修改PIN");
            }
            if(StringUtils.isEmpty(accessToken)){
                return new ValidationResult<>(false, "accessToken不能为空");
            }
        }
        return new ValidationResult<>(true);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    public Boolean getResetPin() {
        return resetPin;
    }

    public String getShieldId() {
        return shieldId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setResetPin(Boolean resetPin) {
        this.resetPin = resetPin;
    }

    public void setShieldId(String shieldId) {
        this.shieldId = shieldId;
    }

    @Override
    public String toString() {
        return new StringBuffer("ShowCreatePinPageJSParameter{")
                .append("cloudShield=").append(cloudShield)
                .append(", shieldId='").append(shieldId).append('\'')
                .append(", resetPin=").append(resetPin)
                .append(", accessToken='").append(accessToken).append('\'')
                .append('}')
                .toString();
    }
}
