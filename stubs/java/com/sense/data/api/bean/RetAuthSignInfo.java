// Stand-in for the DOE SDK's result bean RetAuthSignInfo (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetAuthSignInfo {
    public int authInfoIndex;
    public String sign;

    @Override
    public String toString() {
        return "RetAuthSignInfo{" + "authInfoIndex=" + authInfoIndex + ", sign=" + sign + "}";
    }
}
