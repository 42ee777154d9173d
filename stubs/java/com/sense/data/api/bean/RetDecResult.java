// Stand-in for the DOE SDK's result bean RetDecResult (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetDecResult {
    public String cipherData;
    public String plainData;
    public int code;

    @Override
    public String toString() {
        return "RetDecResult{" + "cipherData=" + cipherData + ", code=" + code + "}";
    }
}
