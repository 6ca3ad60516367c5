/*
 * Shows one picture full screen in a focusable PopupWindow, loading it with Glide from the image
 * base address plus a relative path. The constructor builds the whole window, and show() places it
 * centered over a parent view. The listener learns the outcome: onOk for the OK button, and
 * onCancel for any other close, such as a touch the button does not take or a call to dismiss().
 */
package com.code.family.tree.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.code.family.tree.R;
import com.code.family.tree.http.UrlConfig;
import com.code.family.tree.util.ClickUtils;

public class DialogShowPicDetail implements View.OnClickListener {
    private MenuClickDialogListener listener;
    private PopupWindow popupWindow;//对话框显示
    private Context mContext;


    public DialogShowPicDetail(Context context, String imagePath, MenuClickDialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        init(imagePath);
    }

    private void init(String imagePath) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_showpic, null);
        ImageView iv_content = (ImageView) contentView.findViewById(R.id.iv_content);
        // imagePath is appended to API_OA_IMG_BASE(), so it must be relative to that base.
        // apkol_empty_photo is shown until the image loads.
        Glide.with(mContext).load(UrlConfig.getInstances().API_OA_IMG_BASE()+imagePath).placeholder(R.drawable.apkol_empty_photo).into(iv_content);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setTouchable(true);
        // Every dismissal reports onCancel unless this listener has been removed first, as the OK
        // branch does.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });


        // Touches the OK button does not consume land here and close the window at once, which
        // then reports onCancel.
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

    /**
     * The window is full screen and centered; parent only supplies the window it attaches to.
     */
    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils.isFastDoubleClick() flags are dropped, so a double tap cannot
        // report onOk twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {

            case R.id.btn_ok://确定
                if (listener != null) {
                    listener.onOk();
                }
                // Clearing the dismiss listener before dismissing keeps onCancel from following
                // onOk, so the caller gets exactly one callback.
                popupWindow.setOnDismissListener(null);
                popupWindow.dismiss();

                break;
        }
    }

    public interface MenuClickDialogListener {
        void onOk();

        void onCancel();
    }
}
