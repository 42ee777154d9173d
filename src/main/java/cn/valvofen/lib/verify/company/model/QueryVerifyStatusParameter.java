/*
 * Carries one business id for a verify-status query; it offers only two constructors and no
 * accessors.
 */
package cn.valvofen.lib.verify.company.model;

import androidx.annotation.Keep;

@Keep
public class QueryVerifyStatusParameter {
    private String businessId;

    public QueryVerifyStatusParameter() {
    }

    public QueryVerifyStatusParameter(String businessId) {
        this.businessId = businessId;
    }



}
