/*
 * A company member with a user id and a telephone. It has an empty constructor with setters as
 * well as a two-argument constructor, so it can be built field by field or in one call.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

/**
 * @Description: 企业成员
 */
@Keep
public class BSGCompanyUserInfo {
    /**
     * 用户标识
     */
    private String userId;
    /**
     * 手机号
     */
    private String telephone;

    public BSGCompanyUserInfo() {
    }

    public BSGCompanyUserInfo(String userId, String telephone) {
        this.userId = userId;
        this.telephone = telephone;
    }

    public String getUserId() {
        return userId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
