package mainpage;

import android.app.Activity;
import android.content.Intent;

import cn.valvofen.android.main.MainActivity;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.utils.AuthManager;

/**
 * Decides the first page after the splash: a signed-in user goes to the native main page,
 * anyone else to the web login page the splash holds (UrlUtils.getSplashUrl).
 */
public class MainPageNavigator {

    public static void navigate(Activity activity, MainPageCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            Logger.info(LogModule.SPLASH, "navigate cancelled, the host is closing");
            callback.onCancel();
            return;
        }
        boolean signedIn = StringUtils.isNotEmpty(AuthManager.getUserToken());
        Logger.info(LogModule.SPLASH, "navigate, signed in: [%s]", signedIn);
        if (signedIn) {
            // the native main page: MainFragment in the app's main activity
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        callback.onResult(!signedIn);
    }
}
