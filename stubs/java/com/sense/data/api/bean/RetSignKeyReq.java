// Stand-in for the DOE SDK's result bean RetSignKeyReq (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetSignKeyReq {
    public String SignKeyReq;

    @Override
    public String toString() {
        return "RetSignKeyReq{" + "SignKeyReq=" + SignKeyReq + "}";
    }
}
