/*
 * Sends a JSON POST to the API URL built from a trade path and turns the reply into one Listener
 * call. The body is serialised with JsonUtils, and the path doubles as the request tag. Success
 * needs both a successful response and a server code of 0.
 */
package decrypt;

import androidx.annotation.NonNull;

import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.util.utils.JsonUtils;

import http.HttpRequest;
import http.HttpRequestCallback;

/**
 * 交易通道接口(/trade/*)的POST请求，结果在主线程回调
 */
public final class TradeRequest {

    public interface Listener {
        /**
         * @param success 服务器应答且code为0
         * @param message 失败消息
         * @param code    服务器的code，无应答时为-1
         * @param data    响应data的JSON
         */
        void onResult(boolean success, String message, int code, String data);
    }

    private TradeRequest() {
    }

    public static void post(final String path, Object body, final Listener listener) {
        // Each call builds and executes a new request; nothing is shared between calls.
        new HttpRequest.Builder()
                .url(DomainManager.buildApiUrl(path))
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, JsonUtils.toJson(body)))
                .tag(path)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        // E.g. a reply with code 1001 gives success false, the server's error
                        // message and code 1001; a code-0 reply gives an empty message.
                        boolean success = response.isSuccess() && response.getCode() == 0;
                        // The long code is narrowed to int, and data is passed through as given
                        // even on failure.
                        listener.onResult(success, success ? "" : response.getErrorMsg(), (int) response.getCode(), response.getData());
                    }
                }).build().execute();
    }
}
