/*
 * Holds the parameters for sharing a web page: the platform as an int code, title, description,
 * target page address and image address. getEnumPlatformType turns the code into a
 * SharePlatformType through fromValue. isValid uses that result together with the text fields to
 * decide whether the share can proceed. @Keep stops code shrinking from removing or renaming the
 * class and its members.
 */
package cn.valvofen.android.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.model.ValidationResult;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * <p>描述:分享参数信息</p>
 */
@Keep
public class ShareWebPageParameter {

    /**
     * 分享平台类型
     */
    private int platformType;
    /**
     * 分享标题
     */
    private String title;
    /**
     * 分享描述
     */
    private String description;
    /**
     * 分享目标页面地址
     */
    private String webpageUrl;
    /**
     * 分享图片
     */
    private String imageUrl;

    public String getDescription() {
        return description;
    }

    public SharePlatformType getEnumPlatformType() {
        // Converted on every call; the stored int is left unchanged.
        return SharePlatformType.fromValue(platformType);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPlatformType() {
        return platformType;
    }

    public String getTitle() {
        return title;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    /**
     * Requires a non-null platform from getEnumPlatformType, then a non-empty title, then a
     * non-empty webpageUrl, and returns the message for the first failure. description and
     * imageUrl may be empty. Success carries an empty message, unlike ShareInfo, which passes
     * none.
     */
    public ValidationResult<Boolean, String> isValid() {
        if (getEnumPlatformType() == null) {
            return new ValidationResult<>(false, "platformType不能为空");
        } else if (StringUtils.isEmpty(title)) {
            return new ValidationResult<>(false, "title不能为空");
        } else if (StringUtils.isEmpty(webpageUrl)) {
            return new ValidationResult<>(false, "webpageUrl不能为空");
        }
        return new ValidationResult<>(true, "");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    @Override
    public String toString() {
        // Same layout as ShareInfo's toString: strings are quoted, and null fields are written as
        // null.
        final StringBuffer sb = new StringBuffer("ShareWebPageParameter{");
        sb.append("platformType=").append(platformType);
        sb.append(", title='").append(title).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", webpageUrl='").append(webpageUrl).append('\'');
        sb.append(", imageUrl='").append(imageUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
