/*
 * Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest), written for this project from the app's
 * calls. Not the original library.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

/**
 * A request whose result is the body text.
 */
public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(String body) {
        return body;
    }
}
