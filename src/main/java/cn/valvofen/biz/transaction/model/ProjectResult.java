/*
 * Holds the outcome of a project request, made of a success flag, the returned ProjectData and an
 * error message, all set through the constructor or setters with no checks on their values.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

/**
 * 获取项目接口返回类
 */
@Keep
public class ProjectResult {
    private ProjectData data;
    private String      errorMsg;
    private boolean     success;

    public ProjectResult() {
    }

    /**
     * Takes data, success, errorMsg in that order, unlike the field declarations; toString also
     * prints success before errorMsg.
     */
    public ProjectResult(ProjectData data, boolean success, String errorMsg) {
        this.data = data;
        this.success = success;
        this.errorMsg = errorMsg;
    }

    public ProjectData getData() {
        return data;
    }

    public void setData(ProjectData data) {
        this.data = data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ProjectResult{" +
                "data=" + data +
                ", success=" + success +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
