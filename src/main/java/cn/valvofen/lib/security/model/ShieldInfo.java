/*
 * One certificate entry of a cloud shield: its encryption public key, CA company and CA user ids,
 * key label, license token and certificate type. Every field has a plain getter and setter with no
 * checks, so the entry can be filled one field at a time and any field not yet set reads as null,
 * or 0 for caType. caType is a raw int; EnumCertType.fromValue turns 1 or 2 into a constant and
 * gives null for any other code.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 云盾证书信息（queryShield 返回的 userCa 项）
 */
@Keep
public class ShieldInfo {
    /**
     * 加密公钥
     */
    private String pubKey;
    /**
     * CA公司标识
     */
    private String caId;
    /**
     * CA用户标识
     */
    private String caUserId;
    /**
     * 密钥标签
     */
    private String keyLable;
    /**
     * 密钥授权Token
     */
    private String licToken;
    /**
     * 证书类型
     */
    private int caType;

    public String getPubKey() {
        return pubKey;
    }

    public String getCaId() {
        return caId;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public String getKeyLable() {
        return keyLable;
    }

    public String getLicToken() {
        return licToken;
    }

    public int getCaType() {
        return caType;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public void setKeyLable(String keyLable) {
        this.keyLable = keyLable;
    }

    public void setLicToken(String licToken) {
        this.licToken = licToken;
    }

    public void setCaType(int caType) {
        this.caType = caType;
    }
}
