package http;

import androidx.annotation.NonNull;

import java.util.Map;

import cn.valvofen.lib.network.net.entity.HttpResponse;

/**
 * Hears one request. onWillStart and onDidCompleted run on the main thread (on the calling
 * thread for a request that is not async); onDidCompleted comes exactly once per execute.
 * Subclasses override what they need. A class that already has a superclass implements
 * {@link HttpRequest.Listener} instead.
 */
public abstract class HttpRequestCallback implements HttpRequest.Listener {

    @Override
    public boolean paramsForApi(@NonNull HttpRequest request, @NonNull Map<String, String> params) {
        return true;
    }

    @Override
    public void onWillStart(@NonNull HttpRequest request) {
    }

    @Override
    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
    }
}
