package securitycallback;

import cn.valvofen.lib.security.model.CACompany;

/**
 * Answer of reading the CA config: the company found for caId, or an error message.
 */
public interface ConfigReadCallback {

    void onReadConfigComplete(String caId, CACompany company, String errorMsg);
}
