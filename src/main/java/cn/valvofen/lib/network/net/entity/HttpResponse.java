package cn.valvofen.lib.network.net.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import codec.BytesCodec;

/**
 * A finished request. The app's servers answer with the envelope
 * {"code": 0, "message": "...", "data": ...}, code 0 meaning success; the response keeps the
 * transport status, the envelope's parts and the raw body.
 */
public class HttpResponse {

    /**
     * Code of an answer that carries no envelope code: nothing was read, or the body is not one.
     */
    private static final long NO_CODE = -1L;

    /**
     * The raw body as read, null when nothing was read. body and rawContent are the same text.
     */
    public final String body;
    public final String rawContent;
    /**
     * JSON text of the envelope's "data"; a string value is given without quotes, a missing one
     * as null.
     */
    public final String data;

    private byte[] bytes;
    private final ResponseStatus status;
    private final long code;
    private final String message;

    /**
     * @param status         transport status
     * @param rawBody        body as read, or null
     * @param failureMessage message used when the body has none (e.g. the connection error)
     */
    public HttpResponse(ResponseStatus status, String rawBody, String failureMessage) {
        this.status = status;
        this.body = rawBody;
        this.rawContent = rawBody;
        long code = NO_CODE;
        String message = null;
        String data = null;
        try {
            JSONObject envelope = rawBody == null ? null : JSON.parseObject(rawBody);
            if (envelope != null && envelope.containsKey("code")) {
                code = envelope.getLongValue("code");
                message = envelope.getString("message");
                Object value = envelope.get("data");
                data = value == null || value instanceof String ? (String) value : JSON.toJSONString(value);
            }
        } catch (RuntimeException e) {
            // Not an envelope: the code stays NO_CODE and the raw body is still given.
        }
        this.code = code;
        this.message = message == null || message.isEmpty() ? failureMessage : message;
        this.data = data;
    }

    /**
     * A body read as bytes: the text is their UTF-8 reading, getBytes() keeps them whole (e.g. an
     * image).
     */
    public HttpResponse(ResponseStatus status, String failureMessage, byte[] rawBytes) {
        this(status, BytesCodec.bytes2String(rawBytes), failureMessage);
        this.bytes = rawBytes;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == ResponseStatus.Success;
    }

    public long getCode() {
        return code;
    }

    public long getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMsg() {
        return message;
    }

    public String getData() {
        return data;
    }

    public String getBody() {
        return body;
    }

    public String getRawString() {
        return body;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return "HttpResponse{status=" + status + ", code=" + code + ", message='" + message + "', body=" + body + '}';
    }
}
