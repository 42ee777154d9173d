/*
 * Reads security settings from config files through ConfigManager. It builds error-code
 * descriptions from app/shensi.config and reads two feature switches from app/main.config. Each
 * method rereads its file on every call.
 */
package cn.valvofen.lib.security.util;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.utils.JsonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.valvofen.lib.config.ConfigManager;
import cn.valvofen.lib.util.text.StringUtils;

/**
 * 安全相关配置工具类，包括错误码描述
 *
 */
public class SecurityConfigUtil {
    /**
     * Shared by every call of describeErrorCode and filled on each call. Later reads overwrite the
     * same keys, and no entry is ever removed.
     */
    private static final Map<String, String> errorMessages = new HashMap<>();

    /**
     * 返回错误码及其描述，格式: 错误码 描述
     *
     * @param errorCode 错误码
     * @return 错误码及描述，无描述时仅返回错误码
     */
    public static String describeErrorCode(int errorCode) {
        // The file is read on every call, not cached, so a config change shows up in the next
        // description.
        String configContent = ConfigManager.getInstance().readConfig("app/shensi.config");
        if (StringUtils.isNotEmpty(configContent)) {
            try {
                JSONObject jsonObject = JSON.parseObject(configContent);
                if (jsonObject != null) {

                    // Descriptions are expected under an "errorCode" object whose keys are codes
                    // written as decimal strings.
                    jsonObject = jsonObject.getJSONObject("errorCode");
                    if (jsonObject != null) {
                        Set<String> keys = jsonObject.keySet();
                        if (keys != null && keys.size() > 0) {
                            for (String key : keys) {
                                if (StringUtils.isNotEmpty(key)) {
                                    String value = jsonObject.getString(key);
                                    if (StringUtils.isNotEmpty(value)) {
                                        // Blank keys and blank descriptions are skipped, so such a
                                        // code falls back to the bare number below.
                                        errorMessages.put(key, value);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Lookup uses the decimal string of the code. For example, -5 looks up "-5".
        String message = errorMessages.get(String.valueOf(errorCode));
        if (StringUtils.isNotEmpty(message)) {
            // Example: code 1001 with description "x" returns "1001 x".
            return errorCode + " " + message;
        } else {
            return String.valueOf(errorCode);
        }
    }


    /**
     * 申请证书加解密验证是否配置开启
     *
     * @return boolean
     */
    public static boolean isApplyCertEncDecEnabled() {
        // A missing or empty file, or JSON that fromJson cannot map, leaves the switch off.
        String configContent = ConfigManager.getInstance().readConfig("app/main.config");
        if (StringUtils.isNotEmpty(configContent)) {
            MainConfig mainConfig = JsonUtils.fromJson(configContent, MainConfig.class);
            if (mainConfig != null) {
                return mainConfig.isEnableApplyCertEncDec();
            }
        }
        return false;
    }

    /**
     * ShenSi RSA 是否配置开启
     *
     * @return 是否 true 开启
     */
    public static boolean isApplyShenSiRSAEnabled() {
        // Rereads and parses the same file as isApplyCertEncDecEnabled but returns the other flag.
        String configContent = ConfigManager.getInstance().readConfig("app/main.config");
        if (StringUtils.isNotEmpty(configContent)) {
            MainConfig mainConfig = JsonUtils.fromJson(configContent, MainConfig.class);
            if (mainConfig != null) {
                return mainConfig.isEnableApplyShenSiRSA();
            }
        }
        return false;
    }

    /**
     * app/main.config 配置实体类
     *
     */
    @Keep
    public static class MainConfig {

        /**
         * 启用申请证书加解密验证
         */
        private boolean enableApplyCertEncDec;

        /**
         * 启用 ShenSi RSA
         */
        private boolean enableApplyShenSiRSA;


        // 对外暴露的 get set

        public boolean isEnableApplyCertEncDec() {
            return enableApplyCertEncDec;
        }

        public boolean isEnableApplyShenSiRSA() {
            return enableApplyShenSiRSA;
        }

        public void setEnableApplyCertEncDec(boolean enableApplyCertEncDec) {
            this.enableApplyCertEncDec = enableApplyCertEncDec;
        }

        public void setEnableApplyShenSiRSA(boolean enableApplyShenSiRSA) {
            this.enableApplyShenSiRSA = enableApplyShenSiRSA;
        }

        @Override
        public String toString() {
            return "MainConfig{" +
                    "enableApplyCertEncDec=" + enableApplyCertEncDec +
                    ", enableApplyShenSiRSA=" + enableApplyShenSiRSA +
                    '}';
        }
    }
}
