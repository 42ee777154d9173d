package cn.valvofen.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import cn.valvofen.android.R;
import cn.valvofen.lib.imageloader.model.ImageLoadRequest;
import cn.valvofen.lib.imageloader.model.ImageResource;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.io.FileUtils;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

import hashing.StringHasher;
import http.HttpRequest;
import http.HttpRequestCallback;

/**
 * The app's image loader: images by http(s) URL (over the request layer), file URL or path,
 * decoded near the size asked for, kept in a memory cache and a disk cache (the cache folder's
 * "images").
 */
public class ImageLoaderFactory {

    private static final ImageLoaderFactory INSTANCE = new ImageLoaderFactory();
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final LruCache<String, Bitmap> memory =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static ImageLoaderFactory getInstance() {
        return INSTANCE;
    }

    /** Empties the memory cache (the system is short of memory). */
    public void clearMemory() {
        memory.evictAll();
    }

    /**
     * The image at full size, or null. Called on the main thread it waits for the load.
     */
    public static Bitmap load(String url) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return INSTANCE.fetch(ContextFactory.getContext(), url, 0, 0);
        }
        Bitmap cached = INSTANCE.memory.get(key(url, 0, 0));
        if (cached != null) {
            return cached;
        }
        try {
            return INSTANCE.executor.submit(() -> INSTANCE.fetch(ContextFactory.getContext(), url, 0, 0))
                    .get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.error(LogModule.APP, e, "Load image [%s] failed", url);
            return null;
        }
    }

    /**
     * Shows the placeholder, then the image once loaded, unless the view was given another
     * image meanwhile.
     */
    public void load(ImageLoadRequest request) {
        final ImageView view = request.getImageView();
        final String url = request.getUrl();
        view.setTag(R.id.lib_imageloader_url_tag, url);
        view.setImageDrawable(request.getPlaceholder());
        final Context context = request.getContext() != null ? request.getContext().getApplicationContext()
                : ContextFactory.getContext();
        executor.execute(() -> {
            Bitmap bitmap = fetch(context, url, request.getWidth(), request.getHeight());
            ContextFactory.getMainHandler().post(() -> {
                if (bitmap != null && url != null && url.equals(view.getTag(R.id.lib_imageloader_url_tag))) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    /**
     * Loads the image at once on the calling thread (not the main thread); null on failure.
     */
    public Bitmap sysLoad2Bitmap(ImageResource resource) {
        Context context = resource.getActivity() != null ? resource.getActivity().getApplicationContext()
                : ContextFactory.getContext();
        return fetch(context, resource.getImageName(), resource.getImageViewWidth(), resource.getImageViewHeight());
    }

    private Bitmap fetch(Context context, String url, int width, int height) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String key = key(url, width, height);
        Bitmap bitmap = memory.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        File diskFile = new File(new File(context.getCacheDir(), "images"), StringHasher.md5(url));
        byte[] bytes = FileUtils.readBytes(diskFile);
        if (bytes == null) {
            bytes = read(url);
            if (bytes != null) {
                FileUtils.writeBytes(bytes, diskFile.getAbsolutePath());
            }
        }
        bitmap = bytes == null ? null : decode(bytes, width, height);
        if (bitmap != null) {
            memory.put(key, bitmap);
        }
        return bitmap;
    }

    private static byte[] read(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return FileUtils.readBytes(new File(url.startsWith("file://") ? url.substring(7) : url));
        }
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
        if (!result[0].isSuccess()) {
            Logger.warn(LogModule.APP, "Load image [%s]: %s", url, result[0].getMessage());
            return null;
        }
        return result[0].getBytes();
    }

    /**
     * Decoded at the largest power-of-two reduction still covering width x height (0 = any).
     */
    private static Bitmap decode(byte[] bytes, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static String key(String url, int width, int height) {
        return url + "@" + width + "x" + height;
    }
}
