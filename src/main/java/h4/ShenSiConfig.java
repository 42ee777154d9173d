/*
 * Holds the endpoint addresses and SDK settings of the cloud shield flow as plain mutable
 * properties on top of the shared AbstractConfiguration. Each value goes in through its setter and
 * comes back unchanged through its getter. Nothing here checks a value, fills in a default or
 * normalises it. Every field is null until it is set, so code that reads a URL before
 * configuration gets null. Which step uses which address is decided by the code that reads these
 * values, not here.
 */
package h4;

import cn.valvofen.lib.security.model.AbstractConfiguration;

/**
 * The SHENSI (cloud shield) configuration: the app server's URLs ShenSiSecurityImpl posts to and
 * the DOE SDK's server and key folder.
 */
public class ShenSiConfig extends AbstractConfiguration {
    /**
     * The fields from here through serverUserKeyUrl are app-server endpoints. Each is stored
     * exactly as given, so a trailing slash or query string is up to whoever sets it.
     */
    private String backupedListUrl;
    private String backupUserKeyToServerUrl;
    private String backupOtherUserUrl;
    private String cloudGrantAuthByServerUrl;
    private String grantAuthByServerUrl;
    private String userCompanyAdminUrl;
    private String userInfoUrl;
    private String initShieldAuthUrl;
    private String notifyServerSignKeyReqUrl;
    /**
     * Each URL field is independent: setting one never fills or changes another.
     */
    private String queryShieldUrl;
    private String requestTicketUrl;
    private String saveUserKeyToServerUrl;
    private String usePersonalSignReqUrl;
    private String serverUserKeyUrl;
    /**
     * doeServerUrl, doeServerParam and doeServerOption are free-form strings that this class never
     * parses or combines.
     */
    private String doeServerUrl;
    private String doeServerParam;
    private String doeServerOption;
    /**
     * doeDir holds a folder path as text. This class neither creates nor checks that folder.
     */
    private String doeDir;

    /**
     * The getters return the stored reference as it is, so an unset field comes back as null.
     */
    public String getBackupedListUrl() {
        return backupedListUrl;
    }

    /**
     * The setters accept null and overwrite any earlier value. They take no lock, so a value
     * written on one thread has no guaranteed visibility to another thread reading without
     * synchronisation.
     */
    public void setBackupedListUrl(String backupedListUrl) {
        this.backupedListUrl = backupedListUrl;
    }

    public String getBackupUserKeyToServerUrl() {
        return backupUserKeyToServerUrl;
    }

    public void setBackupUserKeyToServerUrl(String backupUserKeyToServerUrl) {
        this.backupUserKeyToServerUrl = backupUserKeyToServerUrl;
    }

    public String getBackupOtherUserUrl() {
        return backupOtherUserUrl;
    }

    public void setBackupOtherUserUrl(String backupOtherUserUrl) {
        this.backupOtherUserUrl = backupOtherUserUrl;
    }

    public String getCloudGrantAuthByServerUrl() {
        return cloudGrantAuthByServerUrl;
    }

    public void setCloudGrantAuthByServerUrl(String cloudGrantAuthByServerUrl) {
        this.cloudGrantAuthByServerUrl = cloudGrantAuthByServerUrl;
    }

    public String getGrantAuthByServerUrl() {
        return grantAuthByServerUrl;
    }

    public void setGrantAuthByServerUrl(String grantAuthByServerUrl) {
        this.grantAuthByServerUrl = grantAuthByServerUrl;
    }

    public String getUserCompanyAdminUrl() {
        return userCompanyAdminUrl;
    }

    public void setUserCompanyAdminUrl(String userCompanyAdminUrl) {
        this.userCompanyAdminUrl = userCompanyAdminUrl;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public void setUserInfoUrl(String userInfoUrl) {
        this.userInfoUrl = userInfoUrl;
    }

    public String getInitShieldAuthUrl() {
        return initShieldAuthUrl;
    }

    public void setInitShieldAuthUrl(String initShieldAuthUrl) {
        this.initShieldAuthUrl = initShieldAuthUrl;
    }

    public String getNotifyServerSignKeyReqUrl() {
        return notifyServerSignKeyReqUrl;
    }

    public void setNotifyServerSignKeyReqUrl(String notifyServerSignKeyReqUrl) {
        this.notifyServerSignKeyReqUrl = notifyServerSignKeyReqUrl;
    }

    public String getQueryShieldUrl() {
        return queryShieldUrl;
    }

    public void setQueryShieldUrl(String queryShieldUrl) {
        this.queryShieldUrl = queryShieldUrl;
    }

    public String getRequestTicketUrl() {
        return requestTicketUrl;
    }

    public void setRequestTicketUrl(String requestTicketUrl) {
        this.requestTicketUrl = requestTicketUrl;
    }

    /**
     * The save and backup endpoints are separate fields, so both must be configured for both steps
     * to reach the server.
     */
    public String getSaveUserKeyToServerUrl() {
        return saveUserKeyToServerUrl;
    }

    public void setSaveUserKeyToServerUrl(String saveUserKeyToServerUrl) {
        this.saveUserKeyToServerUrl = saveUserKeyToServerUrl;
    }

    public String getUsePersonalSignReqUrl() {
        return usePersonalSignReqUrl;
    }

    public void setUsePersonalSignReqUrl(String usePersonalSignReqUrl) {
        this.usePersonalSignReqUrl = usePersonalSignReqUrl;
    }

    public String getServerUserKeyUrl() {
        return serverUserKeyUrl;
    }

    public void setServerUserKeyUrl(String serverUserKeyUrl) {
        this.serverUserKeyUrl = serverUserKeyUrl;
    }

    /**
     * Unlike the app-server URLs above, this address points to the SDK's server.
     */
    public String getDoeServerUrl() {
        return doeServerUrl;
    }

    public void setDoeServerUrl(String doeServerUrl) {
        this.doeServerUrl = doeServerUrl;
    }

    public String getDoeServerParam() {
        return doeServerParam;
    }

    public void setDoeServerParam(String doeServerParam) {
        this.doeServerParam = doeServerParam;
    }

    public String getDoeServerOption() {
        return doeServerOption;
    }

    public void setDoeServerOption(String doeServerOption) {
        this.doeServerOption = doeServerOption;
    }

    public String getDoeDir() {
        return doeDir;
    }

    /**
     * A new setting needs its own field and a getter/setter pair like these, because the class
     * exposes nothing generic.
     */
    public void setDoeDir(String doeDir) {
        this.doeDir = doeDir;
    }
}
