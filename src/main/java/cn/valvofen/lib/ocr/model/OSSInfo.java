/*
 * Describes who owns an upload and how it is classified, and checks that the required parts are
 * present. Zero in either int field is treated as not set, since that is the default value of an
 * int.
 */
package cn.valvofen.lib.ocr.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.util.model.ValidationResult;

/**
 * OSS上传信息
 */
@Keep
public class OSSInfo {
    /**
     * 所有者类型
     */
    int ownerType;
    /**
     * 所有者id
     */
    String userId;
    /**
     * 公司id
     */
    String companyId;
    /**
     * 业务类型
     */
    String businessType;
    /**
     * 资源类型
     */
    int resourceType;

    public String getBusinessType() {
        return businessType;
    }

    public String getCompanyId() {
        return companyId;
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

    /**
     * The checks run in order and the first failure is returned with a message naming that field,
     * so only one problem is reported per call. companyId is required only when ownerType maps to
     * OwnerType.DEPARTMENT; for other owner types it may be empty. Example: ownerType set, userId
     * filled, not a department, businessType filled and resourceType 0 gives the resourceType
     * failure.
     */
    public ValidationResult<Boolean, String> isValid() {
        if (ownerType == 0) return new ValidationResult<>(false, "ownerType不能为空");
        if (StringUtils.isEmpty(userId)) return new ValidationResult<>(false, "userId不能为空");
        if (OwnerType.fromValue(ownerType) == OwnerType.DEPARTMENT && StringUtils.isEmpty(companyId))
            return new ValidationResult<>(false, "companyId不能为空");
        if (StringUtils.isEmpty(businessType)) return new ValidationResult<>(false, "businessType不能为空");
        // Any nonzero value passes, negatives included; no range is enforced here.
        if (resourceType == 0) return new ValidationResult<>(false, "resourceType不能为空");
        return new ValidationResult<>(true);
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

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
        final StringBuffer sb = new StringBuffer("OSSInfo{");
        sb.append("ownerType=").append(ownerType);
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", companyId='").append(companyId).append('\'');
        sb.append(", businessType='").append(businessType).append('\'');
        sb.append(", resourceType='").append(resourceType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
