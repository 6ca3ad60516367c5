/*
 * Defines a Volley string request that sends mapBody as its form parameters and adds fixed client
 * headers plus the stored user token. When thirdParty is 0, the body must be a JSON object with a
 * boolean "success". True passes the raw text to the listener, and false turns the body into a
 * StatusMessage wrapped in CommmonException for the error listener. Any other thirdParty value
 * passes the text through unchecked.
 */
package com.tools.code.request.https;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tools.code.bean.StatusMessage;
import com.tools.code.bean.UserBinderBean;
import com.tools.code.exception.CommmonException;
import com.tools.code.request.GsonRequestInit;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 请求封装类
 */
public class StringCheckRequest extends StringRequest {
    private Map<String, String> mapBody;
    /**
     * Zero turns on the "success" check, and any other value skips it.
     */
    private int thirdParty = 0;

    public StringCheckRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> mapBody, int thirdParty) {
        super(method, url, listener, errorListener);
        this.mapBody = mapBody;
        this.thirdParty = thirdParty;
    }

    @Override
    protected Map<String, String> getParams() {
        return mapBody;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Read each time headers are built, so a user set through initUser after this request was
        // created is still sent. With no user, the token header is an empty string.
        UserBinderBean userBinderBean = GsonRequestInit.userBinderBean;
        Map<String, String> headers = new HashMap<String, String>();
        // Current time in epoch milliseconds as a decimal string, recomputed on every call.
        headers.put("t", System.currentTimeMillis() + "");
        headers.put("ud", "2");
        headers.put("av", "20161231");
        headers.put("token", userBinderBean != null ? userBinderBean.getUserToken() : "");
        headers.put("ver", "4");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;

        try {
            // Decodes using the charset from the Content-Type header, and Volley falls back to
            // ISO-8859-1 when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.d("VolleyDataRequestr", "resp:" + parsed);

            if (thirdParty != 0) {
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            JsonParser parser = new JsonParser();
            // Only UnsupportedEncodingException is caught below. A body that is not a JSON object,
            // or one that lacks "success", throws out of this method.
            JsonObject json = parser.parse(parsed).getAsJsonObject();
            boolean success = json.get("success").getAsBoolean();
            if (success) {
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                Gson gson = new Gson();
                StatusMessage statusMessage = gson.fromJson(parsed, StatusMessage.class);
                // The error listener gets the server's status fields through the exception.
                return Response.error(new CommmonException(statusMessage));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }


}
