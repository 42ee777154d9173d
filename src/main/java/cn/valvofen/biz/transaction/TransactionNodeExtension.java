/*
 * Registers the transaction JavaScript bridge with the service registry when the module is
 * created, but only in the main process. The bridge class goes in under the name "appTransaction"
 * and the JS method class by its type. The time this takes is logged in milliseconds.
 */
package cn.valvofen.biz.transaction;

import android.app.Application;

import cn.valvofen.biz.transaction.jsinterface.TransactionJSInterface;
import cn.valvofen.lib.util.model.LogModule;

import com.sankuai.waimai.router.annotation.RouterService;

import jsmethod.TransactionJSMethod;

import module.ModuleBase;
import module.ModuleService;

import cn.valvofen.lib.util.log.Logger;

import registry.ServiceRegistry;

/**
 * 交易节点扩展
 */
@RouterService(interfaces = ModuleService.class)
public class TransactionNodeExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);

        // Other processes get the base-class setup only, so the bridge is never registered there.
        if (!isMainProcess) {
            return;
        }

        LogModule module = LogModule.TRANSACTION;
        Logger.info(module, "TransactionNode begin initialization");
        long timeBegin = System.currentTimeMillis();

        // The string is the name the bridge is registered under; the JS method class below is
        // registered without a name.
        ServiceRegistry.register("appTransaction", TransactionJSInterface.class);
        ServiceRegistry.register(TransactionJSMethod.class);

        // The elapsed time covers only the two registrations, for example begin 1000 and end 1003
        // logs "[3] MS".
        long timeEnd = System.currentTimeMillis();
        Logger.info(module, "TransactionNode complete initialization, it takes [%s] MS", String.valueOf(timeEnd - timeBegin));
    }
}
