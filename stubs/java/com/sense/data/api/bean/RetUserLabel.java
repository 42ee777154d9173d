// Stand-in for the DOE SDK's result bean RetUserLabel (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetUserLabel {
    public String userKeyLabel;

    @Override
    public String toString() {
        return "RetUserLabel{" + "userKeyLabel=" + userKeyLabel + "}";
    }
}
