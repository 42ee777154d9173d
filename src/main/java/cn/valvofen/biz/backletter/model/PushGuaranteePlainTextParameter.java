package cn.valvofen.biz.backletter.model;

import androidx.annotation.Keep;

/**
 * 推送保函明文的请求体: the guarantee's plain text and its PDF file in Base64.
 */
@Keep
public class PushGuaranteePlainTextParameter {

    private AppGuaranteePlainText guaranteePlainText;
    private String guaranteeFileBase64;

    public AppGuaranteePlainText getGuaranteePlainText() {
        return guaranteePlainText;
    }

    public void setGuaranteePlainText(AppGuaranteePlainText guaranteePlainText) {
        this.guaranteePlainText = guaranteePlainText;
    }

    public String getGuaranteeFileBase64() {
        return guaranteeFileBase64;
    }

    public void setGuaranteeFileBase64(String guaranteeFileBase64) {
        this.guaranteeFileBase64 = guaranteeFileBase64;
    }
}
