/*
 * Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest), written for this project from the app's
 * calls. Not the original library: only the members the app uses, plus what NoHttp needs to run it.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * One HTTP request; T is the type the body is turned into.
 */
public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Turns the UTF-8 body into the result.
     */
    public abstract T parseResponse(String body);
}
