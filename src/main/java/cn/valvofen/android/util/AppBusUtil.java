/*
 * Fetches the app's main config, may ask the server whether the user is on a business whitelist,
 * and uses both answers to either set the H5 host or send the user back to login. The result goes
 * to an AppBusCallback. loadMainConfig is the entry point: its GET completion handler either
 * chains a POST whitelist query or goes straight to applyH5Domain. The static requests list is
 * shared by both requests; each is added before execute and removed in its own completion handler.
 * The parse helpers fall back to defaults instead of throwing.
 */
package cn.valvofen.android.util;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.util.utils.JsonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import toast.ToastUtils;

import http.HttpRequest;
import http.HttpRequestCallback;

import cn.valvofen.lib.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App 业务层工具类
 *
 */
public class AppBusUtil {

    /**
     * Holds requests that have started but not completed, so each stays referenced while running;
     * each handler in loadMainConfig removes its own request whatever the outcome.
     */
    private static final List<HttpRequest> requests = new ArrayList<>();

    /**
     * When mapping the data yields null, a default with both flags false and no H5 domain is
     * returned, so callers can use the result without a null check.
     */
    private static ABMainConfig parseMainConfig(HttpResponse response) {
        ABMainConfig mainConfig = JsonUtils.fromJson(response.getData(), ABMainConfig.class);
        Logger.info(LogModule.APP, "getABMainConfig from network, mainConfig = %s", mainConfig);
        if (mainConfig == null) {
            mainConfig = new ABMainConfig(false, false, null);
            Logger.info(LogModule.APP, "getABMainConfig use default, mainConfig = %s", mainConfig);
        }
        return mainConfig;
    }

