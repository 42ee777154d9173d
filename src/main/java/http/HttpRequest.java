package http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.network.net.entity.ResponseStatus;
import cn.valvofen.lib.network.net.entity.RetryPolicy;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.io.FileUtils;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.utils.AuthManager;

/**
 * One HTTP(S) call to the app's servers, built with {@link Builder} and sent by execute(). The
 * user's token, when there is one, goes in the "token" header.
 */
public class HttpRequest {

    /**
     * Hears one request; see {@link HttpRequestCallback}.
     */
    public interface Listener {
        /**
         * Adds query parameters for the request's URL; returning false stops the request, which
         * then completes with a failure.
         */
        boolean paramsForApi(@NonNull HttpRequest request, @NonNull Map<String, String> params);

        void onWillStart(@NonNull HttpRequest request);

        void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final HttpMethod method;
    private final RequestBody body;
    private final Object tag;
    private final String apiName;
    private final boolean async;
    private final boolean silent;
    private final boolean requireAuth;
    private final int retryTimes;
    private final RetryPolicy retryPolicy;
    private final Listener callback;
    private volatile boolean cancelled;

    private HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        tag = builder.tag;
        apiName = builder.apiName;
        async = builder.async;
        silent = builder.silent;
        requireAuth = builder.requireAuth;
        retryTimes = builder.retryTimes;
        retryPolicy = builder.retryPolicy != null ? builder.retryPolicy : new RetryPolicy();
        callback = builder.callback;
    }

    /**
     * The callback no longer hears the result; the call itself runs on.
     */
    public void cancel() {
        cancelled = true;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isSame(HttpRequest other) {
        return other == this;
    }

    /**
     * Sends the request, on a worker thread when async (the default), then tries again while
     * retries are left and the retry policy asks for it. The callback hears the last attempt.
     */
    public void execute() {
        deliver(() -> {
            if (callback != null) {
                callback.onWillStart(this);
            }
        });
        final Map<String, String> params = new LinkedHashMap<>();
        if (callback != null && !callback.paramsForApi(this, params)) {
            complete(new HttpResponse(ResponseStatus.Failure, null, "请求已取消"));
            return;
        }
        final String token = AuthManager.getUserToken();
        if (requireAuth && StringUtils.isEmpty(token)) {
            complete(new HttpResponse(ResponseStatus.Failure, null, "未登录"));
            return;
        }
        Runnable work = () -> {
            HttpResponse response = send(params, token);
            for (int retry = 0; retry < retryTimes && retryPolicy.shouldRetry(response); retry++) {
                response = send(params, token);
            }
            complete(response);
        };
        if (async) {
            EXECUTOR.execute(work);
        } else {
            work.run();
        }
    }

    private HttpResponse send(Map<String, String> params, String token) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(withQuery(url, params)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method.value);
            if (StringUtils.isNotEmpty(token)) {
                connection.setRequestProperty("token", token);
            }
            if (body != null && method == HttpMethod.HttpPost) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.contentType.value);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.content);
                }
            }
            int httpStatus = connection.getResponseCode();
            boolean ok = httpStatus / 100 == 2;
            byte[] bytes = read(ok ? connection.getInputStream() : connection.getErrorStream());
            return new HttpResponse(ok ? ResponseStatus.Success : ResponseStatus.Failure, "HTTP " + httpStatus, bytes);
        } catch (IOException | RuntimeException e) {
            return new HttpResponse(ResponseStatus.Failure, null, "网络异常 [" + e.getMessage() + "]");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String withQuery(String url, Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            return FileUtils.readAll(stream);
        }
    }

    private void complete(HttpResponse response) {
        if (!silent && !(response.isSuccess() && response.getCode() == 0)) {
            Logger.warn(LogModule.APP, "Request failed, api = %s, tag = %s, url = %s, response = %s", apiName, tag, url, response);
        }
        deliver(() -> {
            if (callback != null && !cancelled) {
                callback.onDidCompleted(this, response);
            }
        });
    }

    /**
     * Runs on the main thread for an async request, at once on the calling thread otherwise.
     */
    private void deliver(Runnable runnable) {
        if (async) {
            ContextFactory.runOnMainThread(runnable);
        } else {
            runnable.run();
        }
    }

    public static class Builder {
        private String url;
        private HttpMethod method = HttpMethod.HttpGet;
        private RequestBody body;
        private Object tag;
        private String apiName;
        private boolean async = true;
        private boolean silent;
        private boolean requireAuth;
        private int retryTimes;
        private RetryPolicy retryPolicy;
        private Listener callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder apiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder async(boolean async) {
            this.async = async;
            return this;
        }

        /**
         * A silent request's failure is not logged here; its callback still hears it.
         */
        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /**
         * Without a token, a request that requires one is not sent and completes with a failure.
         */
        public Builder requireAuth(boolean requireAuth) {
            this.requireAuth = requireAuth;
            return this;
        }

        /**
         * How many times the request may be sent again after the first attempt.
         */
        public Builder retryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder retryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /**
         * The request has no screen of its own: the caller shows its loading in onWillStart.
         */
        public Builder setShowLoading(boolean showLoading) {
            return this;
        }

        /**
         * Any request can be cancelled with cancel(); the flag changes nothing.
         */
        public Builder cancelable(boolean cancelable) {
            return this;
        }

        public Builder callback(Listener callback) {
            this.callback = callback;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
