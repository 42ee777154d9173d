/*
 * Resolves one stored file's key to a loadable URL through a single authenticated POST, with a
 * process-wide instance reached through getInstance. requestUrl sends the key, reads the answer's
 * envelope and passes the result to the caller's callback.
 */
package cn.valvofen.lib.resource;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.util.utils.JsonUtils;

import http.HttpRequest;
import http.HttpRequestCallback;

/**
 * Resolves a stored file (by its URL, resource id or key) to a URL the app may load: a private
 * file's URL is signed by the server for the signed-in user.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The body is a JSON object with the single member "key"; requireAuth(true) marks the call as
     * needing the signed-in user.
     */
    public void requestUrl(final String key, final ResourceUrlCallback callback) {
        new HttpRequest.Builder()
                .url(DomainManager.buildApiUrl("/resource/url"))
                .method(HttpMethod.HttpPost)
                .requireAuth(true)
                .apiName("resourceUrlApi")
                .body(RequestBody.create(ContentType.JSON, JsonUtils.toJson(Collections.singletonMap("key", key))))
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        String url = null;
                        // Both checks are needed: isSuccess covers only the transport, while a 2xx
                        // answer can still carry a nonzero envelope code, and a body that is not
                        // an envelope carries code -1.
                        if (response.isSuccess() && response.getCode() == 0) {
                            JSONObject data = JSON.parseObject(response.getData());
                            // A data object without a "url" member also leaves url null.
                            url = data == null ? null : data.getString("url");
                        } else {
                            Logger.warn(LogModule.UPLOAD, "Resolve url of [%s] failed: %s", key, response.getMessage());
                        }
                        // Reached in both branches, so the caller hears back on failure too, with
                        // a null url.
                        callback.onResolved(key, url);
                    }
                })
                .build()
                .execute();
    }
}
