/*
 * Result of a certificate-status query for one CA user: status holds an EnumExistStatus and
 * errorMsg describes a failure. It can be built empty and filled by setters, or all at once
 * through the three-argument constructor.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.security.model.EnumExistStatus;

/**
 * @Description: 证书状态查询结果
 */
@Keep
public class GetCertStatusResult {
    /**
     * CA用户标识
     */
    private String caUserId;
    /**
     * 证书状态
     */
    private EnumExistStatus status;
    /**
     * 错误信息
     */
    private String errorMsg;

    /**
     * The no-argument form leaves all three fields null until the setters run.
     */
    public GetCertStatusResult() {
    }

    public GetCertStatusResult(String caUserId, EnumExistStatus status, String errorMsg) {
        this.caUserId = caUserId;
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public EnumExistStatus getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setStatus(EnumExistStatus status) {
        this.status = status;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // status is printed by its enum name, or as "null" when it is unset.
        return "GetCertStatusResult{" +
                "caUserId='" + caUserId + '\'' +
                ", status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
