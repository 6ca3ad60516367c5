/*
 * Shows a confirmation message in a full-screen PopupWindow with one OK button. The constructor
 * builds the window, and show() displays it centered over the given parent. The optional listener
 * hears onOk when the button closes it and onCancel for any other close, such as a touch elsewhere
 * or dismiss(). The one-argument constructor has no listener and keeps the layout's own title
 * text.
 */
package com.code.family.tree.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.util.ClickUtils;

public class DialogTipOk implements View.OnClickListener {
    private MenuClickDialogListener listener;
    private PopupWindow popupWindow;//对话框显示
    private Context mContext;

    public DialogTipOk(Context context, String msg, MenuClickDialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        init(msg);
    }



    /**
     * Without a listener, both the button and other closes just dismiss silently.
     */
    public DialogTipOk(Context context) {
        this.mContext = context;
        init("");
    }


    private void init(String msg) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_tip_ok, null);
        // Only a non-empty message replaces the layout's title text.
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) contentView.findViewById(R.id.tv_title)).setText(msg);
        }

        contentView.findViewById(R.id.btn_ok).setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setTouchable(true);
        // Reports onCancel for every close except the OK path, which detaches this listener before
        // dismissing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });


        // A touch anywhere the OK button does not handle dismisses the window and so ends in
        // onCancel.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        ColorDrawable dw = new ColorDrawable(0x99999990);
        popupWindow.setBackgroundDrawable(dw);
    }

    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // When ClickUtils.isFastDoubleClick() reports a rapid repeat, the click is skipped so onOk
        // is not sent twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {

            case R.id.btn_ok://确定
                if (listener != null) {
                    listener.onOk();
                }
                // Detaching first stops the dismiss listener from adding onCancel after onOk.
                popupWindow.setOnDismissListener(null);
                popupWindow.dismiss();

                break;
            default:
                popupWindow.dismiss();

        }
    }

    public interface MenuClickDialogListener {
        void onOk();

        void onCancel();
    }
}
