/*
 * Holds the parameters of a stamping request: provider values, CA company and user IDs, a PIN,
 * sign and hash algorithm codes, the files to stamp, the signing certificate and public key, and a
 * cloud-shield switch with its key label and licence token. isValid checks these in a fixed order
 * and returns the first failure as a ValidationResult whose message names the field. Each file
 * entry is checked by DocStampFileInfo.isValid, and its message is passed through unchanged.
 * Numeric and flag fields are boxed, so a value never set stays null and isValid can tell it apart
 * from zero or false.
 */
package cn.valvofen.lib.doc.stamp.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

import java.util.List;

import cn.valvofen.lib.util.collections.CollectionsUtil;

@Keep
public class DocStampJSParameter implements Validatable {

    /**
     * Integer codes for the sign algorithm. isValid checks signAlgorithm for presence only, so any
     * integer passes there.
     */
    public static final int SIGN_ALGORITHM_RSA = 1;
    public static final int SIGN_ALGORITHM_SM2 = 2;
    /**
     * Integer codes for the hash algorithm, likewise not compared by isValid. The sign and hash
     * codes share the numbers 1 and 2, so a value only has meaning together with the field that
     * stores it.
     */
    public static final int HASH_ALGORITHM_RAW = 1;
    public static final int HASH_ALGORITHM_SM3 = 2;

    /**
     * String value that isValid requires to be non-empty. The Integer signProvider below is a
     * separate field and is only required to be non-null.
     */
    private String signStampProvider;
    private Integer signProvider;
    private String caCompanyId;
    private String caUserId;
    private String pin;
    private Integer signAlgorithm;
    private Integer hashAlgorithm;
    /**
     * isValid requires this list to be non-empty and every entry to pass its own isValid.
     */
    private List<DocStampFileInfo> fileInfos;
    private String signCert;
    private String signPublicKey;
    /**
     * Boxed flag that isValid requires to be set. When true, it also makes signCAKeyLabel and
     * signLicToken mandatory; when false, those two may stay empty.
     */
    private Boolean cloudShield;
    private String signCAKeyLabel;
    private String signLicToken;

    public String getCaCompanyId() {
        return caCompanyId;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public Boolean getCloudShield() {
        return cloudShield;
    }

    /**
     * Returns the stored list itself, which stays null until setFileInfos is called, since nothing
     * initialises it.
     */
    public List<DocStampFileInfo> getFileInfos() {
        return fileInfos;
    }

    public Integer getHashAlgorithm() {
        return hashAlgorithm;
    }

    public String getPin() {
        return pin;
    }

    public Integer getSignAlgorithm() {
        return signAlgorithm;
    }

    public String getSignCAKeyLabel() {
        return signCAKeyLabel;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getSignLicToken() {
        return signLicToken;
    }

    public Integer getSignProvider() {
        return signProvider;
    }

    public String getSignPublicKey() {
        return signPublicKey;
    }

    public String getSignStampProvider() {
        return signStampProvider;
    }

    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(signStampProvider)) {
            return new ValidationResult<>(false, "signStampProvider不能为空");
        }
        if (null == signProvider) {
            return new ValidationResult<>(false, "signProvider不能为空");
        }
        if (StringUtils.isEmpty(caCompanyId)) {
            return new ValidationResult<>(false, "caCompanyId不能为空");
        }
        if (StringUtils.isEmpty(caUserId)) {
            return new ValidationResult<>(false, "caUserId不能为空");
        }
        if (StringUtils.isEmpty(pin)) {
            return new ValidationResult<>(false, "pin不能为空");
        }
        if (null == signAlgorithm) {
            return new ValidationResult<>(false, "signAlgorithm不能为空");
        }
        if (null == hashAlgorithm) {
            return new ValidationResult<>(false, "hashAlgorithm不能为空");
        }
        // An empty list is rejected here, before the loop, so the loop below always sees at least
        // one entry.
        if (CollectionsUtil.isEmpty(fileInfos)) {
            return new ValidationResult<>(false, "fileInfos不能为空");
        }
        // Any failing entry ends validation with that entry's own message, such as "path不能为空", and
        // the message does not say which entry it came from.
        for (DocStampFileInfo fileInfo : fileInfos) {
            ValidationResult<Boolean, String> validationResult = fileInfo.isValid();
            if (!validationResult.isValid()) {
                return new ValidationResult<>(false, validationResult.getMessage());
            }
        }
        // The certificate and public key are checked after the files, so a bad file entry is
        // reported before a missing certificate.
        if (StringUtils.isEmpty(signCert)) {
            return new ValidationResult<>(false, "signCert不能为空");
        }
        if (StringUtils.isEmpty(signPublicKey)) {
            return new ValidationResult<>(false, "signPublicKey不能为空");
        }
        // This null check must come before the if below, which unboxes cloudShield and would throw
        // NullPointerException on null.
        if (null == cloudShield) {
            return new ValidationResult<>(false, "cloudShield不能为空");
        }
        // The label and token matter only for cloud shield. With cloudShield false, an empty
        // signCAKeyLabel and signLicToken still yield a valid result.
        if (cloudShield) {
            if (StringUtils.isEmpty(signCAKeyLabel)) {
                return new ValidationResult<>(false, "signCAKeyLabel不能为空");
            }
            if (StringUtils.isEmpty(signLicToken)) {
                return new ValidationResult<>(false, "signLicToken不能为空");
            }
        }
        // Reached only when every required field and every file entry has passed.
        return new ValidationResult<>(true);
    }

