// Stand-in for the DOE SDK's result bean RetReceverReqSign (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetReceverReqSign {
    public int authInfoIndex;
    public String tranSeqSign;

    @Override
    public String toString() {
        return "RetReceverReqSign{" + "authInfoIndex=" + authInfoIndex + ", tranSeqSign=" + tranSeqSign + "}";
    }
}
