/*
 * Describes the signing party: the CA, the user within that CA, a key algorithm code, a public key
 * and a nested BSCloudCertInfo. isValid checks its own fields and then delegates to the
 * certificate's isValid. One call thus validates the whole tree and returns the first failure
 * found at either level.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.security.model.net.EnumCertAlgorithm;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;
import cn.valvofen.lib.util.text.StringUtils;

/**
 * 签名信息
 */
@Keep
public class BSSignInfo implements Validatable {

    /** 证书颁发机构Id */
    private String caId;

    /** CA机构内的用户ID */
    private String caUserId;

    /** 算法类型 */
    private Integer algorithm;

    /** 公钥 */
    private String pubKey;

    /** 证书信息 */
    private BSCloudCertInfo certInfo;

    public Integer getAlgorithm() {
        return algorithm;
    }

    public String getCaId() {
        return caId;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public BSCloudCertInfo getCertInfo() {
        return certInfo;
    }

    /**
     * Maps the stored code through fromValue on every call, with no caching. isValid treats a null
     * result as an unknown algorithm.
     */
    public EnumCertAlgorithm getEnumAlgorithm() {
        return EnumCertAlgorithm.fromValue(this.algorithm);
    }

    public String getPubKey() {
        return pubKey;
    }

    /**
     * Order matters. algorithm is null-checked before getEnumAlgorithm, so the code is never
     * mapped from null here, and certInfo is null-checked before its isValid is called. Example:
     * with every field filled but algorithm set to a code for which fromValue returns null, the
     * result is "algorithm未知".
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {

        if (StringUtils.isEmpty(this.caId)) {
            return new ValidationResult<>(false, "caId不能为空");
        }

        if (StringUtils.isEmpty(this.caUserId)) {
            return new ValidationResult<>(false, "caUserId不能为空");
        }

        if (this.algorithm == null) {
            return new ValidationResult<>(false, "algorithm不能为空");
        }

        if (getEnumAlgorithm() == null) {
            return new ValidationResult<>(false, "algorithm未知");
        }

        if (StringUtils.isEmpty(this.pubKey)) {
            return new ValidationResult<>(false, "pubKey不能为空");
        }

        if (this.certInfo == null) {
            return new ValidationResult<>(false, "certInfo不能为空");
        }
        // The nested result object is returned as is, so the caller sees the certificate's own
        // message, such as "licToken不能为空", rather than a wrapper.
        ValidationResult<Boolean, String> validationResult = this.certInfo.isValid();
        if (!validationResult.isValid()) {
            return validationResult;
        }

        return new ValidationResult<>(true);
    }

    public void setAlgorithm(Integer algorithm) {
        this.algorithm = algorithm;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setCertInfo(BSCloudCertInfo certInfo) {
        this.certInfo = certInfo;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BSSignInfo{");
        sb.append("caId='").append(caId).append('\'');
        sb.append(", caUserId='").append(caUserId).append('\'');
        sb.append(", algorithm=").append(algorithm);
        sb.append(", pubKey='").append(pubKey).append('\'');
        sb.append(", certInfo=").append(certInfo);
        sb.append('}');
        return sb.toString();
    }
}
