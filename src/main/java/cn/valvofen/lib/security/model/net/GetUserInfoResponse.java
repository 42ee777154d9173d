/*
 * Holds the user list of a user-information response; the getter returns the stored list, which is
 * null until setUserList runs.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.utils.AuthManager;

import java.util.List;

/**
 * @Description: 用户信息查询响应
 */
@Keep
public class GetUserInfoResponse {
    private List<AuthManager.BSUser> userList;

    public List<AuthManager.BSUser> getUserList() {
        return userList;
    }

    public void setUserList(List<AuthManager.BSUser> userList) {
        this.userList = userList;
    }
}
