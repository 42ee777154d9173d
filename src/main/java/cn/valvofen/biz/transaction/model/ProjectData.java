package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

/**
 * 项目存证数据
 */
@Keep
public class ProjectData {

    /** 文件哈希 */
    private String fileHash;

    /** 用户签名时间 */
    private long userSignatureTimestamp;

    /** 用户名 */
    private String userName;

    /** 用户签名值 */
    private String userSignatureValue;

    /** 用户签名证书 */
    private String userSignatureCert;

    /** 上链时间 */
    private long chainTimestamp;

    /** 项目名 */
    private String projectName;

    /** 交易中心名 */
    private String tradingCenterName;

    /** 记录时间 */
    private long recordTimestamp;

    /** 文件状态 */
    private int fileStatus;

    public String getFileHash() {
        return fileHash;
    }

    public long getUserSignatureTimestamp() {
        return userSignatureTimestamp;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSignatureValue() {
        return userSignatureValue;
    }

    public String getUserSignatureCert() {
        return userSignatureCert;
    }

    public long getChainTimestamp() {
        return chainTimestamp;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getTradingCenterName() {
        return tradingCenterName;
    }

    public long getRecordTimestamp() {
        return recordTimestamp;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setUserSignatureTimestamp(long userSignatureTimestamp) {
        this.userSignatureTimestamp = userSignatureTimestamp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSignatureValue(String userSignatureValue) {
        this.userSignatureValue = userSignatureValue;
    }

    public void setUserSignatureCert(String userSignatureCert) {
        this.userSignatureCert = userSignatureCert;
    }

    public void setChainTimestamp(long chainTimestamp) {
        this.chainTimestamp = chainTimestamp;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setTradingCenterName(String tradingCenterName) {
        this.tradingCenterName = tradingCenterName;
    }

    public void setRecordTimestamp(long recordTimestamp) {
        this.recordTimestamp = recordTimestamp;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }
}
