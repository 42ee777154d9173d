/*
 * Describes a batch certificate-status query sent from JS: one certificate type and one algorithm
 * shared by the whole batch, plus a list of Data entries, one per key to check. isValid checks the
 * shared fields first, then the list, then calls each entry's own isValid, so one call validates
 * the whole request. The type and algorithm arrive as ints, and their setters convert them to
 * enums.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumCertType;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

import java.util.List;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * @Description: js接口 批量查询证书状态 对象
 */
@Keep
public class QueryCertStatusJSParameter implements Validatable {

    private EnumCertType certType;
    private EnumAlgorithm algorithm;
    private List<Data> datas;

    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (certType == null) {
            return new ValidationResult<>(false, "certType不能为空");
        }
        if (algorithm == null) {
            return new ValidationResult<>(false, "algorithm不能为空");
        }
        // A null or empty list fails here, so the loop below always sees at least one entry.
        if (datas == null || datas.size() == 0) {
            return new ValidationResult<>(false, "datas不能为空");
        }
        // Entries are checked in list order, and the first failing entry's result is returned
        // unchanged. That message names the field but not the entry's position. For example, with
        // three entries where only the second lacks publicKey, the result is that entry's
        // publicKey message.
        for (Data data : datas) {
            ValidationResult<Boolean, String> validationResult = data.isValid();
            if (!validationResult.isValid()) {
                return validationResult;
            }
        }
        return new ValidationResult<>(true);
    }

    public EnumAlgorithm getAlgorithm() {
        return algorithm;
    }

    public EnumCertType getCertType() {
        return certType;
    }

    /**
     * Returns the stored list reference itself, so changes made through it affect this object.
     */
    public List<Data> getDatas() {
        return datas;
    }

    /**
     * Stores the EnumAlgorithm.fromValue result for the int. If that result is null, isValid's
     * algorithm check rejects the object.
     */
    public void setAlgorithm(int algorithm) {
        this.algorithm = EnumAlgorithm.fromValue(algorithm);
    }

    /**
     * Stores the EnumCertType.fromValue result for the int. If that result is null, isValid's
     * certType check rejects the object.
     */
    public void setCertType(int certType) {
        this.certType = EnumCertType.fromValue(certType);
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        // datas is appended through the list's own toString, which prints each entry through
        // Data.toString.
        return new StringBuffer("QueryCertStatusJSParameter{")
                .append("certType=").append(certType)
                .append(", algorithm=").append(algorithm)
                .append(", datas=").append(datas)
                .append('}')
                .toString();
    }

    /**
     * One key in the batch, made of user id, public key, shield type and cloud-shield flag. All
     * four must be present for the entry to pass.
     */
    @Keep
    public static class Data implements Validatable {

        private String caUserId;
        private String publicKey;
        private String shieldType;
        private Boolean cloudShield;

        /**
         * Uses the same first-failure rule as the outer check, in the order caUserId, publicKey,
         * shieldType, cloudShield. cloudShield is checked only for null, so false passes.
         */
        @Override
        public ValidationResult<Boolean, String> isValid() {
            if (StringUtils.isEmpty(caUserId)) {
                return new ValidationResult<>(false, "caUserId不能为空");
            }
            if (StringUtils.isEmpty(publicKey)) {
                return new ValidationResult<>(false, "publicKey不能为空");
            }
            if (StringUtils.isEmpty(shieldType)) {
                return new ValidationResult<>(false, "shieldType不能为空");
            }
            if (cloudShield == null) {
                return new ValidationResult<>(false, "cloudShield不能为空");
            }
            return new ValidationResult<>(true);
        }

        public String getCaUserId() {
            return caUserId;
        }

        public Boolean getCloudShield() {
            return cloudShield;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getShieldType() {
            return shieldType;
        }

        public void setCaUserId(String caUserId) {
            this.caUserId = caUserId;
        }

        public void setCloudShield(Boolean cloudShield) {
            this.cloudShield = cloudShield;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setShieldType(String shieldType) {
            this.shieldType = shieldType;
        }

        @Override
        public String toString() {
            return new StringBuffer("Data{")
                    .append("caUserId='").append(caUserId).append('\'')
                    .append(", publicKey='").append(publicKey).append('\'')
                    .append(", shieldType='").append(shieldType).append('\'')
                    .append(", cloudShield=").append(cloudShield)
                    .append('}')
                    .toString();
        }
    }
}
