package testpage;

import android.content.Context;
import android.content.Intent;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.webview.core.activity.WebViewActivity;

/**
 * The test page of builds whose env config shows it (DebugConfig.isShowTestPage): the H5 site's
 * test page in the app's web page screen, over the current one.
 */
public class TestPageHelper {

    public static void show() {
        Context context = ContextFactory.getContext();
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("url", DomainManager.buildH5Url("/#/test"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
