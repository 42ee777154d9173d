// Stand-in for the DOE SDK's result bean RetPlainData (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetPlainData {
    public String PlainData;

    @Override
    public String toString() {
        return "RetPlainData{" + "PlainData=***" + "}";
    }
}
