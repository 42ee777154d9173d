/*
 * Describes one person chosen to back up a cloud-shield user key and turns that person into the
 * map a request needs. isCompanyUser decides which of the two maps applies.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 云盾用户密钥备份人
 */
@Keep
public class BackupUserKeyInfo {
    private final String userId;
    private final String name;
    private final String phone;
    /**
     * 是否企业成员：企业成员与其他人提交到不同接口
     */
    private final boolean isCompanyUser;

    public BackupUserKeyInfo(String userId, String name, String phone, boolean isCompanyUser) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.isCompanyUser = isCompanyUser;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isCompanyUser() {
        return isCompanyUser;
    }

    /**
     * 企业成员备份项
     */
    public Map<String, String> toCompanyDict() {
        // A company member is sent by userId and telephone; name is left out.
        Map<String, String> dict = new HashMap<>();
        dict.put("userId", userId);
        dict.put("telephone", phone);
        return dict;
    }

    /**
     * 其他人备份项
     */
    public Map<String, String> toOtherDict() {
        // Anyone else is sent by name and telephone; userId is left out. Each call builds a new
        // HashMap, so changing the returned map does not affect this object.
        Map<String, String> dict = new HashMap<>();
        dict.put("name", name);
        dict.put("telephone", phone);
        return dict;
    }
}
