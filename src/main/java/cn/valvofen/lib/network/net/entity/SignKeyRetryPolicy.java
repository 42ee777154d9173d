package cn.valvofen.lib.network.net.entity;

/**
 * Retry policy of the cloud shield's sign-key notification; the caller overrides shouldRetry
 * with the server codes that end it.
 */
public class SignKeyRetryPolicy extends RetryPolicy {
}
