/*
 * Stand-in for NoHttp 1.0.x (com.yolanda.nohttp), written for this project from the app's calls.
 * Not the original library: only the members the app uses.
 */
package com.yolanda.nohttp;

/**
 * HTTP methods a request can use.
 */
public enum RequestMethod {
    GET,
    POST
}
