/*
 * Holds what one image load needs: the context, the target view, the URL, the placeholder and the
 * wanted size. Each setter stores its value and returns this, so a request is built in one chain
 * such as new ImageLoadRequest().context(c).url(u).imageView(v). A field never set keeps its
 * default, null for the objects and 0 for width and height, and the getters hand back exactly what
 * was stored.
 */
package cn.valvofen.lib.imageloader.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image to show in a view: the view shows the placeholder until the image (decoded to about
 * width x height pixels) arrives.
 */
public class ImageLoadRequest {
    private Context context;
    private Drawable placeholder;
    private String url;
    private ImageView imageView;
    private int width;
    private int height;

    public ImageLoadRequest context(Context context) {
        this.context = context;
        return this;
    }

    public ImageLoadRequest placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoadRequest url(String url) {
        this.url = url;
        return this;
    }

    public ImageLoadRequest imageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageLoadRequest width(int width) {
        this.width = width;
        return this;
    }

    public ImageLoadRequest height(int height) {
        this.height = height;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
