// Stand-in for the one-login SDK's result callback (proprietary, not served): each result is JSON.
package com.welronia.yp.onelogin.callback;

public interface QPResultCallback {
    void onFail(String result);

    void onSuccess(String result);
}
