/*
 * Exposes starQuickLogin to page JavaScript: the call starts the one-tap phone login through
 * QuickLoginManager and sends the token result back to the page through QuickLoginJSMethod.
 */
package cn.valvofen.android.quicklogin;

import android.webkit.JavascriptInterface;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.webview.component.jsinterface.SimpleJSInterface;

public class QuickLoginJSInterface extends SimpleJSInterface {
    private QuickLoginJSMethod findQuickLoginJSMethod() {
        if (isWebViewDetached()) {
            Logger.warn(LogModule.VERIFY_PHONE_NUM, "WebView detached");
            return null;
        }
        return findJSMethod(QuickLoginJSMethod.class);
    }
    @JavascriptInterface
    public void starQuickLogin(String json) {
        // The JSON argument is only logged; nothing from it reaches the login flow.
        Logger.info(LogModule.APP, "starQuickLogin json: %s", json);
        execute(new Runnable() {
            @Override
            public void run() {
                // Looked up once before login starts. If the WebView is already detached this is
                // null, yet the login still runs and its result is dropped.
                final QuickLoginJSMethod jsMethod = findQuickLoginJSMethod();

                QuickLoginManager.getInstance().initSDKAndStart(new IQuickLoginCallback() {
                    @Override
                    public void onQuickLoginCallback(boolean success, String token) {
                        if (jsMethod != null) {
                            jsMethod.onQuickLoginGetTokenCompletedCallback(success, token);
                        }
                    }
                });
            }
        });
    }
}
