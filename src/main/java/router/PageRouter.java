/*
 * Starts the web page screen for a url, passing the url in its "url" extra; one shared instance
 * serves every caller.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.webview.core.activity.WebViewActivity;

/**
 * Opens a web page in the app's web page screen.
 */
public class PageRouter {

    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public void open(Context context, String url) {
        // A url that StringUtils.isEmpty reports empty starts nothing and gives the caller no
        // signal.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", url);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
