package cn.valvofen.extension.base.startup;

import android.app.Application;

import module.ModuleBase;

/**
 * The start-up module: reads the start-up config the splash follows.
 */
public class StartUpNodeExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (isMainProcess) {
            StartupManager.loadConfig();
        }
    }
}
