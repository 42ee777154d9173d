package oauth;

/**
 * 微信授权结果回调
 */
public interface OAuthCallback {

    /**
     * @param success true when WeChat granted the sign-in and returned a code
     * @param message the result in words
     * @param code    the authorization code (may be empty on failure)
     */
    void onOAuthResult(boolean success, String message, String code);
}
