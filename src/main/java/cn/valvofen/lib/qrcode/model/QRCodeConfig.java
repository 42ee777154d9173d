/*
 * A plain bean holding the tutorial video URL of each of the four scan rows: login, sign, encrypt
 * and decrypt. A URL that is never set stays null. @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package cn.valvofen.lib.qrcode.model;

import androidx.annotation.Keep;

/**
 * The scan screen's config (asset "app/qrcode.config"): the tutorial videos of its four rows.
 */
@Keep
public class QRCodeConfig {

    private String loginVideoUrl;
    private String signVideoUrl;
    private String encryptVideoUrl;
    private String decryptVideoUrl;

    public String getLoginVideoUrl() {
        return loginVideoUrl;
    }

    public void setLoginVideoUrl(String loginVideoUrl) {
        this.loginVideoUrl = loginVideoUrl;
    }

    public String getSignVideoUrl() {
        return signVideoUrl;
    }

    public void setSignVideoUrl(String signVideoUrl) {
        this.signVideoUrl = signVideoUrl;
    }

    public String getEncryptVideoUrl() {
        return encryptVideoUrl;
    }

    public void setEncryptVideoUrl(String encryptVideoUrl) {
        this.encryptVideoUrl = encryptVideoUrl;
    }

    public String getDecryptVideoUrl() {
        return decryptVideoUrl;
    }

    public void setDecryptVideoUrl(String decryptVideoUrl) {
        this.decryptVideoUrl = decryptVideoUrl;
    }
}
