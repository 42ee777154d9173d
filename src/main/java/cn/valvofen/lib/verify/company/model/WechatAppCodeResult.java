/*
 * Holds four strings read from a JSON response: business id, app id, original app id and QR info.
 * isAllNotEmpty checks that the response supplied every one of them.
 */
package cn.valvofen.lib.verify.company.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import cn.valvofen.lib.util.text.StringUtils;

@Keep
public class WechatAppCodeResult {

    /**
     * These empty defaults are overwritten in the constructor, so a key missing from the JSON
     * leaves null rather than "".
     */
    private String businessId = "";
    private String appId = "";
    private String originalAppId = "";
    private String qrInfo = "";

    /**
     * value must be non-null; each field takes the string under the key of the same name.
     */
    public WechatAppCodeResult(JSONObject value) {
        this.businessId = value.getString("businessId");
        this.appId = value.getString("appId");
        this.originalAppId = value.getString("originalAppId");
        this.qrInfo = value.getString("qrInfo");
    }

    /**
     * appId
     *
     * @return 返回appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 业务Id
     *
     * @return 返回业务Id
     */
    public String getBusinessId() {
        return businessId;
    }

    /**
     * 原始appId
     *
     * @return 返回原始appId
     */
    public String getOriginalAppId() {
        return originalAppId;
    }

    /**
     * 二维码信息
     *
     * @return 返回二维码信息
     */
    public String getQrInfo() {
        return qrInfo;
    }

    /**
     * 检查返回数据是否完整
     *
     * @return true:完整, false:不完整
     */
    public boolean isAllNotEmpty() {

        // Checks run in field order and return false at the first value StringUtils.isEmpty flags;
        // for example, with all keys present except qrInfo, the first three pass and the fourth
        // check returns false.
        if (StringUtils.isEmpty(businessId)) {
            return false;
        }
        if (StringUtils.isEmpty(appId)) {
            return false;
        }
        if (StringUtils.isEmpty(originalAppId)) {
            return false;
        }
        if (StringUtils.isEmpty(qrInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints all four values quoted, so a missing one appears as 'null'.
        return "WechatAppCodeResult{" +
                "businessId='" + businessId + '\'' +
                ", appId='" + appId + '\'' +
                ", originalAppId='" + originalAppId + '\'' +
                ", qrInfo='" + qrInfo + '\'' +
                '}';
    }
}
