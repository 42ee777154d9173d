/*
 * Holds one company record as returned by the company search, with 21 fields exposed through plain
 * getters and setters. The class declares no constructor, so the JSON mapper can build it with the
 * implicit no-arg constructor and fill it through the setters, whose names decide which JSON keys
 * are matched. InputCompanyActivity reads only the id, to start a join request, and logs the whole
 * object through toString.
 */
package cn.valvofen.lib.verify.company.model;

import androidx.annotation.Keep;

import java.util.Date;

/**
 * 企业信息结构体
 */
@Keep
public class BSCompanyInfo {

    /**
     * 地址
     */
    private String address;
    /**
     * 认证状态
     */
    private Integer authentication_status;
    /**
     * 授权Uri
     */
    private String authorizationUri;
    /**
     * 创建者Id
     */
    private String createUser;
    /**
     * 创建时间
     */
    private Date ctime;
    /**
     * 成立时间
     */
    private String estdate;
    /**
     * 企业Id
     */
    private String id;
    /**
     * 法人姓名
     */
    private String legalName;
    /**
     * 法人代表类型
     */
    private String legalType;
    /**
     * 执照流水号
     */
    private String licenceSerial;
    /**
     * 执照编号
     */
    private String licenseNo;
    /**
     * 掩码
     */
    private Integer mask;
    /**
     * 修改时间
     */
    private Date mtime;
    /**
     * 公司名称
     */
    private String name;
    /**
     * 经营期起始
     */
    private String operationFrom;
    /**
     * 经营范围
     */
    private String operationScope;
    /**
     * 经营期截止
     */
    private String operationTo;
    /**
     * 注册资本
     */
    private String registerCap;
    /**
     * 注册号
     */
    private String registerNo;
    /**
     * 注册机构
     */
    private String registerOrgCn;
    /**
     * 注册时间
     */
    private Date registerTime;

    /**
     * Each getter returns the stored field as is; any field whose key was missing from the JSON
     * stays null.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Boxed Integer, so an absent status stays null; unboxing it into an int would throw a
     * NullPointerException.
     */
    public Integer getAuthentication_status() {
        return authentication_status;
    }

    public String getAuthorizationUri() {
        return authorizationUri;
    }

    public String getCreateUser() {
        return createUser;
    }

    /**
     * ctime, mtime and registerTime are typed as Date, so the parser has to convert them, while
     * estdate and the operation period stay raw strings.
     */
    public Date getCtime() {
        return ctime;
    }

    public String getEstdate() {
        return estdate;
    }

    /**
     * This is the value handleQueryResult passes to joinCompany as the company id.
     */
    public String getId() {
        return id;
    }

    public String getLegalName() {
        return legalName;
    }

    public String getLegalType() {
        return legalType;
    }

    public String getLicenceSerial() {
        return licenceSerial;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public Integer getMask() {
        return mask;
    }

    public Date getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public String getOperationFrom() {
        return operationFrom;
    }

    public String getOperationScope() {
        return operationScope;
    }

    public String getOperationTo() {
        return operationTo;
    }

    /**
     * Registered capital is kept as text, so no numeric parsing or unit handling happens here.
     */
    public String getRegisterCap() {
        return registerCap;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public String getRegisterOrgCn() {
        return registerOrgCn;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    /**
     * Setters only assign, with no validation, so any value the JSON supplies, including null, is
     * stored unchanged.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The underscore in this setter name makes the mapped key authentication_status rather than a
     * camel-case form.
     */
    public void setAuthentication_status(Integer authentication_status) {
        this.authentication_status = authentication_status;
    }

    public void setAuthorizationUri(String authorizationUri) {
        this.authorizationUri = authorizationUri;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public void setEstdate(String estdate) {
        this.estdate = estdate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public void setLegalType(String legalType) {
        this.legalType = legalType;
    }

    public void setLicenceSerial(String licenceSerial) {
        this.licenceSerial = licenceSerial;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setMask(Integer mask) {
        this.mask = mask;
    }

    public void setMtime(Date mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationFrom(String operationFrom) {
        this.operationFrom = operationFrom;
    }

    public void setOperationScope(String operationScope) {
        this.operationScope = operationScope;
    }

    public void setOperationTo(String operationTo) {
        this.operationTo = operationTo;
    }

    public void setRegisterCap(String registerCap) {
        this.registerCap = registerCap;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

    public void setRegisterOrgCn(String registerOrgCn) {
        this.registerOrgCn = registerOrgCn;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    @Override
    public String toString() {
        // Prints all 21 fields; strings are quoted, so a null id shows as id='null', while Date
        // and Integer values appear unquoted. The output feeds the %s in the query success log
        // line.
        return "BSCompanyInfo{" +
                "id='" + id + '\'' +
                ", legalName='" + legalName + '\'' +
                ", createUser='" + createUser + '\'' +
                ", licenseNo='" + licenseNo + '\'' +
                ", registerNo='" + registerNo + '\'' +
                ", legalType='" + legalType + '\'' +
                ", registerOrgCn='" + registerOrgCn + '\'' +
                ", registerTime=" + registerTime +
                ", name='" + name + '\'' +
                ", registerCap='" + registerCap + '\'' +
                ", address='" + address + '\'' +
                ", estdate='" + estdate + '\'' +
                ", operationFrom='" + operationFrom + '\'' +
                ", operationTo='" + operationTo + '\'' +
                ", operationScope='" + operationScope + '\'' +
                ", licenceSerial='" + licenceSerial + '\'' +
                ", authentication_status=" + authentication_status +
                ", authorizationUri='" + authorizationUri + '\'' +
                ", mask=" + mask +
                ", ctime=" + ctime +
                ", mtime=" + mtime +
                '}';
    }
}
