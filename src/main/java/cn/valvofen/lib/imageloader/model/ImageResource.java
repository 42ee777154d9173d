package cn.valvofen.lib.imageloader.model;

import android.app.Activity;

/**
 * An image to load as a bitmap: its URL (imageName) and the target size in pixels.
 */
public class ImageResource {
    private Activity activity;
    private String imageName;
    private int imageViewWidth;
    private int imageViewHeight;

    public ImageResource activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ImageResource imageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    /** ALL, the only type: the loader always caches. */
    public ImageResource cacheType(EnumCacheType cacheType) {
        return this;
    }

    public ImageResource imageViewWidth(int imageViewWidth) {
        this.imageViewWidth = imageViewWidth;
        return this;
    }

    public ImageResource imageViewHeight(int imageViewHeight) {
        this.imageViewHeight = imageViewHeight;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getImageName() {
        return imageName;
    }

    public int getImageViewWidth() {
        return imageViewWidth;
    }

    public int getImageViewHeight() {
        return imageViewHeight;
    }
}
