package cn.valvofen.android.quicklogin;

/**
 * The one-click login's result: the carrier's token on success, "" otherwise.
 */
public interface IQuickLoginCallback {
    void onQuickLoginCallback(boolean success, String token);
}
