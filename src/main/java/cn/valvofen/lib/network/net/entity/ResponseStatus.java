package cn.valvofen.lib.network.net.entity;

/**
 * Transport status of a request: Success when an HTTP 2xx answer was read, Failure when the
 * request was not sent, the connection failed or the server answered with another status.
 */
public enum ResponseStatus {
    Success,
    Failure
}
