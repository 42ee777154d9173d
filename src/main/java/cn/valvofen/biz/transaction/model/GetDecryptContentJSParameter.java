/*
 * Holds the request for fetching decrypted content by QR code for a company, with an optional uuid
 * and a pre-decrypt flag. Compared with DecryptDataJSParameter, it carries no PIN and checks
 * companyId before qrCode.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;
import cn.valvofen.lib.util.text.StringUtils;

/**
 * 获取解密内容请求参数
 */
@Keep
public class GetDecryptContentJSParameter implements Validatable {

    /** 唯一标识 */
    private String uuid;

    /** 请求公司 */
    private String companyId;

    /** 需要解密的二维码 */
    private String qrCode;

    /** 是否预解密 */
    private Boolean preDecrypt;

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Boxed, so it is null until set; unboxing it before isValid succeeds can throw
     * NullPointerException.
     */
    public Boolean getPreDecrypt() {
        return preDecrypt;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Returns the first failure among companyId and qrCode (each non-null and non-empty) and
     * preDecrypt (non-null); uuid is never checked. With companyId and qrCode both empty, the
     * message names only companyId.
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {

        if (StringUtils.isEmpty(companyId)) {
            return new ValidationResult<>(false, "companyId不能为空");
        }

        if (StringUtils.isEmpty(qrCode)) {
            return new ValidationResult<>(false, "qrCode不能为空");
        }

        if (preDecrypt == null) {
            return new ValidationResult<>(false, "preDecrypt不能为空");
        }

        return new ValidationResult<>(true);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Accepts null, which isValid then reports as "preDecrypt不能为空".
     */
    public void setPreDecrypt(Boolean preDecrypt) {
        this.preDecrypt = preDecrypt;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GetDecryptContentJSParameter{");
        sb.append("uuid='").append(uuid).append('\'');
        sb.append(", companyId='").append(companyId).append('\'');
        sb.append(", qrCode='").append(qrCode).append('\'');
        sb.append(", preDecrypt=").append(preDecrypt);
        sb.append('}');
        return sb.toString();
    }
}
