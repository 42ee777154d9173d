/*
 * Stores the app's key-value pairs in one private SharedPreferences file, reopened on every call
 * through the shared application context.
 */
package cn.valvofen.lib.util.io;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valvofen.lib.util.context.ContextFactory;

/**
 * Key-value storage of the app in one SharedPreferences file.
 */
public class KVManager {

    private static final String PREFS_NAME = "kv_store";

    /**
     * The file is fetched on each call rather than cached. If ContextFactory.getContext returns
     * null, the call on it throws a NullPointerException.
     */
    private static SharedPreferences prefs() {
        return ContextFactory.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key returns null.
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a later read in this process already sees
        // the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
