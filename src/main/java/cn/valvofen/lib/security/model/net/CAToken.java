/*
 * Carries a user's CA record: identity, company, certificate subject, device codes, and two nested
 * groups, BankAccount and AuthInfo. The fields are strings or nested objects, written through
 * setters and read back unchanged, except in getDn. getDn uses the stored dn when it is non-empty;
 * otherwise it builds a subject string from name, company, department and license number. toString
 * prints every top-level field and hands bankAccount and authInfo to their own toString methods.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * @Description : CA返回信息包装
 */
@Keep
public class CAToken {
    /**
     * Kept as the raw string received; nothing here parses or checks it.
     */
    private String time;
    /**
     * CA用户标识
     */
    private String caUserId;
    /**
     * 个人用户私有标识
     */
    private String token;
    /**
     * pin码
     */
    private String pin;
    /**
     * 用户姓名
     */
    private String userName;
    /**
     * 企业名称
     */
    private String companyName;
    /**
     * 部门单位
     */
    private String deptName;
    /**
     * 营业执照号
     */
    private String licenseNumber;
    /**
     * 证书dn信息
     */
    private String dn;
    /**
     * 标识
     */
    private String userId;
    /**
     * 手机号
     */
    private String telephone;
    /**
     * 身份证号
     */
    private String idCardNumber;
    /**
     * 硬件信息
     */
    private String envsn;
    /**
     * 硬件信息标识
     */
    private String envSnCode;
    /**
     * 银行账户信息
     */
    private BankAccount bankAccount;

    private String caProvider;
    /**
     * Nested business and status codes; null unless setAuthInfo was called, and printed by
     * AuthInfo.toString inside this class's toString.
     */
    private AuthInfo authInfo;

    private String djToken;
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public String getCaProvider() {
        return caProvider;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDjToken() {
        return djToken;
    }

    /**
     * A non-empty stored dn wins. Otherwise a subject is assembled from the getters on each call
     * and never stored, so later changes to name, company, department or license number show up in
     * the next result.
     */
    public String getDn() {
        if (StringUtils.isNotEmpty(dn)) {
            return dn;
        }
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends a null value as the text null, so a missing user name yields
        // CN=null rather than an exception.
        sb.append("CN=").append(getUserName());
        sb.append(",O=").append(getCompanyName());
        // Without a department, OU repeats the company name. For example, userName Li, companyName
        // X Co, deptName empty and licenseNumber 123 give CN=Li,O=X Co,OU=X Co,SURNAME=123.
        if (StringUtils.isNotEmpty(getDeptName())) {
            sb.append(",OU=").append(getDeptName());
        } else {
            sb.append(",OU=").append(getCompanyName());
        }
        // The license number is written under the SURNAME attribute, the last part of the built
        // subject.
        sb.append(",SURNAME=").append(getLicenseNumber());
        return sb.toString();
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

    public String getTelephone() {
        return telephone;
    }

    public String getTime() {
        return time;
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

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setBankAccount(BankAccount bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setCaProvider(String caProvider) {
        this.caProvider = caProvider;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDjToken(String djToken) {
        this.djToken = djToken;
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

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTime(String time) {
        this.time = time;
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

    @Override
    public String toString() {
        // Prints the stored dn field, not getDn, so a subject built on the fly does not appear
        // here. Nested objects print null when unset.
        return new StringBuffer("CAToken{")
                .append("caUserId='")
                .append(caUserId)
                .append('\'')
                .append(", token='")
                .append(token)
                .append('\'')
                .append(", pin='")
                .append(pin)
                .append('\'')
                .append(", userName='")
                .append(userName)
                .append('\'')
                .append(", companyName='")
                .append(companyName)
                .append('\'')
                .append(", deptName='")
                .append(deptName)
                .append('\'')
                .append(", licenseNumber='")
                .append(licenseNumber)
                .append('\'')
                .append(", dn='")
                .append(dn)
                .append('\'')
                .append(", userId='")
                .append(userId)
                .append('\'')
                .append(", telephone='")
                .append(telephone)
                .append('\'')
                .append(", idCardNumber='")
                .append(idCardNumber)
                .append('\'')
                .append(", envsn='")
                .append(envsn)
                .append('\'')
                .append(", envSnCode='")
                .append(envSnCode)
                .append('\'')
                .append(", bankAccount=")
                .append(bankAccount)
                .append(", djToken='")
                .append(djToken)
                .append('\'')
                .append(", authInfo=")
                .append(authInfo)
                .append(", caProvider='")
                .append(caProvider)
                .append('\'')
                .append(", time='")
                .append(time)
                .append('\'')
                .append('}')
                .toString();
    }

    /**
     * @Description : 银行账户信息
     */
    @Keep
    public static class BankAccount {
        /**
         * 银行账户
         */
        private String account;
        /**
         * 银行账户名称
         */
        private String accountName;
        /**
         * 银行开户行
         */
        private String accountBank;
        /**
         * 开户行地址
         */
        private String accountAddressCode;

        /**
         * The four account fields are independent strings; nothing here checks one against
         * another.
         */
        public String getAccount() {
            return account;
        }

        public String getAccountAddressCode() {
            return accountAddressCode;
        }

        public String getAccountBank() {
            return accountBank;
        }

        public String getAccountName() {
            return accountName;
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

        @Override
        public String toString() {
            // Quotes each account field; a field never set prints as null.
            return new StringBuffer("BankAccount{")
                    .append("account='")
                    .append(account)
                    .append('\'')
                    .append(", accountName='")
                    .append(accountName)
                    .append('\'')
                    .append(", accountBank='")
                    .append(accountBank)
                    .append('\'')
                    .append(", accountAddressCode='")
                    .append(accountAddressCode)
                    .append('\'')
                    .append('}')
                    .toString();
        }
    }

    /**
     * @Description : 账户相关信息
     */
    @Keep
    public static class AuthInfo {
        /**
         * 业务码
         */
        private String businessCode;
        /**
         * 状态码
         */
        private int status;
        /**
         * Set and read separately from businessCode; no code in this class links the two.
         */
        private String rsaBusinessCode;

        public String getBusinessCode() {
            return businessCode;
        }


        public String getRsaBusinessCode() {
            return rsaBusinessCode;
        }

        /**
         * status is a primitive int, so it reads 0 when setStatus was never called, which cannot
         * be told apart from an explicit 0.
         */
        public int getStatus() {
            return status;
        }
        public void setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
        }

        public void setRsaBusinessCode(String rsaBusinessCode) {
            this.rsaBusinessCode = rsaBusinessCode;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // Appends the fields first and the closing brace in a separate step; status prints as
            // a bare number without quotes.
            StringBuffer stringBuffer = new StringBuffer("AuthInfo{");

            stringBuffer.append("businessCode='")
                    .append(businessCode)
                    .append('\'')
                    .append(", status=")
                    .append(status)
                    .append(", rsaBusinessCode='")
                    .append(rsaBusinessCode)
                    .append('\'');

            stringBuffer.append('}');
            return stringBuffer.toString();
        }
    }
}
