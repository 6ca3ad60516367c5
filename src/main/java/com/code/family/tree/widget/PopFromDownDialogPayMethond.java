/*
 * Relabels the bottom menu and turns its first and second entries into the indexes 0 and 1 for
 * onMenuClicked; a cancel is passed straight through.
 */
package com.code.family.tree.widget;

import android.content.Context;

/**
 * 从底部弹出的付款方式菜单：0 微信支付，1 积分兑换
 */
public class PopFromDownDialogPayMethond extends PopFromDownDialog {

	public PopFromDownDialogPayMethond(Context mContext, final MenuClickDialogListener listener) {
		// The wrapped listener is called without a null check, so callers must pass one.
		super(mContext, "微信支付", "积分兑换", new PopFromDownDialog.MenuClickDialogListener() {
			@Override
			public void onMenu1Clicked() {
				listener.onMenuClicked(0);
			}

			@Override
			public void onMenu2Clicked() {
				listener.onMenuClicked(1);
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	public interface MenuClickDialogListener {
		/**
		 * @param id 0 微信支付，1 积分兑换
		 */
		void onMenuClicked(int id);

		void onCancel();
	}
}
