package cn.valvofen.lib.webview.component.model;

/**
 * An event between the H5 pages and the native side, a key with its value.
 */
public class JSEvent {

    private final String key;
    private final String value;

    public JSEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
