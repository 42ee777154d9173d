/*
 * Carries configurable texts for the guarantee submission flow: alert titles, button labels, alert
 * bodies, bottom-bar prompts, an explanatory prompt and an info page address. Each getter returns
 * the stored value when StringUtils.isNotEmpty accepts it and otherwise a built-in Chinese
 * default, so callers get text even when the configuration lacks a field. Most prompts come in a
 * pair, a plain one and a 4OffSite one for offline sections; this class does not choose between
 * them, the caller does. Setters store values as given, and toString shows the raw fields rather
 * than the resolved texts.
 */
package cn.valvofen.biz.backletter.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * 电保函配置数据。
 */
@Keep
public class BackLetterConfig {

    /**
     * 提交相关提示文案
     */
    private String submitAlertPrompt;

    /**
     * 电保函信息url
     */
    private String elgInfoUrl;

    /**
     * 弹框标题:请确认保函正确
     */
    private String confirmAlertTitle;

    /**
     * 弹框按钮文案:我已确认
     */
    private String confirmAlertBtn;

    /**
     * 弹框正文文案为:开标时本标段仅您最后提交的保函生效<br>
     * 本标段已付款的其他保函<br>
     * 将不会提示您提交到交易平台
     */
    private String confirmAlertPrompt;


    /**
     * 弹框正文文案为:开标时本标段仅您最后提交的保函生效<br>
     * 本标段已付款的其他保函<br>
     * 将不会提示您提交给交易平台
     */
    private String confirmAlertPrompt4OffSite;

    /**
     * 弹框标题：请谨慎操作
     */
    private String coverAlertTitle;

    /**
     * 弹框按钮文案：我确认要提交
     */
    private String coverAlertBtn;

    /**
     * 弹框正文文案为:
     * 同标段开标时以您最后一次提交到平台的保函生效；<br>
     * 当前标段已有已提交到平台的保函，是否要替换上一份保函？
     */
    private String coverAlertPrompt;

    /**
     * 线下标段弹框正文文案为:
     * 同标段开标时以您最后一次提交到招标代理的保函生效；<br>
     * 当前标段已有已提交到招标代理的保函，是否要替换上一份保函？
     */
    private String coverAlertPrompt4OffSite;

    /**
     * 底部提示文案：
     * 本人确认以上信息准确无误，并提交到交易平台
     */
    private String confirmBottomPrompt;

    /**
     * 线下标段底部提示文案：
     * 本人确认以上信息准确无误，并提交给招标代理
     */
    private String confirmBottomPrompt4OffSite;

    /**
     * 覆盖底部提示：该标段已经提交过一次保函给交易平台，请谨慎操作
     */
    private String coverBottomPrompt;

    /**
     * 线下标段覆盖底部提示
     */
    private String coverBottomPrompt4OffSite;

    /**
     * 开标后提交电保函失败提示
     */
    private String bidOpeningBottomPrompt;

    /**
     * 保函失效时的提示
     */
    private String coverDecryptedBottomPrompt;

    /**
     * 线下标段保函失效时的提示
     */
    private String coverDecryptedBottomPrompt4OffSite;

    /**
     * Resolves the text for submitting after bid opening. For example, after
     * setBidOpeningBottomPrompt(null) this returns the built-in line, not null.
     */
    public String getBidOpeningBottomPrompt() {
        return StringUtils.isNotEmpty(bidOpeningBottomPrompt) ? bidOpeningBottomPrompt : "已过截止日期，无法提交";
    }

    public String getConfirmAlertBtn() {
        return StringUtils.isNotEmpty(confirmAlertBtn) ? confirmAlertBtn : "我已确认";
    }

    /**
     * The default splits its three sentences with \n; a configured value is passed through
     * unchanged, with whatever breaks it contains.
     */
    public String getConfirmAlertPrompt() {
        return StringUtils.isNotEmpty(confirmAlertPrompt) ? confirmAlertPrompt : "开标时本标段仅您最后提交的保函生效\n本标段已付款的其他保函\n将不会提示您提交到交易平台";
    }

    /**
     * Its default differs from getConfirmAlertPrompt's by a single character, so the two variants
     * read almost the same unless configured.
     */
    public String getConfirmAlertPrompt4OffSite() {
        return StringUtils.isNotEmpty(confirmAlertPrompt4OffSite) ? confirmAlertPrompt4OffSite : "开标时本标段仅您最后提交的保函生效\n本标段已付款的其他保函\n将不会提示您提交给交易平台";
    }

