/*
 * Stand-in for NoHttp 1.0.x (com.yolanda.nohttp), written for this project from the app's calls.
 * Not the original library: only the members the app uses.
 *
 * Behaviour:
 * - Requests are plain HttpURLConnection calls; an https URL uses the socket factory and the
 *   hostname verifier set on the request. The body is read as a UTF-8 String.
 * - Any HTTP answer counts as succeed, whatever its status code: the body (or the error body for
 *   4xx/5xx) is delivered through get() and getResponseCode() tells the code. The app's callers
 *   judge the body text, never the status. Only an I/O error (no connection, timeout, ...)
 *   gives a failed response, with getException() set.
 * - initialize installs a fresh java.net.CookieManager (ACCEPT_ALL) as the default CookieHandler,
 *   so the server's session cookie from the login is sent with every later request. Each call
 *   starts with an empty cookie store.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NoHttp {
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    public static void initialize(Context context) {
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    /**
     * Works before initialize: the queue needs no context.
     */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static Request<String> createStringRequest(String url) {
        return createStringRequest(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /**
     * Runs the request on the calling thread.
     */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        long start = System.currentTimeMillis();
        int responseCode = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url()).openConnection();
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                if (request.getSSLSocketFactory() != null) {
                    https.setSSLSocketFactory(request.getSSLSocketFactory());
                }
                if (request.getHostnameVerifier() != null) {
                    https.setHostnameVerifier(request.getHostnameVerifier());
                }
            }
            connection.setRequestMethod(request.getRequestMethod().name());
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            responseCode = connection.getResponseCode();
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : readString(in);
            return new Response<T>(request.url(), true, request.parseResponse(body), null,
                    responseCode, System.currentTimeMillis() - start);
        } catch (Exception e) {
            return new Response<T>(request.url(), false, null, e,
                    responseCode, System.currentTimeMillis() - start);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
