/*
 * Holds three strings from a cloud shield initialization reply, with plain accessors and no
 * checks. toString quotes each one and prints null for any that was never set.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

/**
 * @Description : 云盾初始化返回信息
 */
@Keep
public class InitShieldAuthResponse {
    /**
     * 授权信息
     */
    private String authInfos;
    /**
     * Like authId, it is stored and returned unchanged; nothing here states or checks its format.
     */
    private String tranOwner;
    private String authId;

    public String getAuthId() {
        return authId;
    }

    public String getAuthInfos() {
        return authInfos;
    }

    public String getTranOwner() {
        return tranOwner;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setAuthInfos(String authInfos) {
        this.authInfos = authInfos;
    }

    public void setTranOwner(String tranOwner) {
        this.tranOwner = tranOwner;
    }

    @Override
    public String toString() {
        return new StringBuffer("InitShieldAuthResponse{")
                .append("authInfos='")
                .append(authInfos)
                .append('\'')
                .append(", tranOwner='")
                .append(tranOwner)
                .append('\'')
                .append(", authId='")
                .append(authId)
                .append('\'')
                .append('}')
                .toString();
    }
}
