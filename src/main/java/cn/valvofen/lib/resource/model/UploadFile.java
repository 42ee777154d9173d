/*
 * Holds one upload job. The source path, access type, owner, company and business type are fixed
 * at construction, while the target path, image size, MD5, access token, resource id and URL are
 * filled in by setters as the upload proceeds. getExtension and isImageFile work out the file kind
 * from the source path alone, so they can be asked before any setter has run. Nothing here
 * enforces an order: a getter for a later stage returns null or zero until its setter is called.
 */
package cn.valvofen.lib.resource.model;

import androidx.annotation.NonNull;

/**
 * A file to upload and, once uploaded, its resource id and URL. An image is compressed into a
 * target file first (deleted after the upload when asked); other files are uploaded as they are.
 */
public class UploadFile {
    private final String srcFilePath;
    private final ResourceType resourceType;
    private final OwnerType ownerType;
    private final String companyId;
    private final String businessType;
    private String targetFilePath;
    private int imageWidth;
    private int imageHeight;
    private String md5;
    private boolean uploadSuccessDeleteTargetFile;
    private AccessTokenResponse accessToken;
    private String resourceId;
    private String fileUrl;

    public UploadFile(String srcFilePath, ResourceType resourceType, OwnerType ownerType, String companyId,
                      String businessType) {
        this.srcFilePath = srcFilePath;
        this.resourceType = resourceType;
        this.ownerType = ownerType;
        this.companyId = companyId;
        this.businessType = businessType;
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    /**
     * The source's extension with its dot (".jpg"), or "" when it has none.
     */
    public String getExtension() {
        // Only the part after the last '/' is searched, so a dot in a folder name is ignored:
        // "/a.b/photo" yields no extension, while "/x/Photo.JPG" yields ".jpg". A null path
        // becomes an empty name, which also yields "".
        String name = srcFilePath == null ? "" : srcFilePath.substring(srcFilePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The test is dot > 0 rather than >= 0, so a name whose only dot is its first character,
        // such as ".nomedia", counts as having no extension.
        return dot > 0 ? name.substring(dot).toLowerCase() : "";
    }

    public boolean isImageFile() {
        // matches requires the whole extension to fit the pattern, and getExtension has already
        // lower-cased it, so ".JPEG" in the path qualifies but ".jpg2" does not.
        return getExtension().matches("\\.(jpe?g|png|webp|bmp|heic)");
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Whether the file goes to the object storage (the only way this app uploads).
     */
    public boolean isUseAliyunOSS() {
        // Returns true for every instance; no field affects it.
        return true;
    }

    public boolean isUploadSuccessDeleteTargetFile() {
        return uploadSuccessDeleteTargetFile;
    }

    public void setUploadSuccessDeleteTargetFile(boolean delete) {
        this.uploadSuccessDeleteTargetFile = delete;
    }

    public AccessTokenResponse getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessTokenResponse accessToken) {
        this.accessToken = accessToken;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @NonNull
    @Override
    public String toString() {
        return "UploadFile{srcFilePath='" + srcFilePath + "', targetFilePath='" + targetFilePath + "', md5='" + md5
                + "', resourceId='" + resourceId + "', fileUrl='" + fileUrl + "'}";
    }
}
