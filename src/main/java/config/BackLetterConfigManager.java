package config;

import com.alibaba.fastjson.JSONObject;

import cn.valvofen.biz.backletter.model.BackLetterConfig;
import cn.valvofen.biz.backletter.model.TradecenterConfig;
import cn.valvofen.lib.config.ConfigManager;
import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.utils.JsonUtils;

/**
 * 电保函配置: the texts (BackLetterConfig) and the trading-centre settings ("tradecenter") of the
 * named config app/backletter.config. Read once; without the config every text is its default
 * and no platform takes the plain text.
 */
public class BackLetterConfigManager {

    private static final String CONFIG_NAME = "app/backletter.config";

    private static BackLetterConfig backLetterConfig;
    private static TradecenterConfig tradecenterConfig;

    public static synchronized BackLetterConfig getBackLetterConfig() {
        load();
        return backLetterConfig;
    }

    public static synchronized TradecenterConfig getTradecenterConfig() {
        load();
        return tradecenterConfig;
    }

    private static void load() {
        if (backLetterConfig != null) {
            return;
        }
        String text = ConfigManager.getInstance().readConfig(CONFIG_NAME);
        JSONObject json = StringUtils.isEmpty(text) ? null : JsonUtils.fromJson(text, JSONObject.class);
        if (json == null) {
            json = new JSONObject();
        }
        backLetterConfig = json.toJavaObject(BackLetterConfig.class);
        TradecenterConfig tradecenter = json.getObject("tradecenter", TradecenterConfig.class);
        tradecenterConfig = tradecenter != null ? tradecenter : new TradecenterConfig();
    }
}
