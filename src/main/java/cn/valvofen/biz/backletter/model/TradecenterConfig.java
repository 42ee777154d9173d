package cn.valvofen.biz.backletter.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 交易平台配置: the platforms that take the guarantee's plain text and file along with the submit.
 */
@Keep
public class TradecenterConfig {

    private List<String> pushGuaranteeDetailPlatformIds;

    public void setPushGuaranteeDetailPlatformIds(List<String> pushGuaranteeDetailPlatformIds) {
        this.pushGuaranteeDetailPlatformIds = pushGuaranteeDetailPlatformIds;
    }

    /**
     * 是否推送保函明文和文件到该交易平台
     */
    public boolean isPushGuaranteeDetailToTradeCenter(String platformId) {
        return platformId != null && pushGuaranteeDetailPlatformIds != null && pushGuaranteeDetailPlatformIds.contains(platformId);
    }

    @Override
    public String toString() {
        return "TradecenterConfig{pushGuaranteeDetailPlatformIds=" + pushGuaranteeDetailPlatformIds + '}';
    }
}
