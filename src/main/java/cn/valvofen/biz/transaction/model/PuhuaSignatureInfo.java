/*
 * Holds one set of signature data, made of a system code, an identifier, the signature content and
 * a version, and validates it. isValid checks sysCode, uniqueIdentifier and signInfo in that order
 * and returns a failed ValidationResult naming the first empty one. SignInfoResponse.isValid
 * returns this result unchanged when its sign type is PUHUA, so these rules also decide whether
 * such a response passes.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

@Keep
public class PuhuaSignatureInfo implements Validatable {
    private String sysCode;
    private String uniqueIdentifier;
    private String signInfo;
    /**
     * Optional: isValid ignores it, and it is only stored and printed.
     */
    private String version;

    public String getSignInfo() {
        return this.signInfo;
    }

    public String getSysCode() {
        return this.sysCode;
    }

    public String getUniqueIdentifier() {
        return this.uniqueIdentifier;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Example: sysCode set, uniqueIdentifier empty and signInfo empty gives only the
     * uniqueIdentifier message, while all three present gives success even with version null.
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(this.sysCode)) {
            return new ValidationResult<>(false, "sysCode不能为空");
        }
        if (StringUtils.isEmpty(this.uniqueIdentifier)) {
            return new ValidationResult<>(false, "uniqueIdentifier不能为空");
        }
        if (StringUtils.isEmpty(this.signInfo)) {
            return new ValidationResult<>(false, "signInfo不能为空");
        }
        return new ValidationResult<>(true);
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return new StringBuffer("PuhuaSignatureInfo{")
                .append("sysCode='").append(this.sysCode).append('\'')
                .append(", uniqueIdentifier='").append(this.uniqueIdentifier)
                .append('\'')
                .append(", signInfo='").append(this.signInfo).append('\'')
                .append(", version='").append(this.version).append('\'')
                .append('}')
                .toString();
    }
}
