/*
 * Holds the plain data of one electronic guarantee: identifiers, the issuing organisation, the
 * applicant company, project and section, money amounts and timestamps. Values only pass through
 * the getters and setters, which neither check nor convert them. Amounts stay as Strings, while
 * times and the channel are boxed Long and Integer, so any of them can be null. Fields are
 * package-private, so classes in the same package can also read and write them directly. @Keep
 * stops code shrinking from removing or renaming members, so lookups by field name still work.
 */
package cn.valvofen.biz.backletter.model;

import androidx.annotation.Keep;

/**
 * 电保函明文数据。
 */
@Keep
public class AppGuaranteePlainText {

    /**
     * 电子保函ID
     */
    String elgId;
    /**
     * 订单ID（加密）
     */
    String encryptedOrderId;
    /**
     * 电保函证书
     */
    String cert;
    /**
     * 保函开具机构ID
     */
    String guaranteeOrgId;
    /**
     * 保函开具机构名称
     */
    String guaranteeOrgName;
    /**
     * 投保人名称
     */
    String companyName;
    /**
     * 投保人营业执照号
     */
    String licenseNumber;
    /**
     * 订单ID
     */
    String orderId;

    /**
     * 保函ID
     */
    String guaranteeId;

    /**
     * 电保函防伪验证码
     */
    String validateCode;
    /**
     * 投标保证金金额
     */
    String tenderBond;
    /**
     * 保函费金额
     */
    String guaranteeFee;
    /**
     * 电保函文件地址
     */
    String elgUrl;

    /**
     * 开具电保函时间
     */
    Long applyTime;

    /**
     * 获取发放电保函的截止时间
     */
    Long receiveDeadline;

    /**
     * 项目ID
     */
    String projectId;

    /**
     * 项目编号
     */
    String projectCode;

    /**
     * 项目名称
     */
    String projectName;

    /**
     * 标段ID
     */
    String sectionId;

    /**
     * 标段编号
     */
    String sectionCode;

    /**
     * 标段名称
     */
    String sectionName;

    /**
     * 投标人的公司ID
     */
    String companyId;

    /**
     * 保函渠道
     */
    Integer guaranteeType;

    /**
     * 投标保函提交时间
     */
    Long submitTime;

    /**
     * 电子保函获取时间
     */
    Long elgResultTime;

    /**
     * Boxed: returns null when the time was never set, and unboxing that into a long throws
     * NullPointerException.
     */
    public Long getApplyTime() {
        return applyTime;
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

    public String getElgId() {
        return elgId;
    }

    /**
     * Same null rule as getApplyTime; no unit or time zone is applied here.
     */
    public Long getElgResultTime() {
        return elgResultTime;
    }

    /**
     * Returns the stored address as is; nothing here checks or loads it.
     */
    public String getElgUrl() {
        return elgUrl;
    }

    /**
     * Both this and getOrderId are held side by side; nothing here derives one from the other or
     * checks that they match.
     */
    public String getEncryptedOrderId() {
        return encryptedOrderId;
    }

    /**
     * The fee is returned as stored text; any parsing into a number is up to the caller.
     */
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

    /**
     * Returns null when no channel was set; this class does no mapping from the numbers to
     * channels.
     */
    public Integer getGuaranteeType() {
        return guaranteeType;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getOrderId() {
        return orderId;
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

    /**
     * Boxed like the other times, so comparing it with a current time needs a null check first.
     */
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

    /**
     * Same boxed-time rule as getApplyTime: null when never set.
     */
    public Long getSubmitTime() {
        return submitTime;
    }

    /**
     * Stored text, handled the same way as getGuaranteeFee.
     */
    public String getTenderBond() {
        return tenderBond;
    }

    /**
     * Returned unchanged; no check of the code's format happens here.
     */
    public String getValidateCode() {
        return validateCode;
    }

    /**
     * Accepts null and overwrites without validation; every setter below behaves the same way.
     */
    public void setApplyTime(Long applyTime) {
        this.applyTime = applyTime;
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

    public void setElgId(String elgId) {
        this.elgId = elgId;
    }

    public void setElgResultTime(Long elgResultTime) {
        this.elgResultTime = elgResultTime;
    }

    public void setElgUrl(String elgUrl) {
        this.elgUrl = elgUrl;
    }

    public void setEncryptedOrderId(String encryptedOrderId) {
        this.encryptedOrderId = encryptedOrderId;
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

    public void setGuaranteeType(Integer guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public void setTenderBond(String tenderBond) {
        this.tenderBond = tenderBond;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    /**
     * Builds a one-line dump of all 25 fields in declaration order. String fields are wrapped in
     * single quotes and boxed numbers are not, so an unset elgId prints as elgId='null' while an
     * unset applyTime prints as applyTime=null. Every stored value appears in full, including
     * cert, licenseNumber and validateCode.
     */
    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer("AppGuaranteePlainText{");
        buffer.append("elgId='").append(elgId).append('\'');
        buffer.append(", encryptedOrderId='").append(encryptedOrderId).append('\'');
        buffer.append(", cert='").append(cert).append('\'');
        buffer.append(", guaranteeOrgId='").append(guaranteeOrgId).append('\'');
        buffer.append(", guaranteeOrgName='").append(guaranteeOrgName).append('\'');
        buffer.append(", companyName='").append(companyName).append('\'');
        buffer.append(", licenseNumber='").append(licenseNumber).append('\'');
        buffer.append(", orderId='").append(orderId).append('\'');

        buffer.append(", guaranteeId='").append(guaranteeId).append('\'');

        buffer.append(", validateCode='").append(validateCode).append('\'');
        buffer.append(", tenderBond='").append(tenderBond).append('\'');
        buffer.append(", guaranteeFee='").append(guaranteeFee).append('\'');
        buffer.append(", elgUrl='").append(elgUrl).append('\'');
        buffer.append(", applyTime=").append(applyTime);
        buffer.append(", receiveDeadline=").append(receiveDeadline);
        buffer.append(", projectId='").append(projectId).append('\'');
        buffer.append(", projectCode='").append(projectCode).append('\'');
        buffer.append(", projectName='").append(projectName).append('\'');
        buffer.append(", sectionId='").append(sectionId).append('\'');
        buffer.append(", sectionCode='").append(sectionCode).append('\'');
        buffer.append(", sectionName='").append(sectionName).append('\'');
        buffer.append(", companyId='").append(companyId).append('\'');
        buffer.append(", guaranteeType=").append(guaranteeType);
        buffer.append(", submitTime=").append(submitTime);
        buffer.append(", elgResultTime=").append(elgResultTime);
        buffer.append('}');
        return buffer.toString();
    }

}
