/*
 * Fluent builder for one string request. The setters record the url, method, body and two
 * listeners. requestString then turns them into a StringCheckRequest, tags it for cancellation and
 * adds it to the queue. withDefaultHttps makes sure GsonRequestInit has a cache directory before
 * taking its default-SSL queue.
 */
package com.tools.code.request.https;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tools.code.request.GsonRequestInit;

import java.util.Map;

/**
 * 链式构建 Volley 字符串请求（StringCheckRequest），放入 GsonRequestInit 的默认SSL队列
 */
public class VolleyDataRequester {

    public enum Method {
        GET, POST
    }

    public interface StringResponseListener {
        void onResponse(String response);
    }

    public interface ResponseErrorListener {
        void onErrorResponse(VolleyError error);
    }

    private final RequestQueue queue;
    private String url;
    /**
     * GET unless setMethod is called.
     */
    private Method method = Method.GET;
    private Map<String, String> body;
    private StringResponseListener stringResponseListener;
    private ResponseErrorListener responseErrorListener;

    private VolleyDataRequester(RequestQueue queue) {
        this.queue = queue;
    }

    public static VolleyDataRequester withDefaultHttps(Context context) {
        // Falls back to the app cache directory only when none has been set yet.
        if (GsonRequestInit.file == null) {
            GsonRequestInit.initFile(context.getCacheDir());
        }
        return new VolleyDataRequester(GsonRequestInit.getGsonRequestInit().getRequestQueueWithDefaultSsl());
    }

    public VolleyDataRequester setUrl(String url) {
        this.url = url;
        return this;
    }

    public VolleyDataRequester setMethod(Method method) {
        this.method = method;
        return this;
    }

    public VolleyDataRequester setBody(Map<String, String> body) {
        this.body = body;
        return this;
    }

    public VolleyDataRequester setStringResponseListener(StringResponseListener listener) {
        this.stringResponseListener = listener;
        return this;
    }

    public VolleyDataRequester setResponseErrorListener(ResponseErrorListener listener) {
        this.responseErrorListener = listener;
        return this;
    }

    /**
     * 发送请求：GET 时 body 作为查询参数拼到url后，POST 时作为表单
     */
    public void requestString(Object tag) {
        String requestUrl = url;
        // Any method other than GET, including null, is sent as POST.
        int volleyMethod = Request.Method.POST;
        if (method == Method.GET) {
            volleyMethod = Request.Method.GET;
            // For GET, a null or empty body leaves the url unchanged.
            if (body != null && !body.isEmpty()) {
                requestUrl = GsonRequestInit.getGsonRequestInit().buildUrl(url, body);
            }
        }
        StringCheckRequest request = new StringCheckRequest(volleyMethod, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The listener fields are read when the response arrives, so changing a
                        // listener after sending affects requests still pending, and a null
                        // listener drops that outcome silently.
                        if (stringResponseListener != null) {
                            stringResponseListener.onResponse(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (responseErrorListener != null) {
                            responseErrorListener.onErrorResponse(error);
                        }
                    }
                }, body, 0);
        // cancelPendingRequests matches requests by this tag.
        request.setTag(tag);
        queue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        // Cancels the requests in this requester's queue that carry the given tag.
        queue.cancelAll(tag);
    }
}
