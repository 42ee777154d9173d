package cn.valvofen.lib.webview.component.model;

/**
 * Posted sticky once the web view engine is ready for pages.
 */
public class WebViewInitEvent {
}
