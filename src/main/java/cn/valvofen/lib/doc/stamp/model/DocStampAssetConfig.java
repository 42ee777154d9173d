/*
 * Holds four URLs used for document stamping: upload a file, fetch its hash, upload a sign value
 * and fetch the signed file. Each URL starts as an empty string, so a new instance fails isValid
 * until all four are set to non-empty values.
 */
package cn.valvofen.lib.doc.stamp.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

@Keep
public class DocStampAssetConfig {

    /**
     * The empty-string defaults keep toString from printing null for fields that were never set,
     * and make isValid false from the start.
     */
    private String uploadFileUrl = "";
    private String getFileHashUrl = "";
    private String uploadSignValueUrl = "";
    private String getSignFileUrl = "";

    public String getGetFileHashUrl() {
        return getFileHashUrl;
    }

    public String getGetSignFileUrl() {
        return getSignFileUrl;
    }

    public String getUploadFileUrl() {
        return uploadFileUrl;
    }

    public String getUploadSignValueUrl() {
        return uploadSignValueUrl;
    }

    /**
     * Checks the four URLs in a fixed order and returns false at the first one that
     * StringUtils.isEmpty flags. It returns true only when none is flagged, and it gives no hint
     * about which URL was missing.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(uploadFileUrl)) {
            return false;
        }
        if (StringUtils.isEmpty(getFileHashUrl)) {
            return false;
        }
        if (StringUtils.isEmpty(uploadSignValueUrl)) {
            return false;
        }
        if (StringUtils.isEmpty(getSignFileUrl)) {
            return false;
        }
        return true;
    }

    public void setGetFileHashUrl(String getFileHashUrl) {
        this.getFileHashUrl = getFileHashUrl;
    }

    public void setGetSignFileUrl(String getSignFileUrl) {
        this.getSignFileUrl = getSignFileUrl;
    }

    public void setUploadFileUrl(String uploadFileUrl) {
        this.uploadFileUrl = uploadFileUrl;
    }

    public void setUploadSignValueUrl(String uploadSignValueUrl) {
        this.uploadSignValueUrl = uploadSignValueUrl;
    }

    @Override
    public String toString() {
        return "DocStampAssetConfig{" +
                "uploadFileUrl='" + uploadFileUrl + '\'' +
                ", getFileHashUrl='" + getFileHashUrl + '\'' +
                ", uploadSignValueUrl='" + uploadSignValueUrl + '\'' +
                ", getSignFileUrl='" + getSignFileUrl + '\'' +
                '}';
    }
}
