/*
 * Carries the outcome of an ID card read: a success flag with an error message, the image address,
 * and separate objects for the portrait side and the emblem side. Any of these stays null until
 * its setter is called.
 */
package cn.valvofen.lib.ocr.model;

import androidx.annotation.Keep;

/**
 * 身份证信息
 */
@Keep
public class IdCardInfo {
    /**
     * 是否成功
     */
    boolean success;
    /**
     * 错误消息
     */
    String errorMsg;
    /**
     * 身份证图片地址
     */
    String url;
    /**
     * 身份证人像面信息
     */
    IdCardFrontInfo frontInfo;
    /**
     * 身份证国徽（背面）信息
     */
    IdCardBackInfo backInfo;

    public IdCardBackInfo getBackInfo() {
        return backInfo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public IdCardFrontInfo getFrontInfo() {
        return frontInfo;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Defaults to false until setSuccess is called, so a newly created object reads as failed.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setBackInfo(IdCardBackInfo backInfo) {
        this.backInfo = backInfo;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFrontInfo(IdCardFrontInfo frontInfo) {
        this.frontInfo = frontInfo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The nested front and back objects are rendered through their own toString, or as null
        // when unset.
        final StringBuffer sb = new StringBuffer("IdCardInfo{");
        sb.append("success=").append(success);
        sb.append(", errorMsg='").append(errorMsg).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", frontInfo=").append(frontInfo);
        sb.append(", backInfo=").append(backInfo);
        sb.append('}');
        return sb.toString();
    }
}
