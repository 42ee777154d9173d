package cn.valvofen.lib.network.net.entity;

import java.nio.charset.StandardCharsets;

/**
 * 请求体: the content type and the UTF-8 bytes sent after the headers.
 */
public class RequestBody {
    public final ContentType contentType;
    public final byte[] content;

    private RequestBody(ContentType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * A null content is sent as an empty body.
     */
    public static RequestBody create(ContentType contentType, String content) {
        return new RequestBody(contentType, content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
    }
}
