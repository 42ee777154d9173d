package verifykit;

/**
 * Hears the end of a personal verification: whether it passed, with a message and data (a user's
 * cancel reports "认证失败 [用户取消]").
 */
public interface VerifyCallback {

    void onVerifyComplete(boolean isLiveness, boolean success, String message, String data);
}
