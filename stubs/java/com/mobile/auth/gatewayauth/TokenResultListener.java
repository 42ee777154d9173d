// Stand-in for the carrier number-auth SDK's result listener (proprietary, not served): each
// result is a TokenRet as JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
