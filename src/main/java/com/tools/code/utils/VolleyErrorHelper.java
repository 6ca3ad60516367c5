package com.tools.code.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.tools.code.R;
import com.tools.code.bean.StatusMessage;
import com.tools.code.exception.CommmonException;

/**
 * Helper class that maps request errors to user-facing messages.
 */
public class VolleyErrorHelper {
    /**
     * Returns appropriate message which is to be displayed to the user against
     * the specified error object.
     *
     * @param error   Error.
     * @param context Context to be used to get the string.
     * @return Appropriate error message for the specified error.
     */
    public static String getMessage(Throwable error, Context context) {
        if(error==null || context==null) {
            return "系统错误,请稍后重试！";
        } else if (error instanceof TimeoutError) {
            return context == null ? "系统错误!" : context.getResources().getString(R.string.request_time_out);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        } else if (error instanceof CommmonException) {
            return error.getMessage();
            // Data parsing error
        } else if (error instanceof ParseError) {
            return context.getResources().getString(R.string.json_error);
            // Any other error
        } else {
            return context.getResources().getString(R.string.generic_error);
        }
    }

    /**
     * Determines whether the error is related to network
     *
     * @param error Error.
     * @return <code>true</code> if that is a network related error
     * otherwise returns <code>false</code>.
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to the server
     *
     * @param error Error.
     * @return <code>True</code> if that is a server related error
     * otherwise returns <code>false</code>.
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     *
     * @param error   Error
     * @param context Context
     * @return String retrieved from the server.
     */
    private static String handleServerError(Object error, Context context) {
        VolleyError er = (VolleyError) error;
        NetworkResponse response = er.networkResponse;
        if (response != null) {
            switch (response.statusCode) {
                case 401:
                case 404:
                case 422:
                    try {
                        String jsonError = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        Gson gson = new Gson();
                        StatusMessage statusMessage = gson.fromJson(jsonError, StatusMessage.class);
                        return statusMessage.getMessage();
                    }catch (Exception e){
                        e.printStackTrace();
                        return "服务器开了点小差,请稍候再试!";
                    }
                default:
                    return "服务器开了点小差,请稍候再试!";
            }
        }
        return "内部错误";
    }
}
