/*
 * Shows a full-screen popup anchored at the bottom, with two menu entries and a cancel entry, and
 * reports the choice through MenuClickDialogListener. Every way of closing goes through dismiss.
 * Its listener calls onCancel unless isMenuClick says a menu entry was chosen. The constructor
 * that takes two labels is protected so subclasses can relabel the entries.
 */
package com.code.family.tree.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.code.family.tree.R;

/**
 * 从底部弹出的支付方式菜单：1 支付宝，2 微信
 */
public class PopFromDownDialog implements OnClickListener {
	private PopupWindow popupWindow;
	private MenuClickDialogListener listener;
	private Context mContext;
	private boolean isMenuClick = false;

	public PopFromDownDialog(Context mContext, MenuClickDialogListener listener) {
		this(mContext, "支付宝支付", "微信支付", listener);
	}

	protected PopFromDownDialog(Context mContext, String menu1, String menu2, MenuClickDialogListener listener) {
		this.mContext = mContext;
		this.listener = listener;
		init(menu1, menu2);
	}

	private void init(String menu1, String menu2) {
		final View contentView = LayoutInflater.from(mContext).inflate(R.layout.tp_wx_popupwindows_menu_pay, null);
		TextView tvMenu1 = (TextView) contentView.findViewById(R.id.tvPopMenu1);
		TextView tvMenu2 = (TextView) contentView.findViewById(R.id.tvPopMenu2);
		tvMenu1.setText(menu1);
		tvMenu2.setText(menu2);
		tvMenu1.setOnClickListener(this);
		tvMenu2.setOnClickListener(this);
		contentView.findViewById(R.id.tvCancel).setOnClickListener(this);
		// MATCH_PARENT in both directions makes the popup cover the screen, so touches above the
		// menu land on contentView; the final true makes the popup focusable.
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!isMenuClick && listener != null) {
					listener.onCancel();
				}
			}
		});
		// 点击菜单上方的空白处，就退出
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This is the top of the menu panel inside the content view; an ACTION_UP above it
				// counts as a tap on the empty area.
				int top = contentView.findViewById(R.id.tiezipopupmenu).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < top) {
					popupWindow.dismiss();
				}
				// Consumes every touch that reaches the background.
				return true;
			}
		});
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		popupWindow.setAnimationStyle(R.style.MyDialogStyleBottom);
	}

	public void show(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Set before dismiss so the dismiss listener can tell a menu choice from a cancel.
		isMenuClick = id != R.id.tvCancel;
		popupWindow.dismiss();
		if (listener == null) {
			return;
		}
		// The cancel entry matches neither id, so only the dismiss listener reports it.
		if (id == R.id.tvPopMenu1) {
			listener.onMenu1Clicked();
		} else if (id == R.id.tvPopMenu2) {
			listener.onMenu2Clicked();
		}
	}

	public interface MenuClickDialogListener {
		void onMenu1Clicked();

		void onMenu2Clicked();

		void onCancel();
	}
}
