// Stand-in for the DOE SDK's result bean RetPubKey (com.sense.data.api.bean, proprietary, not served):
// an out-parameter that DoeApi fills; fields as ShenSiSecurityImpl reads them.
package com.sense.data.api.bean;

public class RetPubKey {
    public String PubKey;

    @Override
    public String toString() {
        return "RetPubKey{" + "PubKey=" + PubKey + "}";
    }
}
