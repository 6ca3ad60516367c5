package com.tools.code.utils;

import android.content.Context;
import android.widget.Toast;

import com.tools.code.request.GsonRequestInit;

public class ToastUtils {

    private ToastUtils() {}

    private static void show(Context context, int res, int duration) {
        Toast.makeText(context, res, duration).show();
    }

    private static void show(Context context, String str, int duration) {
        Toast.makeText(context, str, duration).show();
    }

    public static void showShort(int stringResId) {
        show(GsonRequestInit.context, stringResId, Toast.LENGTH_SHORT);
    }

    public static void showShort(String text) {
        show(GsonRequestInit.context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(int stringResId) {
        show(GsonRequestInit.context, stringResId, Toast.LENGTH_LONG);
    }

    public static void showLong(String text) {
        show(GsonRequestInit.context, text, Toast.LENGTH_LONG);
    }
}
