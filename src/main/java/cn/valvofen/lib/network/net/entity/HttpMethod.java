package cn.valvofen.lib.network.net.entity;

/**
 * HTTP 请求方法
 */
public enum HttpMethod {
    HttpGet("GET"),
    HttpPost("POST");

    /**
     * The method name as written on the request line.
     */
    public final String value;

    HttpMethod(String value) {
        this.value = value;
    }
}
