/*
 * A parcelable bundle of a page title, url, key and symmetric algorithm, top and bottom prompts,
 * two bottom button labels, a service phone number, alert text and a PDFShareInfo, set through
 * setters and read through getters. isValid checks the display fields in order and returns a
 * message naming the first empty one. writeToParcel and the protected Parcel constructor must
 * handle the fields in the same order so that CREATOR can rebuild an instance.
 */
package cn.valvofen.biz.backletter.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.pdf.model.EnumSymmetricEncryptAlgorithm;
import cn.valvofen.lib.pdf.model.PDFShareInfo;
import cn.valvofen.lib.util.model.ValidationResult;

/**
 * 预览投标保函的参数
 */
@Keep
public class PreviewElgParameter implements Parcelable {

    /**
     * Android requires this to be a public static field named CREATOR; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Creator<PreviewElgParameter> CREATOR = new Creator<PreviewElgParameter>() {
        @Override
        public PreviewElgParameter createFromParcel(Parcel source) {
            return new PreviewElgParameter(source);
        }

        @Override
        public PreviewElgParameter[] newArray(int size) {
            return new PreviewElgParameter[size];
        }
    };
    /**
     * 投标保函页面title
     */
    private String                    title;
    /**
     * 投标保函页面url
     */
    private String                    url;
    /**
     * 对称加密密钥
     */
    private String                    encryptKey;
    /**
     * 对称加密算法
     */
    private EnumSymmetricEncryptAlgorithm symmetricEncryptAlgorithm;
    /**
     * 投标保函页面顶部提示
     */
    private String                    topPrompt;
    /**
     * 投标保函页面底部提示
     */
    private String                    bottomPrompt;
    /**
     * 投标保函页面底部左边按钮文字
     */
    private String                    bottomLeftBtn;
    /**
     * 投标保函页面底部右边按钮文字
     */
    private String                    bottomRightBtn;
    /**
     * 联系客服的电话
     */
    private String                    servicePhone;
    /**
     * 客服提示内容
     */
    private String                    serviceAlertContent;
    /**
     * 分享数据
     */
    private PDFShareInfo              shareInfo;

    public String getBottomLeftBtn() {
        return bottomLeftBtn;
    }

    public String getBottomPrompt() {
        return bottomPrompt;
    }

