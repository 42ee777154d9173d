package cn.valvofen.lib.imageloader;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.valvofen.lib.imageloader.model.EnumCacheType;
import cn.valvofen.lib.imageloader.model.ImageLoadRequest;
import cn.valvofen.lib.imageloader.model.ImageResource;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.io.FileUtils;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.util.utils.DomainManager;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import hashing.StringHasher;
import http.HttpRequest;
import http.HttpRequestCallback;

/**
 * 图片加载: the app's one image loader. Images come over the network layer from their URL (a
 * path alone is on the image host), are decoded down to the size they are shown at, and with
 * {@link EnumCacheType#ALL} are kept in memory and, once {@link #init} gave a folder, on disk.
 */
public class ImageLoaderFactory {

    private static final ImageLoaderFactory INSTANCE = new ImageLoaderFactory();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final LruCache<String, Bitmap> memory =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private volatile File diskDir;

    public static ImageLoaderFactory getInstance() {
        return INSTANCE;
    }

    public static ImageLoaderFactory getLoader() {
        return INSTANCE;
    }

    /**
     * Gives the disk cache its folder and lets the system's memory warnings empty the memory cache.
     */
    public void init(Context context) {
        diskDir = new File(context.getCacheDir(), "imageloader");
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                if (level >= TRIM_MEMORY_BACKGROUND) {
                    memory.evictAll();
                }
            }

            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                memory.evictAll();
            }
        });
    }

    /**
     * Loads the image at full size and cached, blocking the caller until it is there; null when it
     * cannot be loaded.
     */
    public static Bitmap load(String url) {
        try {
            return EXECUTOR.submit(() -> INSTANCE.fetch(url, 0, 0, EnumCacheType.ALL)).get();
        } catch (ExecutionException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Shows the placeholder (if any) now and the image once loaded; a failed load leaves the view
     * as it is.
     */
    public void load(final ImageLoadRequest request) {
        final ImageView imageView = request.getImageView();
        if (request.getPlaceholder() != null) {
            imageView.setImageDrawable(request.getPlaceholder());
        }
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = fetch(request.getUrl(), request.getWidth(), request.getHeight(), EnumCacheType.ALL);
            if (bitmap != null) {
                ContextFactory.getMainHandler().post(() -> {
                    if (!isClosed(request.getContext())) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Loads the image on the calling thread (not the main thread: it may go to the network); null
     * when it cannot be loaded or the asking screen has closed.
     */
    public Bitmap sysLoad2Bitmap(ImageResource resource) {
        if (isClosed(resource.getActivity())) {
            return null;
        }
        return fetch(resource.getImageName(), resource.getImageViewWidth(), resource.getImageViewHeight(),
                resource.getCacheType());
    }

    private Bitmap fetch(String name, int width, int height, EnumCacheType cacheType) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        String url = name.startsWith("http://") || name.startsWith("https://") ? name
                : StringUtils.concat("https://", DomainManager.getImageHost(), name.startsWith("/") ? "" : "/", name);
        boolean cached = cacheType == EnumCacheType.ALL;
        String key = StringHasher.md5(url);
        String memoryKey = key + "_" + width + "x" + height;
        Bitmap bitmap = cached ? memory.get(memoryKey) : null;
        if (bitmap != null) {
            return bitmap;
        }
        File file = cached && diskDir != null ? new File(diskDir, key) : null;
        byte[] bytes = file == null ? null : FileUtils.readBytes(file);
        boolean fromDisk = bytes != null;
        if (!fromDisk) {
            bytes = download(url);
        }
        bitmap = bytes == null ? null : decode(bytes, width, height);
        if (bitmap == null) {
            Logger.warn(LogModule.APP, "image not loaded: %s", url);
        } else if (cached) {
            memory.put(memoryKey, bitmap);
            if (file != null && !fromDisk) {
                FileUtils.writeBytes(bytes, file.getPath());
            }
        }
        return bitmap;
    }

    private static byte[] download(String url) {
        final HttpResponse[] result = new HttpResponse[1];
        new HttpRequest.Builder()
                .url(url)
                .async(false)
                .setSilent(true)
                .apiName("image")
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        result[0] = response;
                    }
                })
                .build()
                .execute();
        return result[0] != null && result[0].isSuccess() ? result[0].getBytes() : null;
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers width x height (both 0: full
     * size); null when the bytes are not an image.
     */
    private static Bitmap decode(byte[] bytes, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static boolean isClosed(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
