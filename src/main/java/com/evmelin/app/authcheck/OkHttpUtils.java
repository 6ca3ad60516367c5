/*
 * Sends GET and JSON PUT requests asynchronously through one OkHttp client with 15-second connect,
 * read and write timeouts, then reports the outcome on the main thread. get and put only build the
 * request. enqueue turns each result into a success flag and a text, and post moves to the main
 * looper before calling the callback. A reply outside the 2xx range becomes an error, with the
 * status code in front of the body.
 */
package com.evmelin.app.authcheck;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp3 的异步 GET/PUT，结果回调在主线程
 */
public class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every instance shares one client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public void get(String url, Headers headers, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).headers(headers).get().build(), callback);
    }

    public void put(String url, String json, Headers headers, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).headers(headers).put(RequestBody.create(JSON, json)).build(), callback);
    }

    private void enqueue(Request request, final HttpCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null; String.valueOf turns that into the text "null" instead
                // of passing null on.
                post(callback, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A missing body is treated as empty; a 404 with body "x" reaches onError as
                    // "404 x".
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        post(callback, true, body);
                    } else {
                        post(callback, false, response.code() + " " + body);
                    }
                } catch (IOException e) {
                    post(callback, false, String.valueOf(e.getMessage()));
                } finally {
                    // Closing in finally releases the connection on every path, including a failed
                    // body read.
                    response.close();
                }
            }
        });
    }

    private void post(final HttpCallback callback, final boolean success, final String text) {
        // Each result is posted to a Handler on the main looper, so callbacks can touch views
        // directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onError(text);
                }
            }
        });
    }

    /**
     * 请求回调（主线程）
     */
    public abstract static class HttpCallback {
        public abstract void onSuccess(String resp);

        /**
         * The default only logs; override it to react to failures.
         */
        public void onError(String error) {
            Log.e("evmelin", "请求失败：" + error);
        }
    }
}