    /**
     * The callback gets (false, message, false) after a toast when either request fails. On
     * success it gets (true, "", isFunction), where isFunction is true only when applyH5Domain set
     * an H5 host.
     */
    public static void loadMainConfig(final Context context, final AppBusCallback callback) {
        String url = DomainManager.buildConfigUrl("/app/main.config");
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpGet)
                .setShowLoading(true)
                .retryTimes(1)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        // Removed before branching so the request is released on every path below.
                        requests.remove(request);
                        // A response counts as usable only with transport success, code 0 and
                        // non-empty data.
                        if (response.isSuccess() && response.getCode() == 0L && StringUtils.isNotEmpty(response.getData())) {
                            final ABMainConfig mainConfig = parseMainConfig(response);
                            // The whitelist query runs only for a logged-in user when aAllEnable
                            // is false; otherwise the whitelist flag is taken as false. Example:
                            // with no token and bAllEnable false, applyH5Domain(mainConfig, false)
                            // reaches the login redirect.
                            if (StringUtils.isNotEmpty(AuthManager.getUserToken()) && !mainConfig.isaAllEnable()) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("businessType", 1);
                                String paramString = JsonUtils.toJson(params);
                                HttpRequest requestWhiteList = new HttpRequest.Builder()
                                        .url(DomainManager.buildApiUrl("/businesswhitelist/inWhiteList"))
                                        .method(HttpMethod.HttpPost)
                                        .body(RequestBody.create(ContentType.JSON, paramString))
                                        .setShowLoading(true)
                                        .retryTimes(1)
                                        .callback(new HttpRequestCallback() {
                                            @Override
                                            public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                                                super.onDidCompleted(request, response);
                                                requests.remove(request);
                                                if (response.isSuccess() && response.getCode() == 0L && StringUtils.isNotEmpty(response.getData())) {
                                                    // mainConfig is captured from the outer handler, so
                                                    // the whitelist answer is combined with the same
                                                    // config that triggered the query.
                                                    boolean inWhiteList = parseWhitelistResult(response);
                                                    boolean isFunction = applyH5Domain(mainConfig, inWhiteList);
                                                    callback.onResult(true, "", isFunction);
                                                } else {
                                                    // A failed, non-zero-code or empty whitelist
                                                    // response ends the chain as a failure; the toast
                                                    // and the callback carry the same message.
                                                    String msg = "查询白名单信息失败，请重新登录";
                                                    ToastUtils.show(context, msg);
                                                    callback.onResult(false, msg, false);
                                                }
                                            }
                                        })
                                        .build();
                                // Registered before execute, as with the config request, so it
                                // stays held while in flight.
                                requests.add(requestWhiteList);
                                requestWhiteList.execute();
                            } else {
                                boolean isFunction = applyH5Domain(mainConfig, false);
                                callback.onResult(true, "", isFunction);
                            }
                        } else {
                            // Config failure ends the chain before any whitelist query or host
                            // change.
                            String msg = "获取配置文件失败，请重新登录";
                            ToastUtils.show(context, msg);
                            callback.onResult(false, msg, false);
                        }
                    }
                })
                .build();

        requests.add(request);
        request.execute();
    }

    /**
     * Reads the boolean "existed" from the response JSON. A missing key, a null parse result or a
     * parse exception all give false, and an exception is logged with the raw data.
     */
    private static boolean parseWhitelistResult(HttpResponse response) {
        boolean existed = false;
        try {
            JSONObject jsonObject = JSON.parseObject(response.getData());
            if (jsonObject != null) {
                existed = jsonObject.getBooleanValue("existed");
            }
        } catch (Exception e) {
            Logger.error(LogModule.APP, e, "parseCompanyIdList error, rawString = %s", response.getData());
        }
        return existed;
    }

    /**
     * Checked in priority order. bAllEnable with a non-empty bH5Domain sets the host whatever the
     * whitelist says. Otherwise being whitelisted with a non-empty domain sets it. Anything else
     * redirects to login and returns false. Example: bAllEnable false, inWhiteList true, empty
     * bH5Domain takes the third branch. The telephone is read only for logging.
     */
    private static boolean applyH5Domain(ABMainConfig mainConfig, boolean inWhiteList) {
        String telephone = AuthManager.getUserTelephone();
        if (mainConfig.isbAllEnable() && StringUtils.isNotEmpty(mainConfig.getbH5Domain())) {
            Logger.info(LogModule.APP, "setH5DomainWithConfig all b, mainConfig = %s", mainConfig);
            DomainManager.setH5Host(mainConfig.getbH5Domain());
            return true;
        } else if (inWhiteList && StringUtils.isNotEmpty(mainConfig.getbH5Domain())) {
            Logger.info(LogModule.APP, "setH5DomainWithConfig some b, inWhiteList = %s, telephone = %s, mainConfig = %s",
                    inWhiteList, telephone, mainConfig);
            DomainManager.setH5Host(mainConfig.getbH5Domain());
            return true;
        } else {
            Logger.info(LogModule.APP, "setH5DomainWithConfig a, inWhiteList = %s, telephone = %s, mainConfig = %s",
                    inWhiteList, telephone, mainConfig);
            LoginRedirect.redirectToLogin();
            return false;
        }
    }

    /**
     * success false means one of the requests failed; isFunction true means an H5 host was
     * applied.
     */
    public interface AppBusCallback {
        void onResult(boolean success, String message, boolean isFunction);
    }

    @Keep
    private static class ABMainConfig {
        /**
         * a 是否全部开通
         */
        private boolean aAllEnable;
        /**
         * b 是否全部开通
         */
        private boolean bAllEnable;
        /**
         * b 的 H5 域名
         */
        private String bH5Domain;

        public ABMainConfig() {
        }

        public ABMainConfig(boolean aAllEnable, boolean bAllEnable, String bH5Domain) {
            this.aAllEnable = aAllEnable;
            this.bAllEnable = bAllEnable;
            this.bH5Domain = bH5Domain;
        }

        public String getbH5Domain() {
            return bH5Domain;
        }

        public boolean isaAllEnable() {
            return aAllEnable;
        }

        public boolean isbAllEnable() {
            return bAllEnable;
        }

        public void setaAllEnable(boolean aAllEnable) {
            this.aAllEnable = aAllEnable;
        }

        public void setbAllEnable(boolean bAllEnable) {
            this.bAllEnable = bAllEnable;
        }

        public void setbH5Domain(String bH5Domain) {
            this.bH5Domain = bH5Domain;
        }

        @Override
        public String toString() {
            return "ABMainConfig{" +
                    "aAllEnable=" + aAllEnable +
                    ", bAllEnable=" + bAllEnable +
                    ", bH5Domain='" + bH5Domain + '\'' +
                    '}';
        }
    }
}
