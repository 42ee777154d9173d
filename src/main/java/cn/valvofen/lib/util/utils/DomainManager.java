package cn.valvofen.lib.util.utils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.io.KVManager;

/**
 * @description 统一管理域名
 * 优先级  默认域名 < 缓存域名 < 内存中设置的域名
 */
public class DomainManager {

    /**
     * These defaults are public and mutable, but they are used only when both the memory field and
     * the stored value are empty.
     */
    public static String apiHost = "api.app.platform.example"; //默认api域名
    public static String h5Host = "m.app.platform.example";    //默认h5域名
    public static String imageHost = "image.platform.example"; //默认图片域名
    public static String configHost = "config.app.platform.example";    //默认配置域名
    public static String cookieDomain = ".platform.example"; //默认cookie域名
    public static String platformPath = "platform-app/android"; //默认平台路径

    /**
     * These stay null until a setter runs. An empty string counts as unset, so the getter falls
     * through to storage.
     */
    private static String cachedApiHost;
    private static String cachedH5Host;
    private static String cachedImageHost;
    private static String cachedConfigHost;
    private static String cachedCookieDomain;


    /**
     * @return 获取Api host
     */
    public static String getApiHost() {
        // For example, after setApiHost("a.example") this returns "a.example". In a new process
        // the field is null, storage still holds "a.example", and that is returned. With neither
        // set, the default is returned.
        if (StringUtils.isNotEmpty(cachedApiHost)) {
            return cachedApiHost;
        } else {
            String domainCache = KVManager.getString(KEY_DOMAIN_API);
            return StringUtils.isEmpty(domainCache) ? apiHost : domainCache;
        }
    }

    public static String buildApiUrl(String relativeUrl) {
        return StringUtils.concat("https://", getApiHost(), relativeUrl);
    }

    public static String getConfigHost() {
        if (StringUtils.isNotEmpty(cachedConfigHost)) {
            return cachedConfigHost;
        } else {
            String domainCache = KVManager.getString(KEY_DOMAIN_CONFIG);
            return StringUtils.isEmpty(domainCache) ? configHost : domainCache;
        }
    }

    public static String buildConfigUrl(String relativeUrl) {
        return StringUtils.concat("https://", getConfigHost(), relativeUrl);
    }

    /**
     * Uses the same priority as the other hosts. It is also an empty check, so an empty stored
     * value gives the default cookie domain.
     */
    public static String getCookieDomain() {
        if (StringUtils.isNotEmpty(cachedCookieDomain)) {
            return cachedCookieDomain;
        }
        String domainCache = KVManager.getString(KEY_DOMAIN_COOKIE);
        return StringUtils.isEmpty(domainCache) ? cookieDomain : domainCache;
    }

    public static String getH5Host() {
        if (StringUtils.isNotEmpty(cachedH5Host)) {
            return cachedH5Host;
        } else {
            String domainCache = KVManager.getString(KEY_DOMAIN_H5);
            return StringUtils.isEmpty(domainCache) ? h5Host : domainCache;
        }
    }

    /**
     * The Beifa environment gets the password-login route and every other environment gets the
     * plain login route; both carry the same wv_style query. Both routes are listed in loginPaths,
     * so isLoginPage recognizes either URL.
     */
    public static String getLoginUrl() {
        final String url;
        if (EnvConfigManager.getConfig().isBeifa()) {
            url = "/#/login/password?wv_style=%7B%22navbar%22%3A%20%7B%22visiable%22%3A%20false%7D%7D";
        } else {
            url = "/#/login?wv_style=%7B%22navbar%22%3A%20%7B%22visiable%22%3A%20false%7D%7D";
        }
        return buildH5Url(url);
    }

    public static String buildH5Url(String relativeUrl) {
        return StringUtils.concat("https://", getH5Host(), relativeUrl);
    }

