/*
 * Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest), written for this project from the app's
 * calls. Not the original library: only the members the app uses.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on a few worker threads and hands the callbacks to the main thread. onStart is
 * posted too (not called at once), so the order onStart, onSucceed/onFailed, onFinish holds and a
 * paused main looper delivers everything when it is idled.
 */
public class RequestQueue {
    private static final int THREADS = 3;

    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NoHttp-worker-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        // A new handler each time: the main looper may be replaced between test runs.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = NoHttp.startRequestSync(request);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response.isSucceed()) {
                                listener.onSucceed(what, response);
                            } else {
                                listener.onFailed(what, request.url(), null, response.getException(),
                                        response.getResponseCode(), response.getNetworkMillis());
                            }
                        } finally {
                            listener.onFinish(what);
                        }
                    }
                });
            }
        });
    }
}
