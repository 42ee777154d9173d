/*
 * Gathers what is known about one signing user: CA identity, PIN and tokens, personal and company
 * details, bank account data, certificate type, public key and per-algorithm business numbers. It
 * is passed to the ISecurity calls that query, sign, verify and decrypt. It is a mutable bean
 * built around a required CA company id; all other fields start null and are set one by one, while
 * the two algorithm defaults are fixed for each instance.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * 用户信息封装
 */
@Keep
public class SecurityUser {
    /**
     * The plain string fields carry no checks; setters accept null and empty values alike, and the
     * class never derives one field from another.
     */
    private String caUserId;
    private String pin;
    private String dn;
    private String token;
    private String caCompanyId;
    private String userId;
    private String userName;
    private String telephone;
    private String companyName;
    private String idCardNumber;
    private String licenseNumber;
    private String envsn;
    /**
     * Kept apart from envsn; the two are set and read independently.
     */
    private String envSnCode;
    private String account;
    private String accountName;
    private String accountBank;
    private String accountAddressCode;
    private EnumCertType certType;
    /**
     * 公钥
     */
    private String publicKey;
    /**
     * 业务编号
     */
    private String sm2BusinessNo;
    /**
     * 业务编号
     */
    private String rsaBusinessNo;
    private String businessToken;

    /**
     * 是否是云盾
     */
    private Boolean cloudShield;

    /**
     * 默认sm2算法
     */
    private final EnumAlgorithm sm2Algorithm = EnumAlgorithm.SM2;

    /**
     * 默认RSA算法
     */
    private final EnumAlgorithm rsaAlgorithm = EnumAlgorithm.RSA_2048;

    /**
     * The only constructor, so every instance is created with a CA company id, which may still be
     * null; no other field is set here.
     */
    public SecurityUser(String caCompanyId) {
        this.caCompanyId = caCompanyId;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountAddressCode() {
        return this.accountAddressCode;
    }

    public String getAccountBank() {
        return this.accountBank;
    }

    public String getAccountName() {
        return this.accountName;
    }

    /**
     * Separate from the token field; each has its own setter.
     */
    public String getBusinessToken() {
        return businessToken;
    }

    /**
     * Returns the constructor value unless setCaCompanyId has replaced it.
     */
    public String getCaCompanyId() {
        return caCompanyId;
    }

    public String getCaUserId() {
        return caUserId;
    }

    /**
     * Null until setCertType is called.
     */
    public EnumCertType getCertType() {
        return certType;
    }

    /**
     * A Boolean rather than a boolean, so an unset value is null, not false; assigning it to a
     * boolean unboxes it and throws NullPointerException when it is unset.
     */
    public Boolean getCloudShield() {
        return cloudShield;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDn() {
        return dn;
    }

    public String getEnvSnCode() {
        return envSnCode;
    }

    public String getEnvsn() {
        return envsn;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Stored without any parsing or format check of the key text.
     */
    public String getPublicKey() {
        return publicKey;
    }

    /**
     * Always RSA_2048, because the field is final, initialized at declaration and has no setter.
     */
    public EnumAlgorithm getRsaAlgorithm() {
        return rsaAlgorithm;
    }

    /**
     * Kept apart from sm2BusinessNo; nothing in this class links either number to the algorithm
     * fields, so callers choose which one to use.
     */
    public String getRsaBusinessNo() {
        return rsaBusinessNo;
    }

    /**
     * Always SM2, for the same reason.
     */
    public EnumAlgorithm getSm2Algorithm() {
        return sm2Algorithm;
    }

    public String getSm2BusinessNo() {
        return sm2BusinessNo;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountAddressCode(String accountAddressCode) {
        this.accountAddressCode = accountAddressCode;
    }

    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }

    /**
     * Overwrites the constructor value; passing null clears it.
     */
    public void setCaCompanyId(String caCompanyId) {
        this.caCompanyId = caCompanyId;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setCertType(EnumCertType certType) {
        this.certType = certType;
    }

    /**
     * Null is accepted and leaves the flag unset; see getCloudShield.
     */
    public void setCloudShield(Boolean cloudShield) {
        this.cloudShield = cloudShield;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setEnvSnCode(String envSnCode) {
        this.envSnCode = envSnCode;
    }

    public void setEnvsn(String envsn) {
        this.envsn = envsn;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRsaBusinessNo(String rsaBusinessNo) {
        this.rsaBusinessNo = rsaBusinessNo;
    }

    public void setSm2BusinessNo(String sm2BusinessNo) {
        this.sm2BusinessNo = sm2BusinessNo;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Writes all 25 fields in declaration order. Strings are single-quoted, while certType,
     * cloudShield and the two algorithm enums print bare, and nulls show as null.
     */
    @Override
    public String toString() {
        return new StringBuffer("SecurityUser{")
            .append("caUserId='").append(caUserId).append('\'')
            .append(", pin='").append(pin).append('\'')
            .append(", dn='").append(dn).append('\'')
            .append(", token='").append(token).append('\'')
            .append(", caCompanyId='").append(caCompanyId).append('\'')
            .append(", userId='").append(userId).append('\'')
            .append(", userName='").append(userName).append('\'')
            .append(", telephone='").append(telephone).append('\'')
            .append(", companyName='").append(companyName).append('\'')
            .append(", idCardNumber='").append(idCardNumber).append('\'')
            .append(", licenseNumber='").append(licenseNumber).append('\'')
            .append(", envsn='").append(envsn).append('\'')
            .append(", envSnCode='").append(envSnCode).append('\'')
            .append(", account='").append(account).append('\'')
            .append(", accountName='").append(accountName).append('\'')
            .append(", accountBank='").append(accountBank).append('\'')
            .append(", accountAddressCode='").append(accountAddressCode).append('\'')
            .append(", certType=").append(certType)
            .append(", publicKey='").append(publicKey).append('\'')
            .append(", sm2BusinessNo='").append(sm2BusinessNo).append('\'')
            .append(", rsaBusinessNo='").append(rsaBusinessNo).append('\'')
            .append(", businessToken='").append(businessToken).append('\'')
            .append(", cloudShield=").append(cloudShield)
            .append(", sm2Algorithm=").append(sm2Algorithm)
            .append(", rsaAlgorithm=").append(rsaAlgorithm)
            .append('}').toString();
    }
}
