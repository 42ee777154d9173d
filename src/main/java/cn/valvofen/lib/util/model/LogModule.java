package cn.valvofen.lib.util.model;

/**
 * The part of the app a log line comes from; its name is the log tag.
 */
public enum LogModule {
    APP, SPLASH, WEBVIEW, MVP, PERMISSION, PUSH, QRCODE_SCAN, UPLOAD, SECURITY, SHENSI, TRANSACTION,
    BACK_LETTER, VERIFY_COMPANY, VERIFY_PERSONAL, VERIFY_PHONE_NUM, WECHAT, WECHAT_PAY
}
