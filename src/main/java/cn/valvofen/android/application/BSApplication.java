/*
 * Forwards every application lifecycle callback shown here to a single ApplicationDelegate, always
 * after the superclass handler has run. It also relays permission results that arrive on the
 * default EventBus to the same delegate. The instance registers with EventBus in its constructor,
 * which runs before attachBaseContext and onCreate.
 */
package cn.valvofen.android.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.valvofen.lib.util.event.PermissionEvent;

import lifecycle.ApplicationDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BSApplication extends Application {

    /**
     * One delegate lives for the whole process, and every override below reaches it.
     */
    private final ApplicationDelegate appDelegate = new ApplicationDelegate();

    public BSApplication() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The application is handed to the delegate before its attach hook runs, and again before
        // onCreate, so either hook can rely on it.
        appDelegate.setApplication(this);
        appDelegate.onAttachBaseContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        appDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appDelegate.setApplication(this);
        appDelegate.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        appDelegate.onLowMemory();
    }

    @Subscribe
    public void onReceivePermissionEvent(PermissionEvent event) {
        // Only the permission list from the event is passed on.
        appDelegate.onPermissionResult(event.getPermissions());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        appDelegate.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        appDelegate.onTrimMemory(level);
    }
}
