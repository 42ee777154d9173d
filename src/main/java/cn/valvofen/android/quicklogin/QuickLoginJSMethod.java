package cn.valvofen.android.quicklogin;

/**
 * Calls into the page: the one-click login's result, the carrier's token on success, "" otherwise.
 */
public interface QuickLoginJSMethod {
    void onQuickLoginGetTokenCompletedCallback(boolean success, String token);
}
