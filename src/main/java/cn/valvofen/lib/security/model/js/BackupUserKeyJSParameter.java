/*
 * Describes a request to back up a user's key locally, accepting a list of user records, a
 * password, or both. isValid first requires at least one usable backup source. When the list is
 * usable, it then hands each Data element to that element's own isValid and stops at the first
 * failure. The nested Data type holds one user record whose fields start as empty strings.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

import java.util.List;

import cn.valvofen.lib.util.collections.CollectionsUtil;

/**
 * 本地加密备份用户密钥 接口参数模型类
 */
@Keep
public class BackupUserKeyJSParameter implements Validatable {
    /**
     * 备份方式1: 用户信息列表
     * 备份方式2: 用户自定义密码
     * 至少传入一种
     */
    private List<Data> dataList;
    /**
     * Backup password. It counts as a usable source only when it is non-null and
     * StringUtils.isValidPassword accepts it.
     */
    private String password;

    public List<Data> getDataList() {
        return dataList;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public ValidationResult<Boolean, String> isValid() {
        boolean isValidArrayInfo = !CollectionsUtil.isEmpty(dataList);
        // The null test comes first, so isValidPassword is never called with null.
        boolean isValidPassword = password != null && StringUtils.isValidPassword(password);

        // Example: a dataList that CollectionsUtil.isEmpty reports empty, with password null,
        // fails here. The same list with a password that isValidPassword accepts succeeds without
        // further checks.
        if (!isValidArrayInfo && !isValidPassword) {
            return new ValidationResult<>(false, "参数错误 [至少传入一种备份方式]");
        }

        // Once the list is usable the password is not examined again, so a rejected password does
        // not fail a request that has valid records.
        if (isValidArrayInfo) {
            // 如果有传数据集合，对集合内数据进行基础验证
            for (Data data : dataList) {
                ValidationResult<Boolean, String> result = data.isValid();
                if (!result.isValid()) {
                    // The element's own failure result is returned unchanged, so the caller sees
                    // that Data's message, such as its missing-phone message.
                    return result;
                }
            }
        }

        return new ValidationResult<>(true);
    }

    public void setDataList(List<Data> dataList) {
        this.dataList = dataList;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "BackupUserKeyJSParameter" +
                "{dataList=" + dataList +
                ", password='" + password + '\'' +
                '}';
    }


    /**
     * 备份密钥的用户数据结构
     */
    @Keep
    public static class Data implements Validatable {
        /**
         * Because the fields start as empty strings, a Data whose phone setter was never called
         * fails isValid.
         */
        private String userId = "";
        private String name = "";
        private String phone = "";
        private boolean isCompanyUser = false;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isCompanyUser() {
            return isCompanyUser;
        }

        /**
         * 手机号，备份密钥的必填项
         *
         * @return 是否可用
         */
        @Override
        public ValidationResult<Boolean, String> isValid() {
            if (StringUtils.isEmpty(phone)) {
                return new ValidationResult<>(false, "phoneNumber不能为空");
            }
            return new ValidationResult<>(true);
        }

        public void setCompanyUser(boolean companyUser) {
            isCompanyUser = companyUser;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "userId='" + userId + '\'' +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", isCompanyUser=" + isCompanyUser +
                    '}';
        }
    }
}
