package cn.valvofen.lib.network.net.entity;

/**
 * 请求体的内容类型
 */
public enum ContentType {
    JSON("application/json; charset=utf-8");

    /**
     * The value sent in the Content-Type header.
     */
    public final String value;

    ContentType(String value) {
        this.value = value;
    }
}
