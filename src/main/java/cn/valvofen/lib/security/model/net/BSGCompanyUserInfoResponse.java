/*
 * Wraps the list of company members in a response; the getter returns the stored list reference,
 * which is null if it was never set.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @Description: 企业管理员列表响应
 */
@Keep
public class BSGCompanyUserInfoResponse {
    private List<BSGCompanyUserInfo> bsGCompanyUserInfoList;

    public List<BSGCompanyUserInfo> getBsGCompanyUserInfoList() {
        return bsGCompanyUserInfoList;
    }

    public void setBsGCompanyUserInfoList(List<BSGCompanyUserInfo> bsGCompanyUserInfoList) {
        this.bsGCompanyUserInfoList = bsGCompanyUserInfoList;
    }
}