    public String getConfirmAlertTitle() {
        return StringUtils.isNotEmpty(confirmAlertTitle) ? confirmAlertTitle : "请确认保函正确";
    }

    public String getConfirmBottomPrompt() {
        // Default for online sections; it pairs with getConfirmBottomPrompt4OffSite, whose default
        // names the tender agent instead of the trading platform.
        return StringUtils.isNotEmpty(confirmBottomPrompt) ? confirmBottomPrompt : "本人确认以上信息准确无误, 并提交到交易平台";
    }

    public String getConfirmBottomPrompt4OffSite() {
        return StringUtils.isNotEmpty(confirmBottomPrompt4OffSite) ? confirmBottomPrompt4OffSite : "本人确认以上信息准确无误, 并提交给招标代理";
    }

    public String getCoverAlertBtn() {
        return StringUtils.isNotEmpty(coverAlertBtn) ? coverAlertBtn : "我确认要提交";
    }

    public String getCoverAlertPrompt() {
        // Multi-line default: the \n breaks are part of the string, so the view showing it must
        // render newlines.
        return StringUtils.isNotEmpty(coverAlertPrompt) ? coverAlertPrompt : "同标段开标时以您最后一次提交到\n平台的保函生效；\n当前标段已有已提交到平台的保函，是否要替换上一份保函？";
    }

    public String getCoverAlertPrompt4OffSite() {
        // Offline counterpart of getCoverAlertPrompt; its default names the tender agent in place
        // of the platform.
        return StringUtils.isNotEmpty(coverAlertPrompt4OffSite) ? coverAlertPrompt4OffSite : "同标段开标时以您最后一次提交给\n招标代理的保函生效；\n当前标段已有已提交给招标代理的保函，是否要替换上一份保函？";
    }

    public String getCoverAlertTitle() {
        return StringUtils.isNotEmpty(coverAlertTitle) ? coverAlertTitle : "请谨慎操作";
    }

    public String getCoverBottomPrompt() {
        return StringUtils.isNotEmpty(coverBottomPrompt) ? coverBottomPrompt : "该标段已经提交过一次保函给交易平台，请谨慎操作";
    }

    /**
     * Its default is the same text as getCoverBottomPrompt's, so online and offline sections show
     * identical wording unless coverBottomPrompt4OffSite is configured.
     */
    public String getCoverBottomPrompt4OffSite() {
        return StringUtils.isNotEmpty(coverBottomPrompt4OffSite) ? coverBottomPrompt4OffSite : "该标段已经提交过一次保函给交易平台，请谨慎操作";
    }

    public String getCoverDecryptedBottomPrompt() {
        return StringUtils.isNotEmpty(coverDecryptedBottomPrompt) ? coverDecryptedBottomPrompt : "保函已失效，请确保该标段已提交保函到交易平台";
    }

    /**
     * Same pattern: the default matches getCoverDecryptedBottomPrompt's word for word, so only a
     * configured value tells the two cases apart.
     */
    public String getCoverDecryptedBottomPrompt4OffSite() {
        return StringUtils.isNotEmpty(coverDecryptedBottomPrompt4OffSite) ? coverDecryptedBottomPrompt4OffSite : "保函已失效，请确保该标段已提交保函到交易平台";
    }

    /**
     * Falls back to a fixed built-in address when none is configured; the value is returned as
     * text and is not checked as a URL.
     */
    public String getElgInfoUrl() {
        return StringUtils.isNotEmpty(elgInfoUrl) ? elgInfoUrl : "https://m.app.guarantee.example/#/workingFloor/elg/explain";
    }

    /**
     * The default says that before bid opening the payment status is hidden from the trading
     * system, and that the app's notice is what counts.
     */
    public String getSubmitAlertPrompt() {
        return StringUtils.isNotEmpty(submitAlertPrompt) ? submitAlertPrompt : "由于保密设计，开标前，电子保函交纳状态对交易系统不可见。电子保函的成功交纳以APP提示为准";
    }

    /**
     * Stores the raw value; storing null, or any value StringUtils.isNotEmpty rejects, makes the
     * getter return its default again. The same holds for each setter below.
     */
    public void setBidOpeningBottomPrompt(String bidOpeningBottomPrompt) {
        this.bidOpeningBottomPrompt = bidOpeningBottomPrompt;
    }

    public void setConfirmAlertBtn(String confirmAlertBtn) {
        this.confirmAlertBtn = confirmAlertBtn;
    }

