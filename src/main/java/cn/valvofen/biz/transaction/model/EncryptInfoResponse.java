/*
 * Carries the polling reply for decryption: a status code, a list of EncryptInfo entries, a
 * third-party public key and an algorithm code. The STATUS constants define the codes. getStatus
 * and getDecryptInfos never return null, so callers can branch on status and iterate the list
 * without null checks.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

import java.util.ArrayList;
import java.util.List;

/**
 * 解密响应对象
 */
@Keep
public class EncryptInfoResponse implements Validatable {

    /** 获取解密内容完成 */
    public static final int STATUS_COMPLETE = 1;

    /** 继续轮询 */
    public static final int STATUS_CONTINUE_POOLING = 0;

    /** 错误 */
    public static final int STATUS_ERROR = -1;

    /** 解密信息列表 */
    private List<EncryptInfo> decryptInfos;

    /** 状态 */
    private Integer status;

    /** 第三方公钥 */
    private String thirdPubKey;

    /**
     * 算法类型
     */
    private Integer algorithm;

    public Integer getAlgorithm() {
        return algorithm;
    }

    /**
     * Creates and stores an empty list on first access if none was set. Later calls return that
     * same list, so items added to it stay in the response.
     */
    public List<EncryptInfo> getDecryptInfos() {
        if (this.decryptInfos == null) {
            this.decryptInfos = new ArrayList<>();
        }
        return decryptInfos;
    }

    /**
     * A missing status reads as STATUS_ERROR (-1), so a reply without a status is taken neither as
     * complete nor as a reason to keep polling.
     */
    public int getStatus() {
        if (this.status == null) {
            return STATUS_ERROR;
        }
        return this.status;
    }

    public String getThirdPubKey() {
        return thirdPubKey;
    }

    /**
     * Only the entries are validated; status, thirdPubKey and algorithm are not checked. A null or
     * empty list passes. Otherwise the first invalid entry's result is returned: if the second of
     * three entries has no caId, the result is "caId不能为空".
     */
    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (this.decryptInfos != null) {
            for (EncryptInfo decryptInfo : decryptInfos) {
                ValidationResult<Boolean, String> result = decryptInfo.isValid();
                if (!result.isValid()) {
                    return result;
                }
            }
        }

        return new ValidationResult<>(true);
    }

    public void setAlgorithm(Integer algorithm) {
        this.algorithm = algorithm;
    }

    public void setDecryptInfos(List<EncryptInfo> decryptInfos) {
        this.decryptInfos = decryptInfos;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setThirdPubKey(String thirdPubKey) {
        this.thirdPubKey = thirdPubKey;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EncryptInfoResponse{");
        sb.append("decryptInfos=").append(decryptInfos);
        sb.append(", status=").append(status);
        sb.append(", thirdPubKey='").append(thirdPubKey).append('\'');
        sb.append(", algorithm=").append(algorithm);
        sb.append('}');
        return sb.toString();
    }
}
