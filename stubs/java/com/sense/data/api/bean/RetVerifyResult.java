// Stand-in for the DOE SDK's result bean RetVerifyResult (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetVerifyResult {
    /** 0: the signature matches. */
    public int verifyRes;

    @Override
    public String toString() {
        return "RetVerifyResult{" + "verifyRes=" + verifyRes + "}";
    }
}
