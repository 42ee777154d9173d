/*
 * Holds the list of CA companies and finds one by its ticket.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @Description: CA配置文件
 */
@Keep
public class CAConfig {
    private List<CACompany> caCompanies;

    public void setCaCompanies(List<CACompany> caCompanies) {
        this.caCompanies = caCompanies;
    }

    /**
     * 按CA公司标识查找，找不到返回null
     */
    public CACompany findCATicket(String caId) {
        // A null list or a null id gives null rather than an exception; an entry with a null
        // ticket never matches, because equals is called on caId.
        if (caCompanies != null && caId != null) {
            for (CACompany company : caCompanies) {
                if (caId.equals(company.getCaTicket())) {
                    return company;
                }
            }
        }
        return null;
    }
}
