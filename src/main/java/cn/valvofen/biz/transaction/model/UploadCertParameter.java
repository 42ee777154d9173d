/*
 * Holds a uuid, a caUserId, the sm2SignPubKey, sm2EncryptPubKey, rsaSignPubKey and
 * rsaEncryptPubKey strings and a list of BSStamp, with plain getters and setters and no
 * validation. The five-argument constructor fills the two sm2 keys but leaves both rsa keys null,
 * so those are set only through their setters.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UploadCertParameter {
    private String uuid;
    private String caUserId;
    private String sm2SignPubKey;
    private String sm2EncryptPubKey;
    private String rsaSignPubKey;
    private String rsaEncryptPubKey;
    private List<BSStamp> stamps;

    public UploadCertParameter() {
    }

    /**
     * Leaves rsaSignPubKey and rsaEncryptPubKey null; a caller needing them must call
     * setRsaSignPubKey and setRsaEncryptPubKey after construction.
     */
    public UploadCertParameter(String uuid, String caUserId, String sm2SignPubKey, String sm2EncryptPubKey,
                               List<BSStamp> stamps) {
        this.uuid = uuid;
        this.caUserId = caUserId;
        this.sm2SignPubKey = sm2SignPubKey;
        this.sm2EncryptPubKey = sm2EncryptPubKey;
        // Stores the caller's list reference, not a copy, so later changes to that list show up
        // here and in toString.
        this.stamps = stamps;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public String getRsaEncryptPubKey() {
        return rsaEncryptPubKey;
    }

    public String getRsaSignPubKey() {
        return rsaSignPubKey;
    }

    public String getSm2EncryptPubKey() {
        return sm2EncryptPubKey;
    }

    public String getSm2SignPubKey() {
        return sm2SignPubKey;
    }

    public List<BSStamp> getStamps() {
        return stamps;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setRsaEncryptPubKey(String rsaEncryptPubKey) {
        this.rsaEncryptPubKey = rsaEncryptPubKey;
    }

    public void setRsaSignPubKey(String rsaSignPubKey) {
        this.rsaSignPubKey = rsaSignPubKey;
    }

    public void setSm2EncryptPubKey(String sm2EncryptPubKey) {
        this.sm2EncryptPubKey = sm2EncryptPubKey;
    }

    public void setSm2SignPubKey(String sm2SignPubKey) {
        this.sm2SignPubKey = sm2SignPubKey;
    }

    public void setStamps(List<BSStamp> stamps) {
        this.stamps = stamps;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints every field including both rsa keys, which appear as null when only the
        // five-argument constructor was used.
        return new StringBuffer("UploadCertParameter{").append("uuid='").append(this.uuid).append('\'').append(", caUserId='").append(this.caUserId).append('\'').append(", sm2SignPubKey='").append(this.sm2SignPubKey).append('\'').append(", sm2EncryptPubKey='").append(this.sm2EncryptPubKey).append('\'').append(", rsaSignPubKey='").append(this.rsaSignPubKey).append('\'').append(", rsaEncryptPubKey='").append(this.rsaEncryptPubKey).append('\'').append(", stamps=").append(this.stamps).append('}').toString();
    }
}
