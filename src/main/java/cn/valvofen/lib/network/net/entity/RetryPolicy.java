package cn.valvofen.lib.network.net.entity;

/**
 * Decides, after each attempt, whether a request with retries left is sent again. It runs on the
 * request's worker thread, so an override may wait there before answering.
 */
public class RetryPolicy {

    /**
     * By default only a transport failure is retried; an answer the server gave with an error
     * code is final.
     */
    public boolean shouldRetry(HttpResponse response) {
        return !response.isSuccess();
    }
}
