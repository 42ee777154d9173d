/*
 * Carries the two prompt texts for a security-code entry screen requested from JS, the first
 * prompt and the confirmation prompt, with getters, setters and a toString.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @Description: js接口 输入安全码界面参数对象
 */
@Keep
public class InputSecurityCodePageJSParameter implements Validatable {

    private String firstTip;
    private String confirmTip;

    /**
     * Only firstTip is required. confirmTip can be empty or null and still pass, so code that
     * reads getConfirmTip has to handle that case.
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(firstTip)) {
            return new ValidationResult<>(false, "提示不能为空");
        }
        return new ValidationResult<>(true);
    }

    public String getConfirmTip() {
        return confirmTip;
    }

    public String getFirstTip() {
        return firstTip;
    }

    public void setConfirmTip(String confirmTip) {
        this.confirmTip = confirmTip;
    }

    public void setFirstTip(String firstTip) {
        this.firstTip = firstTip;
    }

    @Override
    public String toString() {
        return "InputSecurityCodePageJSParameter{" +
                "firstTip='" + firstTip + '\'' +
                ", confirmTip='" + confirmTip + '\'' +
                '}';
    }
}
