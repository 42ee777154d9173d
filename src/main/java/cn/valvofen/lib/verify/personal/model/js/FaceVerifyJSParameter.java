/*
 * Carries the identity data for a face-verification request: a business type, an ID name, an ID
 * number and, for legal-entity checks, a license number. The business type arrives as an int and
 * is mapped to BusinessType on set. isValid tells whether the required fields are present for that
 * business type.
 */
package cn.valvofen.lib.verify.personal.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.verify.personal.model.BusinessType;

@Keep
public class FaceVerifyJSParameter {
    private BusinessType businessType;
    private String idName;


    private String idNO;
    private String licenseNumber;//用于法人认证

    public BusinessType getBusinessType() {
        return this.businessType;
    }

    public String getIdNO() {
        return this.idNO;
    }

    public String getIdName() {
        return this.idName;
    }

    public String getLicenseNumber() {
        return this.licenseNumber;
    }

    /**
     * Trace: a null type fails, and an empty name or ID number fails. With a LEGAL type and an
     * empty license number the result is false, and otherwise true. A non-LEGAL type with a name
     * and ID number passes even without a license number.
     */
    public boolean isValid() {
        if (businessType == null) {
            return false;
        } else if (StringUtils.isEmpty(idName) || StringUtils.isEmpty(idNO)) {
            return false;
        }
        if (businessType == BusinessType.LEGAL && StringUtils.isEmpty(this.licenseNumber)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * If BusinessType.fromValue yields null for the given int, isValid later reports false.
     */
    public void setBusinessType(int businessType) {
        this.businessType = BusinessType.fromValue(businessType);
    }

    public void setIdNO(String idNO) {
        this.idNO = idNO;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    @Override
    public String toString() {
        // licenseNumber is not included in this output.
        final StringBuffer sb = new StringBuffer("FaceVerifyJSParameter{");
        sb.append("businessType=").append(businessType);
        sb.append(", idName='").append(idName).append('\'');
        sb.append(", idNO='").append(idNO).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
