/*
 * Holds the fields of an identity-authentication call: name, ID card, photo data, license number,
 * an authed flag and an AuthType. It also carries a fixed rxAuthType. getAuthType returns the
 * AuthType's int value rather than the enum, so authType must be set first, either through the
 * full constructor or through setAuthType.
 */
package cn.valvofen.lib.verify.personal.model.net;

import androidx.annotation.Keep;

@Keep
public class RxAuth {
    private AuthType authType;
    /**
     * Being final and initialized here, this value is the same on every instance, whichever
     * constructor is used, and has no setter.
     */
    private final int rxAuthType = 3;//rx接口专用的认证类型，此处均为3
    private String name;
    private String idCard;
    private String photoData;

    private boolean authed;

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    private String licenseNumber;

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    /**
     * This constructor leaves authType null, so getAuthType cannot be called until setAuthType has
     * run.
     */
    public RxAuth() {
    }

    /**
     * Dereferences authType, so a null authType throws NullPointerException here.
     */
    public int getAuthType() {
        return authType.getValue();
    }

    public int getRxAuthType() {
        return rxAuthType;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public String getName() {
        return this.name;
    }

    public String getPhotoData() {
        return this.photoData;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    @Override
    public String toString() {
        // authed and licenseNumber are not included in this output.
        final StringBuffer sb = new StringBuffer("RxAuth{");
        sb.append("authType=").append(authType);
        sb.append(", rxAuthType=").append(rxAuthType);
        sb.append(", name='").append(name).append('\'');
        sb.append(", idCard='").append(idCard).append('\'');
        sb.append(", photoData='").append(photoData).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Sets every field except rxAuthType, which stays fixed.
     */
    public RxAuth(AuthType authType, String name, String idCard, String photoData, boolean authed, String licenseNumber) {
        this.authType = authType;
        this.name = name;
        this.idCard = idCard;
        this.photoData = photoData;
        this.authed = authed;
        this.licenseNumber = licenseNumber;
    }
}
