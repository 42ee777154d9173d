package wechatapi;

import android.content.Context;

import cn.valvofen.lib.config.ConfigManager;
import cn.valvofen.lib.util.utils.JsonUtils;
import cn.valvofen.lib.wechat.model.WeChatAssetConfig;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat API for the app id of the WeChat config.
 */
public class WeChatApiProvider {

    /**
     * 微信配置 ({"appId": ..., "corpId": ..., "customerServiceUrl": ...})
     */
    static final String CONFIG_NAME = "app/wechat.config";

    private static WeChatAssetConfig config;

    /**
     * Read once from the named config; without it the config is empty (not valid).
     */
    public static synchronized WeChatAssetConfig getConfig() {
        if (config == null) {
            WeChatAssetConfig read = JsonUtils.fromJson(ConfigManager.getInstance().readConfig(CONFIG_NAME),
                    WeChatAssetConfig.class);
            config = read != null ? read : new WeChatAssetConfig();
        }
        return config;
    }

    public static IWXAPI create(Context context) {
        return WXAPIFactory.createWXAPI(context, getConfig().getAppId());
    }
}
