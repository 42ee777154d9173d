package cn.valvofen.lib.resource;

/**
 * Hears a resolved file URL (on the main thread); url is null when it cannot be resolved.
 */
public interface ResourceUrlCallback {

    void onResolved(String key, String url);
}
