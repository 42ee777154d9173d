/*
 * Carries the parameters of a CA authentication request. isValid requires authId and at least one
 * of authInfos or tranOwner, and leaves isCloudAuth unchecked because a primitive boolean always
 * holds a value.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.model.ValidationResult;
import cn.valvofen.lib.util.model.Validatable;

/**
 * 认证的参数
 */
@Keep
public class AuthCAJSParameter implements Validatable {
    private String authId;

    private String authInfos;

    private String tranOwner;

    /**
     * 是否是云认证
     */
    private boolean isCloudAuth = false;

    public String getAuthId() {
        return authId;
    }

    public String getAuthInfos() {
        return authInfos;
    }

    public String getTranOwner() {
        return tranOwner;
    }

    public boolean isCloudAuth() {
        return isCloudAuth;
    }

    @Override
    public ValidationResult<Boolean, String> isValid() {
        if (StringUtils.isEmpty(authId)) {
            return new ValidationResult<>(false, "authId不能为空");
        }
        if (StringUtils.isEmpty(authInfos) && StringUtils.isEmpty(tranOwner)) {
            return new ValidationResult<>(false, "authInfos或tranOwner至少一个非空");
        }

        return new ValidationResult<>(true);
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setAuthInfos(String authInfos) {
        this.authInfos = authInfos;
    }

    public void setCloudAuth(boolean cloudAuth) {
        isCloudAuth = cloudAuth;
    }

    public void setTranOwner(String tranOwner) {
        this.tranOwner = tranOwner;
    }

    @Override
    public String toString() {
        // Lists authId, authInfos and tranOwner; isCloudAuth is not included in the output.
        return "AuthCAJSParameter{" +
                "authId='" + authId + '\'' +
                ", authInfos='" + authInfos + '\'' +
                ", tranOwner='" + tranOwner + '\'' +
                '}';
    }
}
