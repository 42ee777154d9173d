/*
 * Holds the parameters of a picture action: the action type, an owner type with user and company
 * ids, a business type, a resource type and an A4 width multiple. The owner and resource setters
 * take plain ints and convert them to enums through fromValue. isValid is the check that the
 * required values are present.
 */
package cn.valvofen.lib.photo.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.resource.model.ResourceType;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * JS方法参数
 */

@Keep
public class SelectPictureJSParameter {
    /**
     * These are the expected values for actionType, but setActionType stores any int without
     * checking it against them.
     */
    public static final int TYPE_DEFAULT = 0;//默认
    public static final int TYPE_TAKE_PHOTO = 1;//拍照
    public static final int TYPE_SELECT_PHOTO = 2;//相册

    private int actionType;//动作类型
    private OwnerType ownerType;
    private String userId;
    private String companyId;
    private String businessType;
    /**
     * Stored as given, with no range check. It stays 0.0 if it is never set.
     */
    private float a4WidthMultiple;//A4宽度倍数
    private ResourceType resourceType;//资源类型


    public float getA4WidthMultiple() {
        return a4WidthMultiple;
    }

    public int getActionType() {
        return actionType;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The checks run in order and return false at the first gap. companyId is required only when
     * the owner type is DEPARTMENT, so any other owner type passes with an empty companyId.
     * actionType and a4WidthMultiple are not checked at all.
     */
    public boolean isValid() {
        if (ownerType == null) {
            return false;
        }
        if (StringUtils.isEmpty(userId)) {
            return false;
        }
        if (ownerType == OwnerType.DEPARTMENT && StringUtils.isEmpty(companyId)) {
            return false;
        }
        if (StringUtils.isEmpty(businessType)) {
            return false;
        }
        if (resourceType == null) {
            return false;
        }
        return true;
    }

    public void setA4WidthMultiple(float a4WidthMultiple) {
        this.a4WidthMultiple = a4WidthMultiple;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * The enum comes from OwnerType.fromValue. isValid passes only once this has produced a
     * non-null owner type.
     */
    public void setOwnerType(int ownerType) {
        this.ownerType = OwnerType.fromValue(ownerType);
    }

    /**
     * The enum comes from ResourceType.fromValue. isValid also requires the result to be non-null.
     */
    public void setResourceType(int resourceType) {
        this.resourceType = ResourceType.fromValue(resourceType);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SelectPictureJSParameter{");
        sb.append("actionType=").append(actionType);
        sb.append(", ownerType=").append(ownerType);
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", companyId='").append(companyId).append('\'');
        sb.append(", businessType='").append(businessType).append('\'');
        sb.append(", resourceType=").append(resourceType);
        sb.append(", a4WidthMultiple=").append(a4WidthMultiple);
        sb.append('}');
        return sb.toString();
    }
}