    public String getBottomRightBtn() {
        return bottomRightBtn;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getServiceAlertContent() {
        return serviceAlertContent;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public PDFShareInfo getShareInfo() {
        return shareInfo;
    }

    public EnumSymmetricEncryptAlgorithm getSymmetricEncryptAlgorithm() {
        return symmetricEncryptAlgorithm;
    }

    public String getTitle() {
        return title;
    }

    public String getTopPrompt() {
        return topPrompt;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stops at the first empty field and returns a finished message naming that field, where
     * LookBackLetterJSParameter returns the bare property name. If both title and url are empty,
     * only title is reported. encryptKey and symmetricEncryptAlgorithm are never checked.
     * shareInfo only has to be non-null, and its own contents are not validated here.
     */
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(title)) {
            return new ValidationResult<>(false, "title不能为空");
        }
        if (StringUtils.isEmpty(url)) {
            return new ValidationResult<>(false, "url不能为空");
        }
        if (StringUtils.isEmpty(topPrompt)) {
            return new ValidationResult<>(false, "topPrompt不能为空");
        }
        if (StringUtils.isEmpty(bottomPrompt)) {
            return new ValidationResult<>(false, "bottomPrompt不能为空");
        }
        if (StringUtils.isEmpty(bottomLeftBtn)) {
            return new ValidationResult<>(false, "bottomLeftBtn不能为空");
        }
        if (StringUtils.isEmpty(bottomRightBtn)) {
            return new ValidationResult<>(false, "bottomRightBtn不能为空");
        }
        if (StringUtils.isEmpty(servicePhone)) {
            return new ValidationResult<>(false, "servicePhone不能为空");
        }
        if (StringUtils.isEmpty(serviceAlertContent)) {
            return new ValidationResult<>(false, "serviceAlertContent不能为空");
        }
        if (shareInfo == null) {
            return new ValidationResult<>(false, "shareInfo不能为空");
        }
        return new ValidationResult<>(true);
    }

    public void setBottomLeftBtn(String bottomLeftBtn) {
        this.bottomLeftBtn = bottomLeftBtn;
    }

    public void setBottomPrompt(String bottomPrompt) {
        this.bottomPrompt = bottomPrompt;
    }

    public void setBottomRightBtn(String bottomRightBtn) {
        this.bottomRightBtn = bottomRightBtn;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setServiceAlertContent(String serviceAlertContent) {
        this.serviceAlertContent = serviceAlertContent;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setShareInfo(PDFShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Converts the integer through EnumSymmetricEncryptAlgorithm.fromValue; the parcel stores the
     * resulting enum's ordinal, not this integer.
     */
    public void setSymmetricEncryptAlgorithm(int symmetricEncryptAlgorithm) {
        this.symmetricEncryptAlgorithm = EnumSymmetricEncryptAlgorithm.fromValue(symmetricEncryptAlgorithm);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopPrompt(String topPrompt) {
        this.topPrompt = topPrompt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // shareInfo is appended through its own toString, and null when unset. A null string field
        // appears as 'null' inside quotes.
        return new StringBuffer("PreviewElgParameter{")
                .append("title='").append(title).append('\'')
                .append(", url='").append(url).append('\'')
                .append(", encryptKey='").append(encryptKey).append('\'')
                .append(", symmetricEncryptAlgorithm=").append(symmetricEncryptAlgorithm)
                .append(", topPrompt='").append(topPrompt).append('\'')
                .append(", bottomPrompt='").append(bottomPrompt).append('\'')
                .append(", bottomLeftBtn='").append(bottomLeftBtn).append('\'')
                .append(", bottomRightBtn='").append(bottomRightBtn).append('\'')
                .append(", servicePhone='").append(servicePhone).append('\'')
                .append(", serviceAlertContent='").append(serviceAlertContent).append('\'')
                .append(", shareInfo=").append(shareInfo)
                .append('}')
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence must match the read sequence in the Parcel constructor field for
        // field.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.encryptKey);
        // A null algorithm is written as -1 and any other as its ordinal, which the constructor
        // turns back into the enum with values()[n].
        dest.writeInt(this.symmetricEncryptAlgorithm == null ? -1 : this.symmetricEncryptAlgorithm.ordinal());
        dest.writeString(this.topPrompt);
        dest.writeString(this.bottomPrompt);
        dest.writeString(this.bottomLeftBtn);
        dest.writeString(this.bottomRightBtn);
        dest.writeString(this.servicePhone);
        dest.writeString(this.serviceAlertContent);
        // writeParcelable writes the class name before the contents. A null shareInfo is written
        // as a null marker, which readParcelable returns as null.
        dest.writeParcelable(this.shareInfo, flags);
    }

    /**
     * Leaves every field null, so isValid fails at title.
     */
    public PreviewElgParameter() {
    }

    /**
     * Reads each field in writeToParcel's order. shareInfo is rebuilt with PDFShareInfo's class
     * loader so that its CREATOR can be found.
     */
    protected PreviewElgParameter(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.encryptKey = in.readString();
        int tmpSymmetricEncryptAlgorithm = in.readInt();
        this.symmetricEncryptAlgorithm = tmpSymmetricEncryptAlgorithm == -1 ? null : EnumSymmetricEncryptAlgorithm.values()[tmpSymmetricEncryptAlgorithm];
        this.topPrompt = in.readString();
        this.bottomPrompt = in.readString();
        this.bottomLeftBtn = in.readString();
        this.bottomRightBtn = in.readString();
        this.servicePhone = in.readString();
        this.serviceAlertContent = in.readString();
        this.shareInfo = in.readParcelable(PDFShareInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
