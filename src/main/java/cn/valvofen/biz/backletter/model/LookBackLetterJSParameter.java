/*
 * A mutable bean of order, guarantee, bidder, project and section fields, plus a key string and a
 * symmetric algorithm, filled through setters and read through getters. isValid walks the required
 * fields in a fixed order and reports the name of the first one that is missing, so a caller can
 * check an instance before using it. The object travels between Android components as a
 * Parcelable: writeToParcel writes every field in one sequence, and CREATOR rebuilds it through
 * the protected constructor, which must read that same sequence. isOffSite derives a flag from
 * bidCategory, and toString prints most fields.
 */
package cn.valvofen.biz.backletter.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.pdf.model.EnumSymmetricEncryptAlgorithm;
import cn.valvofen.lib.util.model.ValidationResult;

/**
 * 查看退函链接对应的js接口所需要的参数
 */
@Keep
public class LookBackLetterJSParameter implements Parcelable {

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so renaming
     * it or making it non-static stops this type from being read back from a Parcel or from Intent
     * extras.
     */
    public static final Creator<LookBackLetterJSParameter> CREATOR = new Creator<LookBackLetterJSParameter>() {
        @Override
        public LookBackLetterJSParameter createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the parcel in exactly the
            // order writeToParcel produced it.
            return new LookBackLetterJSParameter(source);
        }