    public void setConfirmAlertPrompt(String confirmAlertPrompt) {
        this.confirmAlertPrompt = confirmAlertPrompt;
    }

    public void setConfirmAlertPrompt4OffSite(final String confirmAlertPrompt4OffSite) {
        this.confirmAlertPrompt4OffSite = confirmAlertPrompt4OffSite;
    }

    public void setConfirmAlertTitle(String confirmAlertTitle) {
        this.confirmAlertTitle = confirmAlertTitle;
    }

    public void setConfirmBottomPrompt(String confirmBottomPrompt) {
        this.confirmBottomPrompt = confirmBottomPrompt;
    }

    public void setConfirmBottomPrompt4OffSite(final String confirmBottomPrompt4OffSite) {
        this.confirmBottomPrompt4OffSite = confirmBottomPrompt4OffSite;
    }

    public void setCoverAlertBtn(String coverAlertBtn) {
        this.coverAlertBtn = coverAlertBtn;
    }

    public void setCoverAlertPrompt(String coverAlertPrompt) {
        this.coverAlertPrompt = coverAlertPrompt;
    }

    public void setCoverAlertPrompt4OffSite(final String coverAlertPrompt4OffSite) {
        this.coverAlertPrompt4OffSite = coverAlertPrompt4OffSite;
    }

    public void setCoverAlertTitle(String coverAlertTitle) {
        this.coverAlertTitle = coverAlertTitle;
    }

    public void setCoverBottomPrompt(String coverBottomPrompt) {
        this.coverBottomPrompt = coverBottomPrompt;
    }

    public void setCoverBottomPrompt4OffSite(final String coverBottomPrompt4OffSite) {
        this.coverBottomPrompt4OffSite = coverBottomPrompt4OffSite;
    }

    public void setCoverDecryptedBottomPrompt(String coverDecryptedBottomPrompt) {
        this.coverDecryptedBottomPrompt = coverDecryptedBottomPrompt;
    }

    public void setCoverDecryptedBottomPrompt4OffSite(final String coverDecryptedBottomPrompt4OffSite) {
        this.coverDecryptedBottomPrompt4OffSite = coverDecryptedBottomPrompt4OffSite;
    }

    public void setElgInfoUrl(String elgInfoUrl) {
        this.elgInfoUrl = elgInfoUrl;
    }

    public void setSubmitAlertPrompt(String submitAlertPrompt) {
        this.submitAlertPrompt = submitAlertPrompt;
    }

    /**
     * Prints the raw fields, not the getters, so unset fields show as 'null' even though the
     * getters would return defaults. For example, a fresh config prints elgInfoUrl='null' while
     * getElgInfoUrl returns the built-in address.
     */
    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer("BackLetterConfig{");
        buffer.append("submitAlertPrompt='").append(submitAlertPrompt).append('\'');
        buffer.append(", elgInfoUrl='").append(elgInfoUrl).append('\'');
        buffer.append(", confirmAlertTitle='").append(confirmAlertTitle).append('\'');
        buffer.append(", confirmAlertBtn='").append(confirmAlertBtn).append('\'');
        buffer.append(", confirmAlertPrompt='").append(confirmAlertPrompt).append('\'');
        buffer.append(", confirmAlertPrompt4OffSite='").append(confirmAlertPrompt4OffSite).append('\'');
        buffer.append(", coverAlertTitle='").append(coverAlertTitle).append('\'');
        buffer.append(", coverAlertBtn='").append(coverAlertBtn).append('\'');
        buffer.append(", coverAlertPrompt='").append(coverAlertPrompt).append('\'');
        buffer.append(", coverAlertPrompt4OffSite='").append(coverAlertPrompt4OffSite).append('\'');
        buffer.append(", confirmBottomPrompt='").append(confirmBottomPrompt).append('\'');
        buffer.append(", confirmBottomPrompt4OffSite='").append(confirmBottomPrompt4OffSite).append('\'');
        buffer.append(", coverBottomPrompt='").append(coverBottomPrompt).append('\'');
        buffer.append(", coverBottomPrompt4OffSite='").append(coverBottomPrompt4OffSite).append('\'');
        buffer.append(", bidOpeningBottomPrompt='").append(bidOpeningBottomPrompt).append('\'');
        buffer.append(", coverDecryptedBottomPrompt='").append(coverDecryptedBottomPrompt).append('\'');
        buffer.append(", coverDecryptedBottomPrompt4OffSite='").append(coverDecryptedBottomPrompt4OffSite).append('\'');
        buffer.append('}');
        return buffer.toString();
    }

}
