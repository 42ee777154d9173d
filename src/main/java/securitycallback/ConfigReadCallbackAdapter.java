package securitycallback;

import cn.valvofen.lib.security.model.CACompany;

/**
 * ConfigReadCallback doing nothing, for callers to override.
 */
public class ConfigReadCallbackAdapter implements ConfigReadCallback {

    @Override
    public void onReadConfigComplete(String caId, CACompany company, String errorMsg) {
    }
}
