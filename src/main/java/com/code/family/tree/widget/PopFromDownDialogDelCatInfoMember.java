/*
 * Builds a full-screen, focusable bottom menu with one menu entry, a cancel entry and an optional
 * delete entry, and animates it in with a bottom dialog style. Every click first dismisses the
 * popup and then routes by view id to the listener. Dismissal always triggers onCancel through the
 * dismiss listener, so onCancel fires on any exit: a menu entry, the cancel item, a tap above the
 * menu, or dismiss().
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
 * 从底部弹出的菜单
 * 
 */
public class PopFromDownDialogDelCatInfoMember implements OnClickListener {
	/** 窗口 :一个浮动的窗口，显示一个View对象。 **/
	private PopupWindow popupWindow;
	private TextView tv_menu1;
	private MenuClickDialogListener listener;
	private Context mContext;

	/**
	 * Set to true when a menu or delete callback was dispatched, and to false on cancel.
	 */
	private boolean isMenuClick = false;
	private TextView tvCancel;
	private boolean isShowDelMenu;

	public PopFromDownDialogDelCatInfoMember(Context mContext, boolean isShowDelMenu,
                                             MenuClickDialogListener listener) {
		this.isShowDelMenu = isShowDelMenu;
		this.mContext = mContext;
		this.listener = listener;
		init();
	}

	/**
	 * 初始化PopupWindow.
	 */
	private void init() {
		/** 加载布局 **/
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View contentView = inflater.inflate(
				R.layout.tp_wx_popupwindows_menu_del_cat_info, null);
		tv_menu1 = (TextView) contentView.findViewById(R.id.tvPopMenu1);
		tv_menu1.setOnClickListener(this);
		tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(this);
		TextView tvDel = (TextView) contentView.findViewById(R.id.tvDel);
		tvDel.setOnClickListener(this);
		// GONE rather than INVISIBLE, so the hidden delete entry takes no space in the menu.
		if (isShowDelMenu) {
			tvDel.setVisibility(View.VISIBLE);
		} else {
			tvDel.setVisibility(View.GONE);
		}
		// 实例化并设置全屏布局，且设置获得焦点
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		// 监听PopupWindow窗口消失事件
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// The listener may be null; the popup then still closes without any callbacks.
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		// 点击菜单上方的空白处，就退出
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				/** 获取到菜单区域top位置 **/
				final int top = contentView.findViewById(R.id.tiezipopupmenu)
						.getTop();
				int y = (int) event.getY();// 获取触摸屏幕y位置
				if (event.getAction() == MotionEvent.ACTION_UP) {// 手指抬起
					// A finger lifted above the menu's top closes the popup. All other touches
					// reaching this listener are consumed, since it returns true.
					if (y < top) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		ColorDrawable dw = new ColorDrawable(0xB0000000);// 设置背景色
		popupWindow.setBackgroundDrawable(dw);
		// 设置菜单动画
		popupWindow.setAnimationStyle(R.style.MyDialogStyleBottom);
	}

	/**
	 * 显示PopupWindow. showAtLocation (根据重力值决定具体位置)
	 */
	public void show(View csfragment_main_bj) {
		popupWindow.showAtLocation(csfragment_main_bj, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means onCancel reaches the listener for every entry, including delete
		// and menu 1.
		popupWindow.dismiss();
		int id = v.getId();
		if (id == R.id.tvCancel) {// 退出时
			isMenuClick = false;
		} else if (id == R.id.tvDel) {// 删除
			if (listener != null) {
				isMenuClick = true;
				listener.onDel();
			}
		} else {
			switch (id) {
			// With a null listener the break is skipped and control falls into default, which also
			// does nothing.
			case R.id.tvPopMenu1:
				if (listener != null) {
					isMenuClick = true;
					listener.onMenuClicked(1);
					break;
				}

			default:
				break;
			}

		}
	}

	/**
	 * This popup only ever passes 1 to onMenuClicked.
	 */
	public interface MenuClickDialogListener {
		/***
		 * 菜单序号
		 *
		 * @param id
		 */
		void onMenuClicked(int id);

		void onCancel();

		void onDel();
	}

}
