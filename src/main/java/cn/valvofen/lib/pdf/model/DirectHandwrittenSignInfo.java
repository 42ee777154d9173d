/*
 * Describes a handwritten signature produced without a fixed position: its font size and height,
 * output width and height, and the owner, user, company, business and resource identifiers it
 * belongs to. The fields are boxed Integers, which lets isValid tell an unset value from zero; the
 * int getters and setters convert to and from them. isValid checks the required fields in a fixed
 * order. The object crosses Android component boundaries as a Parcelable, so writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package cn.valvofen.lib.pdf.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * @ClassName DirectHandwrittenSignInfo
 * @Description 直接签署手写签名信息
 */
@Keep
public class DirectHandwrittenSignInfo implements Parcelable, Validatable {
    /**
     * 字体大小
     */
    private Integer fontSize;
    /**
     * 字体高度
     */
    private Integer fontHeight;

    /**
     * 输出宽度
     */
    private Integer outputWidth = 0;
    /**
     * 输出高度
     */
    private Integer outputHeight = 0;
    /**
     * 所有者类型
     */
    private Integer ownerType;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 公司ID
     */
    private String companyId;
    /**
     * 业务类型
     */
    private String businessType;
    /**
     * 资源分类
     */
    private Integer resourceType;

    public DirectHandwrittenSignInfo() {
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Unboxes fontHeight, so it throws NullPointerException until setFontHeight has been called.
     * getFontSize, getOwnerType and getResourceType behave the same way for their fields.
     */
    public int getFontHeight() {
        return fontHeight;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Returns the boxed value. This is 0 when the field was never set, because it starts at 0
     * rather than null; the same holds for getOutputWidth.
     */
    public Integer getOutputHeight() {
        return outputHeight;
    }

    public Integer getOutputWidth() {
        return outputWidth;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public ValidationResult<Boolean, String> isValid() {
        ValidationResult<Boolean, String> validationResult = null;
        if (fontSize == null) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "fontSize不能为空");
        } else if (fontHeight == null) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "fontHeight不能为空");
        } else if (ownerType == null) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "ownerType不能为空");
        } else if (StringUtils.isEmpty(userId)) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "userId不能为空");
        } else if (OwnerType.fromValue(ownerType) == OwnerType.DEPARTMENT && StringUtils.isEmpty(companyId)) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "companyId不能为空");
        } else if (StringUtils.isEmpty(businessType)) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "businessType不能为空");
        } else if (resourceType == null) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "resourceType不能为空");
        }
        // Reached with null only when no branch matched, meaning every required field is present.
        if (validationResult == null) {
            validationResult = new ValidationResult<>(Boolean.TRUE);
        }
        return validationResult;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setFontHeight(int fontHeight) {
        this.fontHeight = fontHeight;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setOutputHeight(Integer outputHeight) {
        this.outputHeight = outputHeight;
    }

    public void setOutputWidth(Integer outputWidth) {
        this.outputWidth = outputWidth;
    }

    /**
     * Boxes the int, so after this call isValid no longer reports ownerType as missing.
     */
    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("HandwrittenSignInfo{");
        sb.append(", fontSize=").append(fontSize);
        sb.append(", fontHeight=").append(fontHeight);
        sb.append(", ownerType=").append(ownerType);
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", companyId='").append(companyId).append('\'');
        sb.append(", businessType='").append(businessType).append('\'');
        sb.append(", resourceType='").append(resourceType).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Android uses this factory to rebuild instances through the protected Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Creator<DirectHandwrittenSignInfo> CREATOR = new Creator<DirectHandwrittenSignInfo>() {
        @Override
        public DirectHandwrittenSignInfo createFromParcel(Parcel in) {
            return new DirectHandwrittenSignInfo(in);
        }

        @Override
        public DirectHandwrittenSignInfo[] newArray(int size) {
            return new DirectHandwrittenSignInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes each Integer, so fontSize, fontHeight, ownerType and resourceType must
        // be set, which a passing isValid ensures. outputWidth and outputHeight must not have been
        // set to null. The write order here is the order the Parcel constructor reads.
        dest.writeInt(this.fontSize);
        dest.writeInt(this.fontHeight);
        dest.writeInt(this.outputWidth);
        dest.writeInt(this.outputHeight);
        dest.writeInt(this.ownerType);
        // writeString accepts null, so userId, companyId and businessType may be unset here.
        dest.writeString(this.userId);
        dest.writeString(this.companyId);
        dest.writeString(this.businessType);
        dest.writeInt(this.resourceType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value. Every Integer field comes back non-null.
     */
    protected DirectHandwrittenSignInfo(Parcel in) {
        this.fontSize = in.readInt();
        this.fontHeight = in.readInt();
        this.outputWidth = in.readInt();
        this.outputHeight = in.readInt();
        this.ownerType = in.readInt();
        this.userId = in.readString();
        this.companyId = in.readString();
        this.businessType = in.readString();
        this.resourceType = in.readInt();
    }
}
