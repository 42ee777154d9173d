/*
 * A backup person as sent to the server, identified by user id and telephone; both are fixed by
 * the constructor and read through getters only.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

/**
 * @Description: 云盾用户密钥备份人（提交服务端）
 */
@Keep
public class BSCloudShieldLKBackupInfo {
    /**
     * 用户标识
     */
    private String userId;
    /**
     * 手机号
     */
    private String telephone;

    public BSCloudShieldLKBackupInfo(String userId, String telephone) {
        this.userId = userId;
        this.telephone = telephone;
    }

    public String getUserId() {
        return userId;
    }

    public String getTelephone() {
        return telephone;
    }
}
