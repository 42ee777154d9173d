package cn.valvofen.lib.pay;

import android.app.Application;

import cn.valvofen.lib.pay.model.PayAssetConfig;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

import module.ModuleBase;

/**
 * 支付模块: reads the pay config at start, so a build shipped without a valid one shows in the log.
 */
public class PayNodeExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) {
            return;
        }
        PayAssetConfig config = PayManager.getInstance().getConfig();
        if (!config.isValid()) {
            Logger.warn(LogModule.WECHAT_PAY, "Pay config [%s] is not valid: %s", PayManager.CONFIG_NAME, config);
        }
    }
}
