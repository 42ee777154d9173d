/*
 * Carries the phone number for a certificate-restore verification-code request from JS, with a
 * getter, a setter and a toString.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @Description: js接口 发送证书恢复验证码 对象
 */
@Keep
public class SendRestoreUserKeyCodeJSParameter implements Validatable {
    private String phoneNumber;

    @Override
    public ValidationResult<Boolean, String> isValid() {
        // Only emptiness is checked. No length or digit checks are made, so any non-empty text
        // passes.
        if (StringUtils.isEmpty(phoneNumber)) {
            return new ValidationResult<>(false, "phoneNumber不能为空");
        }
        return new ValidationResult<>(true);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return new StringBuffer("SendRestoreUserKeyCodeJSParameter{")
                .append("phoneNumber='").append(phoneNumber).append('\'')
                .append('}')
                .toString();
    }
}