    public void setCaCompanyId(String caCompanyId) {
        this.caCompanyId = caCompanyId;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    /**
     * Passing null here makes isValid fail even when every other field is filled.
     */
    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    /**
     * Stores the given list reference, so later changes to that list are seen by isValid.
     */
    public void setFileInfos(List<DocStampFileInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public void setHashAlgorithm(Integer hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSignAlgorithm(Integer signAlgorithm) {
        this.signAlgorithm = signAlgorithm;
    }

    public void setSignCAKeyLabel(String signCAKeyLabel) {
        this.signCAKeyLabel = signCAKeyLabel;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public void setSignLicToken(String signLicToken) {
        this.signLicToken = signLicToken;
    }

    public void setSignProvider(Integer signProvider) {
        this.signProvider = signProvider;
    }

    public void setSignPublicKey(String signPublicKey) {
        this.signPublicKey = signPublicKey;
    }

    public void setSignStampProvider(String signStampProvider) {
        this.signStampProvider = signStampProvider;
    }

    @Override
    public String toString() {
        // Prints every field as it is currently set, with the nested file entries rendered through
        // their own toString.
        final StringBuffer sb = new StringBuffer("DocStampJSParameter{");
        sb.append("signStampProvider='").append(signStampProvider).append('\'');
        sb.append(", signProvider=").append(signProvider);
        sb.append(", caCompanyId='").append(caCompanyId).append('\'');
        sb.append(", caUserId='").append(caUserId).append('\'');
        sb.append(", pin='").append(pin).append('\'');
        sb.append(", signAlgorithm=").append(signAlgorithm);
        sb.append(", hashAlgorithm=").append(hashAlgorithm);
        sb.append(", fileInfos=").append(fileInfos);
        sb.append(", signCert='").append(signCert).append('\'');
        sb.append(", signPublicKey='").append(signPublicKey).append('\'');
        sb.append(", cloudShield=").append(cloudShield);
        sb.append(", signCAKeyLabel='").append(signCAKeyLabel).append('\'');
        sb.append(", signLicToken='").append(signLicToken).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * One file to stamp: a stamp rule code with its rule info, the stamp data, a file path, a type
     * code and a public flag. isValid requires all six.
     */
    @Keep
    public static class DocStampFileInfo implements Validatable {

        private Integer stampRule;
        private String stampRuleInfo;
        private String stampData;
        private String path;
        private Integer type;
        /**
         * Read and written through getPublic and setPublic.
         */
        private Boolean isPublic;

        public String getPath() {
            return path;
        }

        public Boolean getPublic() {
            return isPublic;
        }

        public String getStampData() {
            return stampData;
        }

        public Integer getStampRule() {
            return stampRule;
        }

        public String getStampRuleInfo() {
            return stampRuleInfo;
        }

        public Integer getType() {
            return type;
        }

        @Override
        public ValidationResult<Boolean, String> isValid() {
            if (null == stampRule) {
                return new ValidationResult<>(false, "stampRule不能为空");
            }
            if (StringUtils.isEmpty(stampRuleInfo)) {
                return new ValidationResult<>(false, "stampRuleInfo不能为空");
            }
            if (StringUtils.isEmpty(stampData)) {
                return new ValidationResult<>(false, "stampData不能为空");
            }
            if (StringUtils.isEmpty(path)) {
                return new ValidationResult<>(false, "path不能为空");
            }
            if (null == type) {
                return new ValidationResult<>(false, "type不能为空");
            }
            // isPublic set to false is accepted; only null fails.
            if (null == isPublic) {
                return new ValidationResult<>(false, "isPublic不能为空");
            }
            return new ValidationResult<>(true);
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPublic(Boolean aPublic) {
            isPublic = aPublic;
        }

        public void setStampData(String stampData) {
            this.stampData = stampData;
        }

        public void setStampRule(Integer stampRule) {
            this.stampRule = stampRule;
        }

        public void setStampRuleInfo(String stampRuleInfo) {
            this.stampRuleInfo = stampRuleInfo;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints the six fields in the order isValid checks them.
            final StringBuffer sb = new StringBuffer("DocStampFileInfo{");
            sb.append("stampRule=").append(stampRule);
            sb.append(", stampRuleInfo='").append(stampRuleInfo).append('\'');
            sb.append(", stampData='").append(stampData).append('\'');
            sb.append(", path='").append(path).append('\'');
            sb.append(", type=").append(type);
            sb.append(", isPublic=").append(isPublic);
            sb.append('}');
            return sb.toString();
        }
    }

}
