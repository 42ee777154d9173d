/*
 * Holds a title, an image address and a video address. isValid requires the title and the video
 * address; the image address is optional.
 */
package cn.valvofen.lib.webview.core.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

@Keep
public class VideoPlayerParameter {

    private String title;

    private String imageUrl;

    private String videoUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Returns false at the first empty required field. For example, title "Intro" with a videoUrl
     * set and imageUrl null gives true, while a set title with an empty videoUrl gives false.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(title)) {
            return false;
        }
        if (StringUtils.isEmpty(videoUrl)) {
            return false;
        }
        return true;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        return "VideoPlayerParameter{"
                + "title='"
                + title
                + '\''
                + ", imageUrl='"
                + imageUrl
                + '\''
                + ", videoUrl='"
                + videoUrl
                + '\''
                + '}';
    }
}
