/*
 * Holds the inputs for restoring a user's certificate key from JS. The user proves identity either
 * with a phone number plus verification code or with a password, and isValid requires exactly one
 * of the two routes.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @Description: js接口 证书恢复 对象
 */
@Keep
public class RestoreUserKeyJSParameter implements Validatable {
    private String phoneNumber;
    private String code;
    private String password;

    @Override
    public ValidationResult<Boolean, String> isValid() {
        // The phone route counts as given only when phoneNumber and code are both non-null and
        // non-empty. A phone number without a code counts as absent.
        boolean phoneCodeNotEmpty = phoneNumber != null && code != null && StringUtils.isNotEmpty(phoneNumber) && StringUtils.isNotEmpty(code);
        boolean passwordNotEmpty = password != null && StringUtils.isNotEmpty(password);

        // Having both routes absent and having both present fail with different messages. For
        // example, a password with phoneNumber and code empty passes, and so does phoneNumber plus
        // code with no password.
        if (!phoneCodeNotEmpty && !passwordNotEmpty) {
            return new ValidationResult<>(false, "参数错误 [密码和验证码不能同时为空]");
        } else if (phoneCodeNotEmpty && passwordNotEmpty) {
            return new ValidationResult<>(false, "参数错误 [密码和验证码不能同时使用]");
        }
        return new ValidationResult<>(true);
    }

    public String getCode() {
        return code;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        // The text includes phoneNumber and code but leaves out password.
        return new StringBuffer("RestoreUserKeyJSParameter{")
                .append("phoneNumber='").append(phoneNumber).append('\'')
                .append(", code='").append(code).append('\'')
                .append('}')
                .toString();
    }
}
