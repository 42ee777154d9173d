// Stand-in for the carrier number-auth SDK (one-click sign-in with the SIM's number; proprietary,
// not served). No carrier is here: getLoginToken opens a stand-in auth page (reported as 600001)
// that draws nothing. A token is issued only when a test or run calls confirmLogin() on the open
// page (600000); failLogin(code, message) ends the page without one.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class PhoneNumberAuthHelper {

    public interface UIClickListener {
        void onClick(String code, Context context, String json);
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    private static PhoneNumberAuthHelper instance;
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;
    private boolean pageOpen;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** The stand-in's control: the helper whose page a test or run signs in on; null before getInstance. */
    public static synchronized PhoneNumberAuthHelper current() {
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    // Settings of the carrier's page and its controls: the stand-in page has none.
    public void setAuthSDKInfo(String info) {
    }

    public void setUIClickListener(UIClickListener listener) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void checkEnvAvailable() {
    }

    public void userControlAuthPageCancel() {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void keepAllPageHideNavigationBar() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void hideLoginLoading() {
    }

    /** Opens the auth page. */
    public void getLoginToken(Context context, int timeout) {
        pageOpen = true;
        deliver(true, "600001", "唤起授权页成功", null);
    }

    public void quitLoginPage() {
        pageOpen = false;
    }

    /** The user signs in on the open page: the carrier issues a token, returned here too; null with no page open. */
    public String confirmLogin() {
        if (!pageOpen) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        deliver(true, "600000", "获取token成功", token);
        return token;
    }

    /** The open page ends without a token (e.g. 700000 the user cancels, 600008 no mobile data). */
    public void failLogin(String code, String message) {
        if (pageOpen) {
            deliver(false, code, message, null);
        }
    }

    private void deliver(boolean success, String code, String message, String token) {
        if (listener == null) {
            return;
        }
        JSONObject ret = new JSONObject();
        ret.put("code", code);
        ret.put("msg", message);
        ret.put("token", token);
        if (success) {
            listener.onTokenSuccess(ret.toJSONString());
        } else {
            listener.onTokenFailed(ret.toJSONString());
        }
    }
}
