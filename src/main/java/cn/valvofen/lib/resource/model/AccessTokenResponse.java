package cn.valvofen.lib.resource.model;

import androidx.annotation.Keep;

/**
 * The server's permission to upload one file: the token its upload and the upload's notice carry.
 */
@Keep
public class AccessTokenResponse {
    private String serverToken;

    public String getServerToken() {
        return serverToken;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }
}
