/*
 * Holds a status code, a sign type, a file digest and one of two sign-data objects, and validates
 * them. isValid requires fileDigest, then by sign type hands off to BSSignInfo.isValid for CA or
 * PuhuaSignatureInfo.isValid for PUHUA and returns that result unchanged. status plays no part in
 * validation.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

@Keep
public class SignInfoResponse implements Validatable {
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_CONTINUE_POOLING = 0;
    public static final int STATUS_COMPLETE = 1;

    /**
     * 状态：0=轮询，1=成功，-1=失败原因
     */
    private int status;
    private EnumSignType signType;
    private String fileDigest;
    private BSSignInfo signInfo;
    private PuhuaSignatureInfo puhuaInfo;

    public String getFileDigest() {
        return fileDigest;
    }

    public PuhuaSignatureInfo getPuhuaInfo() {
        return puhuaInfo;
    }

    public BSSignInfo getSignInfo() {
        return signInfo;
    }

    /**
     * Because the default is written back, toString prints null for signType until this getter has
     * run once.
     */
    public EnumSignType getSignType() {
        // Defaults to CA and remembers it when no type was set
        if (signType == null) {
            signType = EnumSignType.CA;
        }
        return signType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True when either sign-data object is present, whatever the sign type, so a CA response
     * holding only puhuaInfo still counts.
     */
    public boolean hasSignData() {
        return signInfo != null || puhuaInfo != null;
    }

    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(this.fileDigest)) {
            return new ValidationResult<>(false, "fileDigest不能为空");
        }

        // Switches on getSignType() rather than the field, so the switch never sees null, which
        // would throw NullPointerException; a type other than CA or PUHUA skips the sign-data
        // checks and reaches the success at the end.
        switch (getSignType()) {
            case CA: {
                if (this.signInfo == null) {
                    return new ValidationResult<>(false, "signInfo不能为空");
                } else {
                    return this.signInfo.isValid();
                }
            }
            case PUHUA: {
                if (this.puhuaInfo == null) {
                    return new ValidationResult<>(false, "puhuaInfo不能为空");
                } else {
                    return this.puhuaInfo.isValid();
                }
            }
        }
        return new ValidationResult<>(true);
    }

    public void setFileDigest(String fileDigest) {
        this.fileDigest = fileDigest;
    }

    public void setPuhuaInfo(PuhuaSignatureInfo puhuaInfo) {
        this.puhuaInfo = puhuaInfo;
    }

    public void setSignInfo(BSSignInfo signInfo) {
        this.signInfo = signInfo;
    }

    /**
     * Stores whatever EnumSignType.fromValue returns for the int; a null result is replaced by CA
     * on the next getSignType call.
     */
    public void setSignType(int type) {
        this.signType = EnumSignType.fromValue(type);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SignInfoResponse{" +
                "status=" + status +
                ", signType=" + signType +
                ", fileDigest='" + fileDigest + '\'' +
                ", signInfo=" + signInfo +
                ", puhuaInfo=" + puhuaInfo +
                '}';
    }

}
