/*
 * Describes where and how a handwritten signature is placed on a PDF page: its rectangle (x, y,
 * width, height), page number, font size and height, and the owner, user, company, business and
 * resource identifiers it belongs to. All numeric fields are primitive ints, so isValid treats 0
 * as unset. GotoPDFReaderJSParameter delegates to isValid when it carries one of these. The object
 * travels between Android components as a Parcelable, and its write and read orders must match.
 */
package cn.valvofen.lib.pdf.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.util.model.ValidationResult;

/**
 * @ClassName HandwrittenSignInfo
 * @Description 手写签名信息
 */
@Keep
public class HandwrittenSignInfo implements Parcelable {
    /**
     * x坐标
     */
    private int x;
    /**
     * y坐标
     */
    private int y;
    /**
     * 宽度
     */
    private int width;
    /**
     * 高度
     */
    private int height;
    /**
     * 签名所处页码
     */
    private int page;
    /**
     * 字体大小
     */
    private int fontSize;
    /**
     * 字体高度
     */
    private int fontHeight;
    /**
     * 所有者类型
     */
    private int ownerType;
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
    private int resourceType;

    /**
     * Leaves every int at 0 and every string null, which isValid reports as missing, starting with
     * x.
     */
    public HandwrittenSignInfo() {
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public int getFontHeight() {
        return fontHeight;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getHeight() {
        return height;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public int getPage() {
        return page;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getUserId() {
        return userId;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public ValidationResult<Boolean, String> isValid() {
        // Checks in a fixed order and returns the first failure: x, y, width, height, ownerType,
        // userId, companyId for a department owner, businessType, then resourceType. Because 0
        // stands for unset, a given value of 0 also fails. For example, x = 0 returns the x
        // message even if everything else is filled. page, fontSize and fontHeight are not
        // checked.
        ValidationResult<Boolean, String> validationResult = null;
        if (x == 0) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "x不能为空");
        } else if (y == 0) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "y不能为空");
        } else if (width == 0) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "width不能为空");
        } else if (height == 0) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "height不能为空");
        } else if (ownerType == 0) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "ownerType不能为空");
        } else if (StringUtils.isEmpty(userId)) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "userId不能为空");
        } else if (OwnerType.fromValue(ownerType) == OwnerType.DEPARTMENT && StringUtils.isEmpty(companyId)) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "companyId不能为空");
        } else if (StringUtils.isEmpty(businessType)) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "businessType不能为空");
        } else if (resourceType == 0) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "resourceType不能为空");
        }
        // Reached with null only when no check failed, so the result is TRUE with no message.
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

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("HandwrittenSignInfo{");
        sb.append("x=").append(x);
        sb.append(", y=").append(y);
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(", page=").append(page);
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
     * Parcelable factory: createFromParcel delegates to the Parcel constructor, and newArray
     * allocates an array whose elements start null.
     */
    public static final Creator<HandwrittenSignInfo> CREATOR = new Creator<HandwrittenSignInfo>() {
        @Override
        public HandwrittenSignInfo createFromParcel(Parcel in) {
            return new HandwrittenSignInfo(in);
        }

        @Override
        public HandwrittenSignInfo[] newArray(int size) {
            return new HandwrittenSignInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve fields: eight ints, then three strings, then one int. The Parcel
        // constructor must read them in this same order. The strings may be null, since
        // writeString accepts null.
        dest.writeInt(this.x);
        dest.writeInt(this.y);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.page);
        dest.writeInt(this.fontSize);
        dest.writeInt(this.fontHeight);
        dest.writeInt(this.ownerType);
        dest.writeString(this.userId);
        dest.writeString(this.companyId);
        dest.writeString(this.businessType);
        dest.writeInt(this.resourceType);
    }

    /**
     * Mirrors the writeToParcel order field for field. A mismatch would, for example, load the
     * page value into width and shift every later field.
     */
    protected HandwrittenSignInfo(Parcel in) {
        this.x = in.readInt();
        this.y = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.page = in.readInt();
        this.fontSize = in.readInt();
        this.fontHeight = in.readInt();
        this.ownerType = in.readInt();
        this.userId = in.readString();
        this.companyId = in.readString();
        this.businessType = in.readString();
        this.resourceType = in.readInt();
    }
}
