/*
 * Shows toasts and alert dialogs in a single call each. Every dialog has a fixed 确定 button, and
 * the confirm variant adds a cancel button. A null click listener on a button just dismisses the
 * dialog.
 */
package com.evmelin.appdevcore.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ViewUtil {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLongTime(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 提示框，只有“确定”
     */
    public static void showAalert(Context context, String title, String msg) {
        // The null listener means the button only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", null).show();
    }

    /**
     * 提示框：texts 只有一项时为内容，两项时为标题和内容；点“确定”回调 listener
     *
     * @param iconRes 标题图标，0为不显示
     */
    public static void showAalert(Context context, int iconRes, boolean cancelable, DialogInterface.OnClickListener listener, CharSequence... texts) {
        // The dialog is shown at once on the given context, so that context must be able to host a
        // window, such as an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable)
                .setPositiveButton("确定", listener);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        // With no texts the dialog has neither a title nor a message. Any texts beyond the second
        // are ignored.
        if (texts.length > 1) {
            builder.setTitle(texts[0]).setMessage(texts[1]);
        } else if (texts.length == 1) {
            builder.setMessage(texts[0]);
        }
        builder.show();
    }

    /**
     * 确认框：点确定按钮回调 listener，取消按钮只关闭
     */
    public static void showAalertWithCancel(Context context, DialogInterface.OnClickListener listener, String title, String msg, String ok, String cancel) {
        // Only the ok button reports to listener. The cancel button passes null, so it just closes
        // the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(ok, listener)
                .setNegativeButton(cancel, null).show();
    }
}
