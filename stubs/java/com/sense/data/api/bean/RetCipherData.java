// Stand-in for the DOE SDK's result bean RetCipherData (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetCipherData {
    public String CipherData;

    @Override
    public String toString() {
        return "RetCipherData{" + "CipherData=" + CipherData + "}";
    }
}
