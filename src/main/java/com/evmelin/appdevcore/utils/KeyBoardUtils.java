/*
 * Hides the soft keyboard that belongs to an Activity's focused view.
 */
package com.evmelin.appdevcore.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    /**
     * 软键盘打开时关闭
     */
    public static void closeKeybordWhenOpen(Activity activity) {
        // With a null activity, or no focused view, there is nothing to hide, so the method
        // returns quietly. The focused view's window token tells the input method which input to
        // close.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
