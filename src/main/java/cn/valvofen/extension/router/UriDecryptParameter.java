/*
 * Plain holder for four string values: qrcode, pubkey, platformId and type. It can be built empty
 * and filled field by field through the setters, or filled at once through the four-argument
 * constructor. @Keep stops code shrinking from removing or renaming the class and its members.
 */
package cn.valvofen.extension.router;

import androidx.annotation.Keep;

/**
 * 内容： 用于存储解密请求参数<p>
 */
@Keep
public class UriDecryptParameter {
    private String qrcode;
    private String pubkey;
    private String platformId;
    private String type;

    /**
     * Leaves every field null until a setter runs.
     */
    public UriDecryptParameter() {
        super();
    }

    public UriDecryptParameter(String qrcode, String pubkey, String platformId, String type) {
        super();
        this.qrcode = qrcode;
        this.pubkey = pubkey;
        this.platformId = platformId;
        this.type = type;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPubkey() {
        return pubkey;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getType() {
        return type;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
