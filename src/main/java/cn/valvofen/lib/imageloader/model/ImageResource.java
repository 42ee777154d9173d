package cn.valvofen.lib.imageloader.model;

import android.app.Activity;

/**
 * An image to load as a Bitmap: its URL (or path on the image host), the size it is shown at
 * (0: full size) and where to cache it. The activity is the screen asking; once it closes, the
 * load is skipped.
 */
public class ImageResource {

    private Activity activity;
    private String imageName;
    private EnumCacheType cacheType;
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

    public ImageResource cacheType(EnumCacheType cacheType) {
        this.cacheType = cacheType;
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

    public EnumCacheType getCacheType() {
        return cacheType;
    }

    public int getImageViewWidth() {
        return imageViewWidth;
    }

    public int getImageViewHeight() {
        return imageViewHeight;
    }
}
