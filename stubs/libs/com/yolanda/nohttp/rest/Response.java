/*
 * Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest), written for this project from the app's
 * calls. Not the original library: only the members the app uses.
 */
package com.yolanda.nohttp.rest;

/**
 * Result of one request. isSucceed() is true when the server answered (any status code); then
 * get() is the body. Otherwise getException() tells why.
 */
public class Response<T> {
    private final String url;
    private final boolean succeed;
    private final T result;
    private final Exception exception;
    private final int responseCode;
    private final long networkMillis;

    public Response(String url, boolean succeed, T result, Exception exception, int responseCode, long networkMillis) {
        this.url = url;
        this.succeed = succeed;
        this.result = result;
        this.exception = exception;
        this.responseCode = responseCode;
        this.networkMillis = networkMillis;
    }

    public T get() {
        return result;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public Exception getException() {
        return exception;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }

    @Override
    public String toString() {
        return "Response{url=" + url + ", succeed=" + succeed + ", responseCode=" + responseCode
                + ", networkMillis=" + networkMillis
                + (exception != null ? ", exception=" + exception : "")
                + ", result=" + result + "}";
    }
}
