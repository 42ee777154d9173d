package cn.valvofen.lib.webview.tbs;

import android.app.Application;

import cn.valvofen.lib.webview.component.model.WebViewInitEvent;

import org.greenrobot.eventbus.EventBus;

import module.ModuleBase;

/**
 * The web view engine's module: the system WebView needs no core download, so it is ready at
 * once; pages waiting for it (the splash) hear the sticky WebViewInitEvent.
 */
public class TbsNodeExtension extends ModuleBase {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (isMainProcess) {
            EventBus.getDefault().postSticky(new WebViewInitEvent());
        }
    }
}
