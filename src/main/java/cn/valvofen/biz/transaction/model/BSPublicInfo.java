/*
 * Carries a platform's identity plus the encryption material assigned to it: a CAInfo for
 * encryption, an encrypted secret and the symmetric algorithm. Unlike most models here it has no
 * validation, so any field may be null when read.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.pdf.model.EnumSymmetricEncryptAlgorithm;

/**
 * 后台分配的公有属性集合
 */
@Keep
public class BSPublicInfo {

    /** 平台ID */
    private String platformId;

    /** 平台名字 */
    private String platformName;

    /** 加密CA信息 */
    private CAInfo enctyptCAInfo;

    /** 加密后的密钥 */
    private String encryptedScret;

    /** 对称加密算法 */
    private EnumSymmetricEncryptAlgorithm encryptionType;

    public String getEncryptedScret() {
        return encryptedScret;
    }

    public EnumSymmetricEncryptAlgorithm getEncryptionType() {
        return encryptionType;
    }

    public CAInfo getEnctyptCAInfo() {
        return enctyptCAInfo;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setEncryptedScret(String encryptedScret) {
        this.encryptedScret = encryptedScret;
    }

    /**
     * Takes the algorithm as an int and stores only the EnumSymmetricEncryptAlgorithm that
     * fromValue returns. getEncryptionType therefore hands back that enum, and the raw code is not
     * kept.
     */
    public void setEncryptionType(int encryptionType) {
        this.encryptionType = EnumSymmetricEncryptAlgorithm.fromValue(encryptionType);
    }

    public void setEnctyptCAInfo(CAInfo enctyptCAInfo) {
        this.enctyptCAInfo = enctyptCAInfo;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    @Override
    public String toString() {
        // enctyptCAInfo and encryptionType are printed through their own toString, or as null when
        // unset.
        final StringBuffer sb = new StringBuffer("BSPublicInfo{");
        sb.append("platformId='").append(platformId).append('\'');
        sb.append(", platformName='").append(platformName).append('\'');
        sb.append(", enctyptCAInfo=").append(enctyptCAInfo);
        sb.append(", encryptedScret='").append(encryptedScret).append('\'');
        sb.append(", encryptionType=").append(encryptionType);
        sb.append('}');
        return sb.toString();
    }
}
