// Stand-in for the DOE SDK's result bean RetSignResult (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetSignResult {
    public String data;
    public String sign;

    @Override
    public String toString() {
        return "RetSignResult{" + "data=" + data + ", sign=" + sign + "}";
    }
}
