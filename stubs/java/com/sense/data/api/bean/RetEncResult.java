// Stand-in for the DOE SDK's result bean RetEncResult (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetEncResult {
    public String cipherData;
    public int ret;

    @Override
    public String toString() {
        return "RetEncResult{" + "cipherData=" + cipherData + ", ret=" + ret + "}";
    }
}
