/*
 * One file's entry in an access token request, as a plain bean whose strings default to null and
 * ints to 0. ownerType takes an OwnerType value, 1 for a user or 2 for a department, and for a
 * department companyId names the company. fileType takes a FileType value, such as 1 for IMAGE.
 * Neither enum has a value 0, so an entry whose ints were never set names no owner type and no
 * file type.
 */
package cn.valvofen.lib.resource.model;

import androidx.annotation.Keep;

/**
 * One file of an access token request.
 */
@Keep
public class AccessTokenResource {
    private String companyId;
    private String businessType;
    private String ownerId;
    private int ownerType;
    private int fileType;
    private String fileHash;
    private String fileName;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
