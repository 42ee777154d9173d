/*
 * Shows the intent's url page at once: the base builds the hidden container, initWebView adds the
 * page and showContent reveals it.
 */
package cn.valvofen.lib.webview.core.activity;

import android.os.Bundle;

/**
 * The app's web page screen (ServiceRegistry.getWebService().openWebPage).
 */
public class WebViewActivity extends AbstractWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView(savedInstanceState);
        showContent();
    }
}
