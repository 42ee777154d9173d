/*
 * Holds a share configuration: the channel type, title, descriptions, QR code image and its
 * description, and a discount text. @Keep stops code shrinking from removing or renaming the class
 * and its members. isValid checks the required fields in a fixed order and reports the first one
 * that is missing. The getters, setters and toString only read or store fields.
 */
package cn.valvofen.android.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.model.ValidationResult;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * 网页分享邀请意见图配置
 */
@Keep
public class ShareInfo {

    /**
     * Channel values run from 1 to 3, and these fields are not final, so they can be reassigned at
     * run time. isValid treats 0, the int default, as unset, but does not check that shareType is
     * one of these values.
     */
    public static int SHARE_TYPE_FIREND = 2;
    public static int SHARE_TYPE_PHOTO = 1;
    public static int SHARE_TYPE_TIMELINE = 3;

    /**
     * 分享的渠道类型
     */
    private int shareType;
    /**
     * 分享的标题
     */
    private String title;
    /**
     * 分享的描述
     */
    private String description;
    /**
     * 分享的副标题
     */
    private String subDescription;
    /**
     * 二维码
     */
    private String qrcodeImage;
    /**
     * 二维码描述
     */
    private String qrcodeDescription;
    /**
     * 优惠描述
     */
    private String discountDescription;

    public String getDescription() {
        return description;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public String getQrcodeDescription() {
        return qrcodeDescription;
    }

    public String getQrcodeImage() {
        return qrcodeImage;
    }

    public int getShareType() {
        return shareType;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Checks that shareType is non-zero, then that title, description, qrcodeImage and
     * qrcodeDescription are non-empty. It returns false with a message naming the first failing
     * field. For example, shareType 1 with a title but an empty description yields false with the
     * description message, and the QR fields are never checked. subDescription and
     * discountDescription are optional. Success uses the constructor without a message.
     */
    public ValidationResult<Boolean, String> isValid() {
        if (shareType == 0) {
            return new ValidationResult<>(false, "shareType不能为空");
        } else if (StringUtils.isEmpty(title)) {
            return new ValidationResult<>(false, "title不能为空");
        } else if (StringUtils.isEmpty(description)) {
            return new ValidationResult<>(false, "description不能为空");
        } else if (StringUtils.isEmpty(qrcodeImage)) {
            return new ValidationResult<>(false, "qrcodeImage不能为空");
        } else if (StringUtils.isEmpty(qrcodeDescription)) {
            return new ValidationResult<>(false, "qrcodeDescription不能为空");
        }
        return new ValidationResult<>(true);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    public void setQrcodeDescription(String qrcodeDescription) {
        this.qrcodeDescription = qrcodeDescription;
    }

    public void setQrcodeImage(String qrcodeImage) {
        this.qrcodeImage = qrcodeImage;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSubDescription(String subDescription) {
        this.subDescription = subDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // String fields appear in single quotes, and a null field is written as null.
        final StringBuffer sb = new StringBuffer("ShareInfo{");
        sb.append("shareType=").append(shareType);
        sb.append(", title='").append(title).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", subDescription='").append(subDescription).append('\'');
        sb.append(", qrcodeImage='").append(qrcodeImage).append('\'');
        sb.append(", qrcodeDescription='").append(qrcodeDescription).append('\'');
        sb.append(", discountDescription='").append(discountDescription).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
