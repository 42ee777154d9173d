/*
 * Collects what is needed to open a PDF in a reader: the document URL and title, prompt texts or a
 * PDFPromptInfo that styles them, and whether authorization is needed. It also holds an optional
 * symmetric encryption algorithm with its key, an optional HandwrittenSignInfo for placing a
 * signature, and a PDFShareInfo. isValid checks the URL first, then the key when an algorithm is
 * set, and then hands off to the signature info's own validation.
 */
package cn.valvofen.lib.pdf.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.model.ValidationResult;

/**
 * @ClassName GotoPDFReaderJSParameter
 * @Description 跳转到pdf阅读器参数
 */
@Keep
public class GotoPDFReaderJSParameter {
    private String title;
    private String url;
    private String topPrompt;
    private String bottomPrompt;
    /**
     * Defaults to true, so authorization stays required unless it is set to false.
     */
    private boolean needAuth = true;
    private String encryptKey;
    /**
     * Null means no encryption. It is set only through the int-taking setter, and a non-null value
     * makes encryptKey mandatory in isValid.
     */
    private EnumSymmetricEncryptAlgorithm symmetricEncryptAlgorithm;
    /**
     * Optional; when present, its own validation decides the result of isValid.
     */
    private HandwrittenSignInfo handwrittenSignInfo;
    private PDFShareInfo shareInfo;

    public String getBottomPrompt() {
        return bottomPrompt;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public HandwrittenSignInfo getHandwrittenSignInfo() {
        return handwrittenSignInfo;
    }

    private PDFPromptInfo promptInfo;

    public PDFPromptInfo getPromptInfo() {
        return promptInfo;
    }

    public PDFShareInfo getShareInfo() {
        return shareInfo;
    }

    public EnumSymmetricEncryptAlgorithm getSymmetricEncryptAlgorithm() {
        return symmetricEncryptAlgorithm;
    }

    public String getTitle() {
        return title;
    }

    public String getTopPrompt() {
        return topPrompt;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public ValidationResult<Boolean, String> isValid() {
        // Checks run in order and stop at the first failure. An empty url fails first. Next, a set
        // algorithm with an empty encryptKey fails. Otherwise, if signature info is present, its
        // own result is returned unchanged, whether valid or not. With no signature info and both
        // earlier checks passing, a TRUE result is built.
        ValidationResult<Boolean, String> validationResult = null;

        if (StringUtils.isEmpty(url)) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "url不能为空");
        } else if (symmetricEncryptAlgorithm != null && StringUtils.isEmpty(encryptKey)) {
            validationResult = new ValidationResult<>(Boolean.FALSE, "encryptKey不能为空");
        } else if (handwrittenSignInfo != null) {
            validationResult = handwrittenSignInfo.isValid();
        }

        if (validationResult == null) {
            validationResult = new ValidationResult<>(Boolean.TRUE);
        }

        return validationResult;
    }

    public void setBottomPrompt(String bottomPrompt) {
        this.bottomPrompt = bottomPrompt;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setHandwrittenSignInfo(HandwrittenSignInfo handwrittenSignInfo) {
        this.handwrittenSignInfo = handwrittenSignInfo;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public void setPromptInfo(PDFPromptInfo promptInfo) {
        this.promptInfo = promptInfo;
    }

    public void setShareInfo(PDFShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setSymmetricEncryptAlgorithm(int symmetricEncryptAlgorithm) {
        // Converts the numeric code with EnumSymmetricEncryptAlgorithm.fromValue. The stored value
        // then drives the encryptKey check in isValid.
        this.symmetricEncryptAlgorithm = EnumSymmetricEncryptAlgorithm.fromValue(symmetricEncryptAlgorithm);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopPrompt(String topPrompt) {
        this.topPrompt = topPrompt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GotoPDFReaderJSParameter{");
        sb.append("title='").append(title).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", needAuth=").append(needAuth);
        sb.append(", encryptKey='").append(encryptKey).append('\'');
        sb.append(", symmetricEncryptAlgorithm=").append(symmetricEncryptAlgorithm);
        sb.append(", handwrittenSignInfo=").append(handwrittenSignInfo);
        sb.append(", shareInfo=").append(shareInfo);
        sb.append('}');
        return sb.toString();
    }
}
