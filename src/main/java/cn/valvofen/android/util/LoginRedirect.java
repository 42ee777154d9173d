package cn.valvofen.android.util;

import android.content.Context;
import android.content.Intent;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.AuthManager;

/**
 * Sends the user back to login: the stored session is dropped and the app starts again from its
 * launcher, whose start sends a user without a token to the login page.
 */
class LoginRedirect {

    static void redirectToLogin() {
        AuthManager.clearAll();
        Context context = ContextFactory.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Logger.warn(LogModule.APP, "redirectToLogin: the app has no launcher");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
