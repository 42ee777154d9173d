package cn.valvofen.lib.pay;

import cn.valvofen.lib.config.ConfigManager;
import cn.valvofen.lib.pay.model.PayAssetConfig;
import cn.valvofen.lib.util.utils.JsonUtils;

/**
 * 支付管理
 */
public class PayManager {

    /**
     * 支付配置 ({"appId": ..., "supportPlatforms": [...]})
     */
    private static final String CONFIG_NAME = "app/pay.config";

    private static final PayManager instance = new PayManager();

    private PayAssetConfig config;

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * Read once from the named config; without it the config is empty (not valid).
     */
    public synchronized PayAssetConfig getConfig() {
        if (config == null) {
            PayAssetConfig read = JsonUtils.fromJson(ConfigManager.getInstance().readConfig(CONFIG_NAME),
                    PayAssetConfig.class);
            config = read != null ? read : new PayAssetConfig();
        }
        return config;
    }
}
