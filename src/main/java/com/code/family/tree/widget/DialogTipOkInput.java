/*
 * Shows a full-screen, focusable popup holding one text field with OK and Cancel buttons, and
 * reports the outcome to a MenuClickDialogListener. The constructor inflates the layout and builds
 * the popup through init, so show can be called right after construction. OK passes the entered
 * text to onOk only when it is not blank, and Cancel calls onCancel. Any other way of closing,
 * such as calling dismiss, reaches onCancel through the dismiss listener. Both buttons clear that
 * listener first, so the callback is not sent twice.
 */
package com.code.family.tree.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.code.family.tree.R;
import com.code.family.tree.util.ClickUtils;
import com.evmelin.appdevcore.utils.StringUtils;
import com.evmelin.appdevcore.utils.ViewUtil;

/**
 * 带输入框的确认弹窗
 * 
 */
public class DialogTipOkInput implements OnClickListener {
	/** 窗口 :一个浮动的窗口，显示一个View对象。 **/
	private PopupWindow popupWindow;
	private MenuClickDialogListener listener;
	private Context mContext;
	private EditText etContent;

	public DialogTipOkInput(Context mContext, String hintContent,
			MenuClickDialogListener listener) {
		this.mContext = mContext;
		this.listener = listener;
		init(hintContent);
	}

	/**
	 * 初始化PopupWindow.
	 */
	private void init(String hintContent) {
		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View contentView = inflater.inflate(R.layout.dialog_tip_ok_input,
				null);
		etContent = (EditText) contentView.findViewById(R.id.et_title);
		etContent.setHint(hintContent);
		etContent.setGravity(Gravity.CENTER);
		contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		// 实例化一个并设置布局，设置全屏布局
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		/** setSoftInputMode，主要是用来对软键盘进行参数调整的 **/
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE // 软键盘弹出时调整布局大小
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 初始不显示软键盘

		popupWindow.setTouchable(true);
		// 监听PopupWindow窗口消失事件
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		ColorDrawable dw = new ColorDrawable(0x99999990);// 设置背景色
		popupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * 显示PopupWindow. showAtLocation (根据重力值决定具体位置)
	 */
	public void show(View csfragment_main_bj) {
		popupWindow.showAtLocation(csfragment_main_bj, Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (ClickUtils.isFastDoubleClick()) {//禁止快速双击
			return;
		}
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (listener != null) {
				listener.onCancel();
			}
			// Clearing the dismiss listener before dismissing stops onDismiss from calling
			// onCancel a second time; it stays cleared for the rest of this instance's life.
			popupWindow.setOnDismissListener(null);
			popupWindow.dismiss();//消失
			break;
		case R.id.btn_ok:
			// With no listener the text is not checked and the popup simply closes.
			if(listener != null){
				String titleConent = etContent.getText().toString();
				// A blank entry, such as three spaces, shows a toast and returns before
				// dismissing, so the dialog stays open for another try.
				if (StringUtils.isBlank(titleConent)) { //为空时提示，弹窗保持显示
					ViewUtil.showToast(mContext, "请输入！");
					return;
				}
				listener.onOk(titleConent);
			}
			popupWindow.setOnDismissListener(null);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	public interface MenuClickDialogListener {

		/**
		 * 确认按钮
		 */
		void onOk(String content);

		/**
		 * 取消
		 */
		void onCancel();
	}

}
