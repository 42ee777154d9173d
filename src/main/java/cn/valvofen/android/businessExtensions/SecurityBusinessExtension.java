package cn.valvofen.android.businessExtensions;

import android.app.Application;

import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.security.model.AbstractConfiguration;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.util.utils.DomainManager;
import h4.ShenSiConfig;
import module.ModuleBase;

/**
 * Sets the configurations of both security platforms; registered before SecurityNodeExtension,
 * whose start initializes their SDKs with them.
 */
public class SecurityBusinessExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) {
            return;
        }
        AbstractConfiguration sanwei = new AbstractConfiguration();
        sanwei.setCaConfigName("app/ca.config");
        sanwei.setNotifyCreateOrderUrl(DomainManager.buildApiUrl("/phoneshield/notifyCreateOrder"));
        sanwei.setNotifyUpdateCADateUrl(DomainManager.buildApiUrl("/phoneshield/notifyUpdateCADate"));
        SecurityManager.getInstance().init(EnumSecurityPlatform.SANWEI, sanwei);

        ShenSiConfig shenSi = new ShenSiConfig();
        shenSi.setRequestTicketUrl(cloudShieldUrl("requestTicket"));
        shenSi.setServerUserKeyUrl(cloudShieldUrl("serverUserKey"));
        shenSi.setUserInfoUrl(cloudShieldUrl("userInfo"));
        shenSi.setUserCompanyAdminUrl(cloudShieldUrl("userCompanyAdmin"));
        shenSi.setNotifyServerSignKeyReqUrl(cloudShieldUrl("notifyServerSignKeyReq"));
        shenSi.setInitShieldAuthUrl(cloudShieldUrl("initShieldAuth"));
        shenSi.setGrantAuthByServerUrl(cloudShieldUrl("grantAuthByServer"));
        shenSi.setCloudGrantAuthByServerUrl(cloudShieldUrl("cloudGrantAuthByServer"));
        shenSi.setQueryShieldUrl(cloudShieldUrl("queryShield"));
        shenSi.setSaveUserKeyToServerUrl(cloudShieldUrl("saveUserKeyToServer"));
        shenSi.setBackupUserKeyToServerUrl(cloudShieldUrl("backupUserKeyToServer"));
        shenSi.setBackupOtherUserUrl(cloudShieldUrl("backupOtherUser"));
        shenSi.setUsePersonalSignReqUrl(cloudShieldUrl("usePersonalSignReq"));
        shenSi.setBackupedListUrl(cloudShieldUrl("backupedList"));
        shenSi.setDoeServerUrl(DomainManager.buildApiUrl("/doe"));
        SecurityManager.getInstance().init(EnumSecurityPlatform.SHENSI, shenSi);
    }

    private static String cloudShieldUrl(String name) {
        return DomainManager.buildApiUrl("/cloudshield/" + name);
    }
}
