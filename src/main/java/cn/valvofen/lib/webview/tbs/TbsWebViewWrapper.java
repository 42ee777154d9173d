/*
 * Implements the wrapper over one android.webkit.WebView. create must run first, because every
 * other method except isDestroyed uses the web view it builds. destroy detaches the view from its
 * parent and frees it, then leaves a flag that isDestroyed reports. Callers such as the web page
 * fragment check that flag before reloading.
 */
package cn.valvofen.lib.webview.tbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.webview.component.wrapper.WebViewWrapper;

/**
 * The "WEBVIEW_TBS" engine. The Tencent X5 core is not available here, so this runs the system
 * android.webkit.WebView.
 */
public class TbsWebViewWrapper implements WebViewWrapper {

    private WebView webView;
    /**
     * Set only in destroy and never cleared, so a wrapper stays destroyed once torn down.
     */
    private boolean destroyed;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View create(Context context) {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        // Links stay in this web view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        Logger.info(LogModule.WEBVIEW, "loadUrl: [%s]", url);
        webView.loadUrl(url);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void evaluateJavascript(String script) {
        // The null callback discards whatever value the script returns.
        webView.evaluateJavascript(script, null);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object jsInterface, String name) {
        // The object's @JavascriptInterface methods become callable from page script under name.
        // They appear only on the next page load, which is why the fragment adds interfaces before
        // loadUrl.
        webView.addJavascriptInterface(jsInterface, name);
    }

    @Override
    public void destroy() {
        // The flag is set first, so isDestroyed already reads true while teardown runs.
        destroyed = true;
        // The view is removed from its parent before destroy, because a WebView is meant to be
        // destroyed only after it has left the view tree.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
