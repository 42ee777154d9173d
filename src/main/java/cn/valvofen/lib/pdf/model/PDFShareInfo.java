/*
 * Holds the texts for a share flow (the navigation bar's right button label, the share dialog's
 * content and button labels, a title and a business type) and carries them between Android
 * components as a Parcelable. Each getter fills in a built-in default when its field is empty and
 * stores that default, so the field stays filled from then on. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order.
 */
package cn.valvofen.lib.pdf.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * PDF分享配置
 */
@Keep
public class PDFShareInfo implements Parcelable {
    private String navRightBtnText;//导航条右侧按钮文本
    private String title;//分享文件bean对应title
    private String content;//分享弹框的外层content
    private String confirmButton;//分享弹框的外层confirmButton
    private String cancelButton;//分享弹框的外层cancelButton
    private String businessType;//文件类型

    /**
     * Null or empty, as StringUtils.isEmpty decides, is replaced with "PDF" and written back to
     * the field. A later setter call still overrides it, and setting "" brings the default back on
     * the next read.
     */
    public String getBusinessType() {
        if (StringUtils.isEmpty(businessType)) {
            businessType = "PDF";
        }
        return businessType;
    }

    /**
     * The cancel, confirm, content and button-text getters follow the same pattern. Each writes
     * its fixed default into the field the first time it is read while empty.
     */
    public String getCancelButton() {
        if (StringUtils.isEmpty(cancelButton)) {
            cancelButton = "取消";
        }
        return cancelButton;
    }

    public String getConfirmButton() {
        if (StringUtils.isEmpty(confirmButton)) {
            confirmButton = "确定";
        }
        return confirmButton;
    }

    public String getContent() {
        if (StringUtils.isEmpty(content)) {
            content = "即将分享文件到微信是否确认？";
        }
        return content;
    }

    public String getNavRightBtnText() {
        if (StringUtils.isEmpty(navRightBtnText)) {
            navRightBtnText = "发送文件";
        }
        return navRightBtnText;
    }

    /**
     * Only null is replaced, and it becomes "". An empty title set by a caller therefore stays
     * empty, and this getter never returns null.
     */
    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void setConfirmButton(String confirmButton) {
        this.confirmButton = confirmButton;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNavRightBtnText(String navRightBtnText) {
        this.navRightBtnText = navRightBtnText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters. A field that was never set
        // prints as null unless its getter has already stored the default.
        final StringBuffer sb = new StringBuffer("PDFShareInfo{");
        sb.append("navRightBtnText='").append(navRightBtnText).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", confirmButton='").append(confirmButton).append('\'');
        sb.append(", cancelButton='").append(cancelButton).append('\'');
        sb.append(", businessType='").append(businessType).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is navRightBtnText, title, content, confirmButton, cancelButton,
        // businessType. The Parcel constructor reads in exactly this order, so adding or moving a
        // field means changing both places.
        dest.writeString(this.navRightBtnText);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.confirmButton);
        dest.writeString(this.cancelButton);
        dest.writeString(this.businessType);
    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel and to create typed arrays of
     * them.
     */
    public static final Parcelable.Creator<PDFShareInfo> CREATOR = new Parcelable.Creator<PDFShareInfo>() {
        @Override
        public PDFShareInfo createFromParcel(Parcel source) {
            return new PDFShareInfo(source);
        }

        @Override
        public PDFShareInfo[] newArray(int size) {
            return new PDFShareInfo[size];
        }
    };

    protected PDFShareInfo(Parcel in) {
        // Raw values are read back, so nulls stay null. Defaults appear only when a getter is
        // called on the rebuilt copy.
        this.navRightBtnText = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.confirmButton = in.readString();
        this.cancelButton = in.readString();
        this.businessType = in.readString();
    }

    /**
     * Every field starts null here and is meant to be filled through the setters.
     */
    public PDFShareInfo() {
    }
}
