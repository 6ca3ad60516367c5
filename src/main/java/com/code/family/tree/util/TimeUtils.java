/*
 * Runs a 60-second countdown on a TextView used as a button, disabling it meanwhile and restoring
 * its text when done.
 */
package com.code.family.tree.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码重发倒计时
 */
public class TimeUtils {

    private static final int COUNT_DOWN_SECONDS = 60;

    public static void setTimer(Context context, final TextView textView) {
        // Kept so onFinish can put the original label back.
        final CharSequence label = textView.getText();
        textView.setEnabled(false);
        new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,500 ms left shows 60, not 59.
                textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                textView.setText(label);
                textView.setEnabled(true);
            }
        }.start();
    }
}
