/*
 * Shows a dropdown menu under an anchor view. Tapping any item reports that item's tag as a
 * string, and any other way of closing reports onCancel.
 */
package com.code.family.tree.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.code.family.tree.R;

/**
 * 祠堂右上角的下拉菜单，菜单项的tag：gongpin 供品，xiangqing 详情，jiaxun 家训，liuyan 留言
 */
public class PopFromTopDialog implements OnClickListener {
	private PopupWindow popupWindow;
	private MenuClickDialogListener listener;
	private Context mContext;
	private boolean isMenuClick = false;

	public PopFromTopDialog(Context mContext, MenuClickDialogListener listener) {
		this.mContext = mContext;
		this.listener = listener;
		init();
	}

	private void init() {
		ViewGroup contentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.tp_popupwindows_menu_top, null);
		// Only direct children of the root layout get click handling; nested views do not.
		for (int i = 0; i < contentView.getChildCount(); i++) {
			contentView.getChildAt(i).setOnClickListener(this);
		}
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// Together with the transparent background, a touch outside the popup closes it, which
		// reports onCancel.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!isMenuClick && listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	public void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		// Set before dismiss so the dismiss listener does not report a cancel.
		isMenuClick = true;
		popupWindow.dismiss();
		if (listener != null) {
			// String.valueOf turns a missing tag into the text "null".
			listener.onMenuClicked(String.valueOf(v.getTag()));
		}
	}

	public interface MenuClickDialogListener {
		void onMenuClicked(String tag);

		void onCancel();
	}
}
