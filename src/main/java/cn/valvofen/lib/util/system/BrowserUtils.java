package cn.valvofen.lib.util.system;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

public class BrowserUtils {

    /**
     * Opens url in the system browser; with newTask (always from a non-Activity context) in a
     * task of its own. False when the url is empty or no browser is installed.
     */
    public static boolean open(Context context, String url, boolean newTask) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error(LogModule.APP, e, "No browser for %s", url);
            return false;
        }
    }
}