    public static String getImageHost() {
        if (StringUtils.isNotEmpty(cachedImageHost)) {
            return cachedImageHost;
        } else {
            String domainCache = KVManager.getString(KEY_DOMAIN_IMAGE);
            return StringUtils.isEmpty(domainCache) ? imageHost : domainCache;
        }
    }

    public static String getPlatformPath() {
        return platformPath;
    }

    /**
     * Each entry includes the leading "#" because isLoginPage cuts the path starting at the '#'
     * itself.
     */
    private static final List<String> loginPaths = new ArrayList<>();

    static {
        loginPaths.add("#/login");
        loginPaths.add("#/login/password");
    }

    public static boolean isLoginPage(String url) {
        if (url == null) {
            return false;
        }
        int hashIndex = url.indexOf("#");
        int queryIndex = url.indexOf("?");
        // A missing '?' (-1) or a '?' at index 0 both let the path run to the end of the URL.
        if (queryIndex <= 0) {
            queryIndex = url.length();
        }
        if (hashIndex > 0 && queryIndex > 0 && hashIndex < queryIndex) {

            String path = url.substring(hashIndex, queryIndex);
            return loginPaths.contains(path);
        }
        return false;
    }

    /**
     * 域名缓存相关的key
     */
    private static final String KEY_DOMAIN_API = "domain_api";
    private static final String KEY_DOMAIN_H5 = "domain_h5";
    private static final String KEY_DOMAIN_IMAGE = "domain_image";
    private static final String KEY_DOMAIN_CONFIG = "domain_config";
    private static final String KEY_DOMAIN_COOKIE = "domain_cookie";

    /**
     * The memory value takes effect at once; the stored copy is what a later process sees.
     * setConfigHost, setH5Host and setImageHost work the same way.
     */
    public static void setApiHost(String apiHost) {
        DomainManager.cachedApiHost = apiHost;
        KVManager.putString(KEY_DOMAIN_API, apiHost);
    }

    public static void setConfigHost(String configHost) {
        DomainManager.cachedConfigHost = configHost;
        KVManager.putString(KEY_DOMAIN_CONFIG, configHost);
    }


    public static void setH5Host(String h5Host) {
        DomainManager.cachedH5Host = h5Host;
        KVManager.putString(KEY_DOMAIN_H5, h5Host);
    }

    public static void setImageHost(String imageHost) {
        DomainManager.cachedImageHost = imageHost;
        KVManager.putString(KEY_DOMAIN_IMAGE, imageHost);
    }

    /**
     * @description 域名配置映射
     */
    @Keep
    private static class DomainConfig {
        private String apiDomain;
        private String h5Domain;
        private String imageDomain;
        private String configDomain;
        private String userAgent;

        private String cookieDomain;

        public String getApiDomain() {
            return apiDomain;
        }

        public String getConfigDomain() {
            return configDomain;
        }

        public String getCookieDomain() {
            return cookieDomain;
        }

        public String getH5Domain() {
            return h5Domain;
        }

        public String getImageDomain() {
            return imageDomain;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public void setApiDomain(String apiDomain) {
            this.apiDomain = apiDomain;
        }

        public void setConfigDomain(String configDomain) {
            this.configDomain = configDomain;
        }

        public void setCookieDomain(String cookieDomain) {
            this.cookieDomain = cookieDomain;
        }


        public void setH5Domain(String h5Domain) {
            this.h5Domain = h5Domain;
        }

        public void setImageDomain(String imageDomain) {
            this.imageDomain = imageDomain;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("DomainConfig{");
            sb.append("apiDomain='").append(apiDomain).append('\'');
            sb.append(", h5Domain='").append(h5Domain).append('\'');
            sb.append(", imageDomain='").append(imageDomain).append('\'');
            sb.append(", configDomain='").append(configDomain).append('\'');
            sb.append(", cookieDomain='").append(cookieDomain).append('\'');
            sb.append(", userAgent='").append(userAgent).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
