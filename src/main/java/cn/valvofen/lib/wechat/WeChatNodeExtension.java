/*
 * At app start, in the main process only, reads the WeChat config and registers its app id with
 * WeChat through the API provider. An invalid config is logged and skips registration.
 */
package cn.valvofen.lib.wechat;

import android.app.Application;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.wechat.model.WeChatAssetConfig;

import module.ModuleBase;

import wechatapi.WeChatApiProvider;

/**
 * 微信模块: registers the app id with WeChat at start, so WeChat answers the app's requests.
 */
public class WeChatNodeExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) {
            return;
        }
        WeChatAssetConfig config = WeChatApiProvider.getConfig();
        if (!config.isValid()) {
            Logger.warn(LogModule.WECHAT, "WeChat config is not valid: %s", config);
            return;
        }
        // The boolean from registerApp is only logged; a false result does not stop start-up.
        boolean registered = WeChatApiProvider.create(application).registerApp(config.getAppId());
        Logger.info(LogModule.WECHAT, "registerApp: [%s]", registered);
    }
}
