/*
 * Holds the settings for a bottom sheet: an optional title and subtitle, a cancel button label, a
 * list of action labels and a flag for cancelling on an outside touch. isValid checks the required
 * fields in a fixed order and reports only the first one that fails. The getters and setters only
 * read and write the fields.
 */
package cn.valvofen.lib.webview.core.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;
import cn.valvofen.lib.util.collections.CollectionsUtil;

import java.util.List;

@Keep
public class BottomActionSheetJSParameter implements Validatable {
    private String title;

    private String subTitle;

    private String cancelButtonName;

    private List<String> actionNames;

    /**
     * A boxed Boolean, so a value that was never set stays null and isValid can reject it; a
     * primitive would quietly default to false.
     */
    private Boolean cancelableOnTouchOutside;

    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(cancelButtonName)) {
            return new ValidationResult<>(false, "cancelButtonName不能为空");
        }
        // Only rejects a list that is missing or empty. The entries are not checked here, so a
        // list of blank labels gets through.
        if (CollectionsUtil.isEmpty(actionNames)) {
            return new ValidationResult<>(false, "actionNames不能为空");
        }
        if (cancelableOnTouchOutside == null) {
            return new ValidationResult<>(false, "cancelableOnTouchOutside不能为空");
        }
        // On success there is no message, only the true flag.
        return new ValidationResult<>(true);
    }

    public List<String> getActionNames() {
        return actionNames;
    }

    public String getCancelButtonName() {
        return cancelButtonName;
    }

    public Boolean getCancelableOnTouchOutside() {
        return cancelableOnTouchOutside;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setActionNames(List<String> actionNames) {
        this.actionNames = actionNames;
    }

    public void setCancelButtonName(String cancelButtonName) {
        this.cancelButtonName = cancelButtonName;
    }

    public void setCancelableOnTouchOutside(Boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "BottomActionSheetJSParameter{"
                + "title='"
                + title
                + '\''
                + ", subTitle='"
                + subTitle
                + '\''
                + ", cancelButtonName='"
                + cancelButtonName
                + '\''
                + ", actionNames="
                + actionNames
                + ", cancelableOnTouchOutside="
                + cancelableOnTouchOutside
                + '}';
    }
}
