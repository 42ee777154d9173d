/*
 * Holds the twelve text fields of a business licence result as nullable strings, exposed through
 * plain getters and setters that do no conversion or checking. The fields are package-private, so
 * code in the same package can also write them directly. isValid is the only logic: it reports
 * whether any content field is filled and ignores the image url. toString prints every field for
 * logging.
 */
package cn.valvofen.lib.ocr.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * 营业执照信息
 */
@Keep
public class BusinessLicenseInfo {
    String address;
    String businessScope;
    String cardNum;
    String companyName;
    String expirationDate;
    String formation;
    String legalName;
    String licenseNum;
    String regCapital;
    String registrationDate;
    String type;
    /**
     * Image address. toString prints it, but isValid never looks at it, so a result with only url
     * set counts as invalid.
     */
    String url;

    public String getAddress() {
        return address;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getFormation() {
        return formation;
    }

    public String getLegalName() {
        return legalName;
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    public String getRegCapital() {
        return regCapital;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns true as soon as any of the eleven content fields passes StringUtils.isNotEmpty,
     * checked in the order below, and false only when none of them does. One filled field is
     * enough, so a result with a company name but no licence number is still valid. Example: with
     * only companyName holding text, the first two checks fall through and the third returns true.
     */
    public boolean isValid() {
        if (StringUtils.isNotEmpty(regCapital)) return true;
        if (StringUtils.isNotEmpty(licenseNum)) return true;
        if (StringUtils.isNotEmpty(companyName)) return true;
        if (StringUtils.isNotEmpty(legalName)) return true;
        if (StringUtils.isNotEmpty(cardNum)) return true;
        if (StringUtils.isNotEmpty(formation)) return true;
        if (StringUtils.isNotEmpty(registrationDate)) return true;
        if (StringUtils.isNotEmpty(address)) return true;
        if (StringUtils.isNotEmpty(businessScope)) return true;
        if (StringUtils.isNotEmpty(type)) return true;
        if (StringUtils.isNotEmpty(expirationDate)) return true;
        return false;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFormation(String formation) {
        this.formation = formation;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public void setRegCapital(String regCapital) {
        this.regCapital = regCapital;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Fields are printed in the order of the isValid checks with url added last, not in
        // declaration order. A null field is printed as the word null inside the quotes.
        final StringBuffer sb = new StringBuffer("BusinessLicenseInfo{");
        sb.append("regCapital='").append(regCapital).append('\'');
        sb.append(", licenseNum='").append(licenseNum).append('\'');
        sb.append(", companyName='").append(companyName).append('\'');
        sb.append(", legalName='").append(legalName).append('\'');
        sb.append(", cardNum='").append(cardNum).append('\'');
        sb.append(", formation='").append(formation).append('\'');
        sb.append(", registrationDate='").append(registrationDate).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append(", businessScope='").append(businessScope).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", expirationDate='").append(expirationDate).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