        @Override
        public LookBackLetterJSParameter[] newArray(int size) {
            // Returns an array of nulls of the requested size; no elements are created here.
            return new LookBackLetterJSParameter[size];
        }
    };
    /**
     * url
     */
    private String          url;
    /**
     * EncryptKey
     */
    private String          encryptKey;
    /**
     * encryptAlgorithm
     */
    private EnumSymmetricEncryptAlgorithm symmetricEncryptAlgorithm;
    /**
     * submited
     */
    private boolean         submited;
    /**
     * 提交时间
     */
    private Long            submitTime;
    /**
     * 交易中心host
     */
    private String          tradingCenterHost;
    /**
     * 订单号
     */
    private String          orderId;
    /**
     * 加密的订单号
     */
    private String          encryptedOrderId;
    /**
     * 证书
     */
    private String          cert;
    /**
     * 保函id
     */
    private String          elgId;
    /**
     * 担保机构id
     */
    private String          guaranteeOrgId;
    /**
     * 担保机构名称
     */
    private String          guaranteeOrgName;
    /**
     * 投标人id
     */
    private String          companyId;
    /**
     * 投标人名称
     */
    private String          companyName;
    /**
     * 营业执照号码
     */
    private String          licenseNumber;
    /**
     * 投标担保Id
     */
    private String          guaranteeId;
    /**
     * 认证码
     */
    private String          validateCode;
    /**
     * 投标保证金金额
     */
    private String          tenderBond;
    /**
     * 担保费用金额
     */
    private String          guaranteeFee;
    /**
     * 申请时间
     */
    private Long            applyTime;
    /**
     * Not optional: isValid fails with receiveDeadline when this is null. It is parceled through
     * writeValue, so a null deadline survives the round trip.
     */
    private Long            receiveDeadline;
    /**
     * 招标人项目ID
     */
    private String          projectId;
    /**
     * 招标人项目编码
     */
    private String          projectCode;
    /**
     * 招标人项目名称
     */
    private String          projectName;
    /**
     * 标段ID
     */
    private String          sectionId;
    /**
     * 标段编码
     */
    private String          sectionCode;
    /**
     * 标段名称
     */
    private String          sectionName;
    /**
     * 保函状态
     */
    private Integer         elgStatus;
    /**
     * 投标保函是否无效
     */
    private Integer         invalided;
    /**
     * 解密时间
     */
    private Long            decryptTime;
    /**
     * 保函担保类型
     */
    private Integer         guaranteeApplyType;
    /**
     * 保函出具时间
     */
    private Long            elgResultTime;
    /**
     * 是否已解密
     */
    private boolean         decrypted = false;
    /**
     * 标段类别，3 和 4 视为异地
     */
    private int             bidCategory;
    /**
     * 平台id
     */
    private String          platformId;
    /**
     * 退费状态
     */
    private Integer         drawBackFeeStatus;
    /**
     * 退费结束时间
     */
    private Long            drawBackEndTime;

    /**
     * Names returned as the second value of a failing ValidationResult from isValid. Each string
     * equals its field's name, so a caller can tell exactly which field is missing. Fields without
     * a constant here are never checked by isValid.
     */
    private static final String PROPERTY_URL                  = "url";
    private static final String PROPERTY_SUBMIT_TIME          = "submitTime";
    private static final String PROPERTY_TRADING_CENTER_HOST  = "tradingCenterHost";
    private static final String PROPERTY_ORDER_ID             = "orderId";
    private static final String PROPERTY_ENCRYPTED_ORDER_ID   = "encryptedOrderId";
    private static final String PROPERTY_CERT                 = "cert";
    private static final String PROPERTY_ELG_ID               = "elgId";
    private static final String PROPERTY_GUARANTEE_ORG_ID     = "guaranteeOrgId";
    private static final String PROPERTY_GUARANTEE_ORG_NAME   = "guaranteeOrgName";
    private static final String PROPERTY_COMPANY_ID           = "companyId";
    private static final String PROPERTY_COMPANY_NAME         = "companyName";
    private static final String PROPERTY_LICENSE_NUMBER       = "licenseNumber";
    private static final String PROPERTY_GUARANTEE_ID         = "guaranteeId";
    private static final String PROPERTY_TENDER_BOND          = "tenderBond";
    private static final String PROPERTY_APPLY_TIME           = "applyTime";
    private static final String PROPERTY_RECEIVE_DEADLINE     = "receiveDeadline";
    private static final String PROPERTY_PROJECT_ID           = "projectId";
    private static final String PROPERTY_PROJECT_CODE         = "projectCode";
    private static final String PROPERTY_PROJECT_NAME         = "projectName";
    private static final String PROPERTY_SECTION_ID           = "sectionId";
    private static final String PROPERTY_SECTION_CODE         = "sectionCode";
    private static final String PROPERTY_SECTION_NAME         = "sectionName";
    private static final String PROPERTY_ELG_STATUS           = "elgStatus";
    private static final String PROPERTY_INVALIDED            = "invalided";

    public Long getApplyTime() {
        return applyTime;
    }

    public int getBidCategory() {
        return bidCategory;
    }

    public String getCert() {
        return cert;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Long getDecryptTime() {
        return decryptTime;
    }

    public Long getDrawBackEndTime() {
        return drawBackEndTime;
    }

    public Integer getDrawBackFeeStatus() {
        return drawBackFeeStatus;
    }

    public String getElgId() {
        return elgId;
    }

    public Long getElgResultTime() {
        return elgResultTime;
    }

    public Integer getElgStatus() {
        return elgStatus;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getEncryptedOrderId() {
        return encryptedOrderId;
    }

    public Integer getGuaranteeApplyType() {
        return guaranteeApplyType;
    }

    public String getGuaranteeFee() {
        return guaranteeFee;
    }

    public String getGuaranteeId() {
        return guaranteeId;
    }

    public String getGuaranteeOrgId() {
        return guaranteeOrgId;
    }

    public String getGuaranteeOrgName() {
        return guaranteeOrgName;
    }

    public Integer getInvalided() {
        return invalided;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public Long getReceiveDeadline() {
        return receiveDeadline;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public EnumSymmetricEncryptAlgorithm getSymmetricEncryptAlgorithm() {
        return symmetricEncryptAlgorithm;
    }

    public String getTenderBond() {
        return tenderBond;
    }

    public String getTradingCenterHost() {
        return tradingCenterHost;
    }

    public String getUrl() {
        return url;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public boolean isDecrypted() {
        return decrypted;
    }

    /**
     * Derived from bidCategory alone. A category of 3 or 4 gives true, while 0 (the default of a
     * fresh instance), 1, 2 or 5 give false. Nothing stores the result, so it always follows the
     * current bidCategory.
     */
    public boolean isOffSite() {
        return bidCategory == 3 || bidCategory == 4;
    }

    public boolean isSubmited() {
        return submited;
    }

    /**
     * Checks required fields one after another and returns at the first failure, so each call
     * reports only one missing property even when several are absent. For example, an instance
     * with url set but no tradingCenterHost and no orderId reports tradingCenterHost. Strings must
     * pass StringUtils.isEmpty and boxed numbers must be non-null. encryptKey,
     * symmetricEncryptAlgorithm, validateCode, guaranteeFee, decryptTime, guaranteeApplyType,
     * elgResultTime, decrypted, bidCategory, platformId, drawBackFeeStatus and drawBackEndTime are
     * not examined.
     */
    public ValidationResult<Boolean, String> isValid() {

        if (StringUtils.isEmpty(url)) {
            return new ValidationResult<>(false, PROPERTY_URL);
        }

        // submitTime is required only once submited is true. An unsubmitted letter with a null
        // submitTime passes this step, while submited=true with a null submitTime fails with
        // submitTime before tradingCenterHost is even looked at.
        if (submited) {
            if (submitTime == null) {
                return new ValidationResult<>(false, PROPERTY_SUBMIT_TIME);
            }
        }

        if (StringUtils.isEmpty(tradingCenterHost)) {
            return new ValidationResult<>(false, PROPERTY_TRADING_CENTER_HOST);
        }
        if (StringUtils.isEmpty(orderId)) {
            return new ValidationResult<>(false, PROPERTY_ORDER_ID);
        }
        if (StringUtils.isEmpty(encryptedOrderId)) {
            return new ValidationResult<>(false, PROPERTY_ENCRYPTED_ORDER_ID);
        }
        if (StringUtils.isEmpty(cert)) {
            return new ValidationResult<>(false, PROPERTY_CERT);
        }
        if (StringUtils.isEmpty(elgId)) {
            return new ValidationResult<>(false, PROPERTY_ELG_ID);
        }
        if (StringUtils.isEmpty(guaranteeOrgId)) {
            return new ValidationResult<>(false, PROPERTY_GUARANTEE_ORG_ID);
        }
        if (StringUtils.isEmpty(guaranteeOrgName)) {
            return new ValidationResult<>(false, PROPERTY_GUARANTEE_ORG_NAME);
        }
        if (StringUtils.isEmpty(companyId)) {
            return new ValidationResult<>(false, PROPERTY_COMPANY_ID);
        }
        if (StringUtils.isEmpty(companyName)) {
            return new ValidationResult<>(false, PROPERTY_COMPANY_NAME);
        }
        if (StringUtils.isEmpty(licenseNumber)) {
            return new ValidationResult<>(false, PROPERTY_LICENSE_NUMBER);
        }
        if (StringUtils.isEmpty(guaranteeId)) {
            return new ValidationResult<>(false, PROPERTY_GUARANTEE_ID);
        }
        // Unlike the other strings, tenderBond is only tested for null, so an empty tenderBond
        // passes validation.
        if (tenderBond == null) {
            return new ValidationResult<>(false, PROPERTY_TENDER_BOND);
        }
        if (applyTime == null) {
            return new ValidationResult<>(false, PROPERTY_APPLY_TIME);
        }
        if (receiveDeadline == null) {
            return new ValidationResult<>(false, PROPERTY_RECEIVE_DEADLINE);
        }
        if (StringUtils.isEmpty(projectId)) {
            return new ValidationResult<>(false, PROPERTY_PROJECT_ID);
        }
        if (StringUtils.isEmpty(projectCode)) {
            return new ValidationResult<>(false, PROPERTY_PROJECT_CODE);
        }
        if (StringUtils.isEmpty(projectName)) {
            return new ValidationResult<>(false, PROPERTY_PROJECT_NAME);
        }
        if (StringUtils.isEmpty(sectionId)) {
            return new ValidationResult<>(false, PROPERTY_SECTION_ID);
        }
        if (StringUtils.isEmpty(sectionCode)) {
            return new ValidationResult<>(false, PROPERTY_SECTION_CODE);
        }
        if (StringUtils.isEmpty(sectionName)) {
            return new ValidationResult<>(false, PROPERTY_SECTION_NAME);
        }
        if (elgStatus == null) {
            return new ValidationResult<>(false, PROPERTY_ELG_STATUS);
        }
        if (invalided == null) {
            return new ValidationResult<>(false, PROPERTY_INVALIDED);
        }

        // Reached only when every check above has passed; the result is built with the flag alone
        // and no property name is passed.
        return new ValidationResult<>(true);
    }

    public void setApplyTime(Long applyTime) {
        this.applyTime = applyTime;
    }

    public void setBidCategory(int bidCategory) {
        this.bidCategory = bidCategory;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDecryptTime(Long decryptTime) {
        this.decryptTime = decryptTime;
    }

    public void setDecrypted(boolean decrypted) {
        this.decrypted = decrypted;
    }

    public void setDrawBackEndTime(Long drawBackEndTime) {
        this.drawBackEndTime = drawBackEndTime;
    }

    public void setDrawBackFeeStatus(Integer drawBackFeeStatus) {
        this.drawBackFeeStatus = drawBackFeeStatus;
    }

    public void setElgId(String elgId) {
        this.elgId = elgId;
    }

    public void setElgResultTime(Long elgResultTime) {
        this.elgResultTime = elgResultTime;
    }

    public void setElgStatus(Integer elgStatus) {
        this.elgStatus = elgStatus;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setEncryptedOrderId(String encryptedOrderId) {
        this.encryptedOrderId = encryptedOrderId;
    }

    public void setGuaranteeApplyType(Integer guaranteeApplyType) {
        this.guaranteeApplyType = guaranteeApplyType;
    }

    public void setGuaranteeFee(String guaranteeFee) {
        this.guaranteeFee = guaranteeFee;
    }

    public void setGuaranteeId(String guaranteeId) {
        this.guaranteeId = guaranteeId;
    }

    public void setGuaranteeOrgId(String guaranteeOrgId) {
        this.guaranteeOrgId = guaranteeOrgId;
    }

    public void setGuaranteeOrgName(String guaranteeOrgName) {
        this.guaranteeOrgName = guaranteeOrgName;
    }

    public void setInvalided(Integer invalided) {
        this.invalided = invalided;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setReceiveDeadline(Long receiveDeadline) {
        this.receiveDeadline = receiveDeadline;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public void setSubmited(boolean submited) {
        this.submited = submited;
    }

    /**
     * Takes a raw integer and stores the enum that EnumSymmetricEncryptAlgorithm.fromValue maps it
     * to. The parcel stores that enum's ordinal instead, so the integer passed here is not what
     * writeToParcel writes.
     */
    public void setSymmetricEncryptAlgorithm(int symmetricEncryptAlgorithm) {
        this.symmetricEncryptAlgorithm = EnumSymmetricEncryptAlgorithm.fromValue(symmetricEncryptAlgorithm);
    }

    public void setTenderBond(String tenderBond) {
        this.tenderBond = tenderBond;
    }

    public void setTradingCenterHost(String tradingCenterHost) {
        this.tradingCenterHost = tradingCenterHost;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    @Override
    public String toString() {
        // Appends fields in declaration order up to platformId. StringBuffer.append writes the
        // text null for a null argument, so an unset string field shows as 'null' inside quotes
        // and looks the same as the literal text null.
        return new StringBuffer("LookBackLetterJSParameter{")
                .append("url='").append(url).append('\'')
                .append(", encryptKey='").append(encryptKey).append('\'')
                .append(", symmetricEncryptAlgorithm=").append(symmetricEncryptAlgorithm)
                .append(", submited=").append(submited)
                .append(", submitTime=").append(submitTime)
                .append(", tradingCenterHost='").append(tradingCenterHost).append('\'')
                .append(", orderId='").append(orderId).append('\'')
                .append(", encryptedOrderId='").append(encryptedOrderId).append('\'')
                .append(", cert='").append(cert).append('\'')
                .append(", elgId='").append(elgId).append('\'')
                .append(", guaranteeOrgId='").append(guaranteeOrgId).append('\'')
                .append(", guaranteeOrgName='").append(guaranteeOrgName).append('\'')
                .append(", companyId='").append(companyId).append('\'')
                .append(", companyName='").append(companyName).append('\'')
                .append(", licenseNumber='").append(licenseNumber).append('\'')
                .append(", guaranteeId='").append(guaranteeId).append('\'')
                .append(", validateCode='").append(validateCode).append('\'')
                .append(", tenderBond='").append(tenderBond).append('\'')
                .append(", guaranteeFee='").append(guaranteeFee).append('\'')
                .append(", applyTime=").append(applyTime)
                .append(", receiveDeadline=").append(receiveDeadline)
                .append(", projectId='").append(projectId).append('\'')
                .append(", projectCode='").append(projectCode).append('\'')
                .append(", projectName='").append(projectName).append('\'')
                .append(", sectionId='").append(sectionId).append('\'')
                .append(", sectionCode='").append(sectionCode).append('\'')
                .append(", sectionName='").append(sectionName).append('\'')
                .append(", elgStatus=").append(elgStatus)
                .append(", invalided=").append(invalided)
                .append(", decryptTime=").append(decryptTime)
                .append(", guaranteeApplyType=").append(guaranteeApplyType)
                .append(", elgResultTime=").append(elgResultTime)
                .append(", decrypted=").append(decrypted)
                .append(", bidCategory=").append(bidCategory)
                .append(", platformId='").append(platformId).append('\'')
                .append('}')
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field in one fixed sequence, and the Parcel constructor reads them back in
        // the same sequence. Adding, removing or reordering a line here without the matching
        // change there shifts every later field and corrupts the read or makes it throw.
        dest.writeString(this.url);
        dest.writeString(this.encryptKey);
        // Stores the enum as its ordinal, with -1 standing for null. For example, the first
        // constant is written as 0 and read back via values()[0]. Reordering the enum's constants
        // changes which constant an ordinal maps to.
        dest.writeInt(this.symmetricEncryptAlgorithm == null ? -1 : this.symmetricEncryptAlgorithm.ordinal());
        // Booleans go into the parcel as a single byte, 1 for true and 0 for false; on reading,
        // any non-zero byte means true.
        dest.writeByte(this.submited ? (byte) 1 : (byte) 0);
        // writeValue records a type tag before the value, so a null Long is written as a null
        // marker and read back as null, not 0.
        dest.writeValue(this.submitTime);
        dest.writeString(this.tradingCenterHost);
        dest.writeString(this.orderId);
        dest.writeString(this.encryptedOrderId);
        dest.writeString(this.cert);
        dest.writeString(this.elgId);
        dest.writeString(this.guaranteeOrgId);
        dest.writeString(this.guaranteeOrgName);
        dest.writeString(this.companyId);
        dest.writeString(this.companyName);
        dest.writeString(this.licenseNumber);
        dest.writeString(this.guaranteeId);
        dest.writeString(this.validateCode);
        dest.writeString(this.tenderBond);
        dest.writeString(this.guaranteeFee);
        dest.writeValue(this.applyTime);
        dest.writeValue(this.receiveDeadline);
        dest.writeString(this.projectId);
        dest.writeString(this.projectCode);
        dest.writeString(this.projectName);
        dest.writeString(this.sectionId);
        dest.writeString(this.sectionCode);
        dest.writeString(this.sectionName);
        dest.writeValue(this.elgStatus);
        dest.writeValue(this.invalided);
        dest.writeValue(this.decryptTime);
        dest.writeValue(this.guaranteeApplyType);
        dest.writeValue(this.elgResultTime);
        dest.writeByte(this.decrypted ? (byte) 1 : (byte) 0);
        // bidCategory is a primitive int, so it is written with writeInt and has no null case.
        dest.writeInt(this.bidCategory);
        dest.writeString(this.platformId);
        // drawBackFeeStatus and drawBackEndTime come last in the parcel, and the constructor must
        // read them last as well.
        dest.writeValue(this.drawBackFeeStatus);
        dest.writeValue(this.drawBackEndTime);
    }

    /**
     * Leaves every field at its default: strings, boxed numbers and the algorithm are null,
     * submited and decrypted are false, and bidCategory is 0. Such an instance fails isValid at
     * url, and isOffSite returns false for it.
     */
    public LookBackLetterJSParameter() {
    }

    protected LookBackLetterJSParameter(Parcel in) {
        this.url = in.readString();
        this.encryptKey = in.readString();
        int tmpSymmetricEncryptAlgorithm = in.readInt();
        // Rebuilds the enum from its ordinal, with -1 mapping back to null. An ordinal outside the
        // current enum's range makes values()[n] throw ArrayIndexOutOfBoundsException.
        this.symmetricEncryptAlgorithm = tmpSymmetricEncryptAlgorithm == -1 ? null : EnumSymmetricEncryptAlgorithm.values()[tmpSymmetricEncryptAlgorithm];
        this.submited = in.readByte() != 0;
        // readValue returns the Long or the null that writeValue put in this slot. The cast
        // matches the type written here, so it must change together with the writer.
        this.submitTime = (Long) in.readValue(Long.class.getClassLoader());
        this.tradingCenterHost = in.readString();
        this.orderId = in.readString();
        this.encryptedOrderId = in.readString();
        this.cert = in.readString();
        this.elgId = in.readString();
        this.guaranteeOrgId = in.readString();
        this.guaranteeOrgName = in.readString();
        this.companyId = in.readString();
        this.companyName = in.readString();
        this.licenseNumber = in.readString();
        this.guaranteeId = in.readString();
        this.validateCode = in.readString();
        this.tenderBond = in.readString();
        this.guaranteeFee = in.readString();
        this.applyTime = (Long) in.readValue(Long.class.getClassLoader());
        this.receiveDeadline = (Long) in.readValue(Long.class.getClassLoader());
        this.projectId = in.readString();
        this.projectCode = in.readString();
        this.projectName = in.readString();
        this.sectionId = in.readString();
        this.sectionCode = in.readString();
        this.sectionName = in.readString();
        this.elgStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.invalided = (Integer) in.readValue(Integer.class.getClassLoader());
        this.decryptTime = (Long) in.readValue(Long.class.getClassLoader());
        this.guaranteeApplyType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.elgResultTime = (Long) in.readValue(Long.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 or 0 written for decrypted.
        this.decrypted = in.readByte() != 0;
        this.bidCategory = in.readInt();
        this.platformId = in.readString();
        this.drawBackFeeStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.drawBackEndTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }
}
