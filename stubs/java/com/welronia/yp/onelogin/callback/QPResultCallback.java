// Stand-in for the one-login SDK's result callback (proprietary, not served; its package is
// renamed in this app): each result is JSON.
package com.welronia.yp.onelogin.callback;

public interface QPResultCallback {
    void onFail(String result);

    void onSuccess(String result);
}
