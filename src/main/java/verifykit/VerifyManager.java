package verifykit;

import cn.valvofen.lib.util.utils.DomainManager;

/**
 * Personal verification's addresses, on the app's current hosts.
 */
public class VerifyManager {

    private static final VerifyManager INSTANCE = new VerifyManager();

    private final Configuration configuration = new Configuration();

    public static VerifyManager getInstance() {
        return INSTANCE;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static class Configuration {

        /**
         * Checks an ID number: {"idCard"} -> {"exist"}.
         */
        public String getCheckIdCardUrl() {
            return DomainManager.buildApiUrl("/verify/personal/checkIdCard");
        }

        /**
         * Submits name, ID number and both ID photos' resource ids.
         */
        public String getSubmitDataUrl() {
            return DomainManager.buildApiUrl("/verify/personal/submit");
        }

        public String getServiceAgreementUrl() {
            return DomainManager.buildH5Url("/#/protocol/service");
        }
    }
}
