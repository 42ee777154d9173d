package cn.valvofen.android.model;

import cn.valvofen.lib.webview.component.wrapper.WebViewWrapper;

/**
 * Posted when a main page tab is selected: that tab's web view (null while its page is not built
 * yet) and its item type.
 */
public class MainTabSelectedEvent {

    private final WebViewWrapper webView;
    private final String itemType;

    public MainTabSelectedEvent(WebViewWrapper webView, String itemType) {
        this.webView = webView;
        this.itemType = itemType;
    }

    public WebViewWrapper getWebView() {
        return webView;
    }

    public String getItemType() {
        return itemType;
    }
}
