/*
 * Loading dialog managed through one static instance. createDialog dismisses any earlier dialog
 * and builds a fresh one, and the instance methods setMessage, updateProgress and closeProgrss all
 * act on that static dialog rather than on the object they are called on. Callers must therefore
 * call createDialog first, otherwise setMessage dereferences a null field. updateProgress sets the
 * text and shows the dialog if it is hidden, while closeProgrss dismisses it.
 */
package com.code.family.tree.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.code.family.tree.R;

public class CustomProgressDialog extends Dialog {
    private static CustomProgressDialog customProgressDialog;
    private Activity context = null;

    public CustomProgressDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Activity context) {
        // Dismissing the previous dialog first keeps a single loading dialog on screen; any
        // exception from that cleanup is swallowed so creation still proceeds.
        if (customProgressDialog != null) {
            try {
                customProgressDialog.dismiss();
                customProgressDialog.onDetachedFromWindow();
            } catch (Exception e) {
            }

        }

        // An activity embedded in a parent uses the parent as the dialog context, so the dialog
        // attaches to the top-level activity's window.
        customProgressDialog = new CustomProgressDialog(context.getParent() != null ? context.getParent() : context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.dialog_loading);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        customProgressDialog.setCancelable(false);
        // 设置点击progressdialog之外的view dismiss progressdialog
        customProgressDialog.setCanceledOnTouchOutside(true);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }
    }

    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.dia_msg);

        // A layout without dia_msg is tolerated: the text is skipped and the dialog is still
        // returned.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }

    public void updateProgress(String message) {
        try {
            setMessage(message);
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the one-argument form, this sets back-key and outside-touch cancelling from
     * isCancelable, and exceptions thrown by setMessage are not caught.
     */
    public void updateProgress(String message, boolean isCancelable) {
        setMessage(message);
        customProgressDialog.setCancelable(isCancelable);
        // 设置点击progressdialog之外的view dismiss progressdialog
        customProgressDialog.setCanceledOnTouchOutside(isCancelable);
        try {
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeProgrss() {
        try {

            if (null != customProgressDialog && customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
