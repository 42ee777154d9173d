/*
 * Loads and caches bottom-tab icons and reads the tab list. getTabbarConfig turns the server
 * config into the enabled TabbarItemInfo entries, falling back to the bundled asset when the
 * server copy is empty. downloadAllIcons then fetches the normal and selected icon of each entry
 * through loadIconResource. Loaded bitmaps go into the single instance's in-memory map keyed by
 * URL, so a later loadIconResource call for the same URL answers at once without a background
 * load. That map is written only from a Runnable posted to the main handler.
 */
package cn.valvofen.android.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.valvofen.lib.config.ConfigManager;
import cn.valvofen.lib.imageloader.ImageLoaderFactory;
import cn.valvofen.lib.imageloader.model.EnumCacheType;
import cn.valvofen.lib.imageloader.model.ImageResource;
import cn.valvofen.lib.util.collections.CollectionsUtil;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.io.FileUtils;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabbarManager {

    /**
     * Receives the loaded bitmap: on a cache hit it runs synchronously on the caller's thread,
     * otherwise on the main thread after the background load.
     */
    public interface IconLoadCallback {
        void onIconLoadComplete(Bitmap bitmap);
    }

    /**
     * Created eagerly at class load, so the icon cache is shared by every caller of getInstance.
     */
    private static TabbarManager INSTANCE = new TabbarManager();

    private HashMap<String, Bitmap> iconCache =
            new HashMap<>();

    private TabbarManager() {

    }

    public static TabbarManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores only a non-empty key with a non-null bitmap and keeps the first bitmap for a key, so
     * if two loads of the same URL overlap, the later result is dropped rather than replacing the
     * earlier one.
     */
    private void addToCache(String key, Bitmap bitmap) {
        if (StringUtils.isNotEmpty(key) && bitmap != null && !iconCached(key)) {
            this.iconCache.put(key, bitmap);
        }
    }

    /**
     * Warms the cache: the callbacks are empty, so the only effect is that each icon URL lands in
     * iconCache once its load finishes; a null or empty list does nothing.
     */
    public void downloadAllIcons(Activity activity, List<TabbarItemInfo> tabbarItemInfoList) {
        if (CollectionsUtil.isEmpty(tabbarItemInfoList)) {
            return;
        }

        for (int i=0; i<tabbarItemInfoList.size(); i++) {
            TabbarItemInfo itemInfo = tabbarItemInfoList.get(i);
            loadIconResource(activity,
                    itemInfo.getIconNormal(),
                    new IconLoadCallback() {
                        @Override
                        public void onIconLoadComplete(Bitmap bitmap) {

                        }
                    });
            loadIconResource(activity,
                    itemInfo.getIconSelected(),
                    new IconLoadCallback() {
                        @Override
                        public void onIconLoadComplete(Bitmap bitmap) {

                        }
                    });
        }
    }

    /**
     * The cache is keyed by URL alone, so the 72 by 72 size hint is not part of the key, and a
     * bitmap loaded at this size is reused for every later caller of that URL.
     */
    public static void loadIconResource(Activity activity,
                                        final String url,
                                        final IconLoadCallback callback) {
        final ImageResource imageResource = new ImageResource();
        int iconHeight = 72;
        int iconWidth = 72;
        imageResource
                .activity(activity)
                .imageName(url)
                .cacheType(EnumCacheType.ALL)
                .imageViewWidth(iconWidth)
                .imageViewHeight(iconHeight);

        if (getInstance().iconCached(url)) {
            Bitmap bitmap = getInstance().iconCache.get(url);
            callback.onIconLoadComplete(bitmap);
            Logger.warn(LogModule.APP, "DynamicTabbar bitmap cache = [%s]", bitmap);
        } else {
            // Cache miss: the bitmap is fetched off the main thread in doInBackground and kept in
            // the task's field until onPostExecute.
            new AsyncTask<Void, Void, Void>() {
                private Bitmap bitmap;

                @Override
                protected Void doInBackground(Void... params) {
                    bitmap = ImageLoaderFactory.getInstance().sysLoad2Bitmap(imageResource);
                    Logger.warn(LogModule.APP, "DynamicTabbar bitmap = [%s]", bitmap);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // onPostExecute already runs on the main thread; posting with zero delay moves
                    // the callback to a later turn of the main looper. The callback runs before
                    // addToCache, and a null bitmap is passed to it but not cached, so the next
                    // call for that URL loads again.
                    ContextFactory.getMainHandler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    callback.onIconLoadComplete(bitmap);
                                    getInstance().addToCache(url, bitmap);
                                }
                            }, 0);
                }
            }.execute();
        }
    }

    /**
     * Returns false for a URL that maps to nothing; the isEmpty test only short-circuits the
     * lookup.
     */
    private boolean iconCached(String url) {
        return !iconCache.isEmpty() && iconCache.get(url) != null;
    }

    /**
     * Always returns a new list, empty rather than null when neither source yields items. Example:
     * a server array of four items with one disabled gives a list of three, in server order.
     */
    public List<TabbarItemInfo> getTabbarConfig() {
        List<TabbarItemInfo> tabbarItemInfoList = new ArrayList<>();
        String strJson = ConfigManager.getInstance().readConfig("app/tabbar_3.config");
        if (!StringUtils.isNotEmpty(strJson)) {
            strJson = FileUtils.getAssetString(ContextFactory.getContext(), "config_tabbar.json");
            Logger.warn(LogModule.APP, "DynamicTabbar 使用本地配置tabbar json");
        } else {
            Logger.warn(LogModule.APP, "DynamicTabbar 使用server配置文件");
        }

        // Also covers an asset read that returns an empty string, which leaves the result empty.
        if (StringUtils.isNotEmpty(strJson)) {
            List<TabbarItemInfo> tempList = JsonUtils.parseArray(strJson, TabbarItemInfo.class);
            if (tempList != null && CollectionsUtil.isNotEmpty(tempList)) {
                for (int i=0; i<tempList.size();i++) {
                    if (tempList.get(i).isEnabled()) {
                        tabbarItemInfoList.add(tempList.get(i));
                    }
                }
            }
        }

        return tabbarItemInfoList;
    }
}
