/*
 * Carries what a PIN-entry dialog opened from JS needs to identify its shield: the id, display
 * name, index and whether it is a cloud shield. All four are required, and isValid returns the
 * message for the first one missing.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @Description: js接口 显示输入PIN码对话框参数对象
 */
@Keep
public class ShowInputPinDialogJSParameter implements Validatable {

    private String shieldId;
    private String shieldName;
    /**
     * This is a boxed Integer, so an absent index stays null and can be told apart from index 0.
     * isValid rejects only null, so 0 and negative values pass.
     */
    private Integer shieldIndex;
    private Boolean cloudShield;

    /**
     * The checks run in the order shieldId, shieldName, shieldIndex, cloudShield. The two strings
     * must be non-empty, while the other two only need to be non-null.
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(shieldId)) {
            return new ValidationResult<>(false, "shieldId不能为空");
        }
        if (StringUtils.isEmpty(shieldName)) {
            return new ValidationResult<>(false, "shieldName不能为空");
        }
        if(shieldIndex == null){
            return new ValidationResult<>(false, "shieldIndex不能为空");
        }
        if(cloudShield == null){
            return new ValidationResult<>(false,"cloudShield不能为空");
        }
        return new ValidationResult<>(true);
    }

    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    public String getShieldId() {
        return shieldId;
    }

    public Integer getShieldIndex() {
        return shieldIndex;
    }

    public String getShieldName() {
        return shieldName;
    }

    public void setShieldId(String shieldId) {
        this.shieldId = shieldId;
    }

    public void setShieldIndex(Integer shieldIndex) {
        this.shieldIndex = shieldIndex;
    }

    public void setShieldName(String shieldName) {
        this.shieldName = shieldName;
    }

    @Override
    public String toString() {
        // Lists all four fields, with strings quoted and null fields printed as null.
        return new StringBuffer("ShowInputPinDialogJSParameter{")
                .append("shieldId='").append(shieldId).append('\'')
                .append(", shieldName='").append(shieldName).append('\'')
                .append(", shieldIndex=").append(shieldIndex)
                .append(", cloudShield=").append(cloudShield)
                .append('}')
                .toString();
    }
}
