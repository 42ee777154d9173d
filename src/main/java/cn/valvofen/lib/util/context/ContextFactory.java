package cn.valvofen.lib.util.context;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context for code that has none at hand. The Application sets it with init;
 * before that the process's current application is used.
 */
public class ContextFactory {

    private static Context context;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = (Context) app;
                }
            } catch (ReflectiveOperationException ignored) {
                // no application yet
            }
        }
        return context;
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    /**
     * Runs at once on the main thread; from another thread it is posted there.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
