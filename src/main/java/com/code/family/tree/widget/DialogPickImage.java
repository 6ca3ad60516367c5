/*
 * Bottom-anchored photo source chooser shown in a full-screen PopupWindow. The layout offers local
 * gallery, camera and cancel, each routed through onClick to the MenuClickDialogListener. A
 * semi-transparent black background dims the rest of the screen, and a touch listener closes the
 * popup when the user lifts a finger above the menu panel.
 */
package com.code.family.tree.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.family.tree.R;

public class DialogPickImage implements View.OnClickListener {
    private MenuClickDialogListener listener;
    private PopupWindow popupWindow;//对话框显示
    private Context mContext;
    private TextView btn_cancle;

    public DialogPickImage(Context context, MenuClickDialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        init();
    }

    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_takphoto_pop, null);
        btn_cancle = (TextView) contentView.findViewById(R.id.apkol_cancel);
        btn_cancle.setOnClickListener(this);
        contentView.findViewById(R.id.apkol_select_from_local).setOnClickListener(this);
        contentView.findViewById(R.id.apkol_take_photo).setOnClickListener(this);

        // Full width and height plus focusable, so the popup covers the whole screen and the touch
        // handler below receives taps on the dimmed area.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);


        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop is measured relative to the panel's parent; for example, with a top of
                // 800, a release at y = 300 dismisses and a release at y = 900 does not.
                int height = contentView.findViewById(R.id.tel_popup_window_main).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including those that do
                // not dismiss.
                return true;
            }
        });
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apkol_cancel://取消
                popupWindow.dismiss();
                break;
            case R.id.apkol_select_from_local://本地图库
                // The listener runs before dismiss, so it is invoked while the popup is still
                // showing.
                listener.onLocalClicked();
                popupWindow.dismiss();
                break;
            case R.id.apkol_take_photo://拍照
                listener.onTakePhotoClicked();
                popupWindow.dismiss();
                break;
        }
    }

    public interface MenuClickDialogListener {
        void onLocalClicked();

        void onTakePhotoClicked();
    }
}
