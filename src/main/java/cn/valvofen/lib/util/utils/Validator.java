package cn.valvofen.lib.util.utils;

import cn.valvofen.lib.util.model.Validatable;
import cn.valvofen.lib.util.model.ValidationResult;

public class Validator {

    /**
     * The object's own check; a missing object (e.g. JSON that did not parse) fails.
     */
    public static ValidationResult<Boolean, String> validate(Validatable validatable) {
        if (validatable == null) {
            return new ValidationResult<>(false, "参数为空");
        }
        ValidationResult<Boolean, String> result = validatable.isValid();
        return result != null ? result : new ValidationResult<>(false, "参数校验无结果");
    }
}
