/*
 * Shows a full-screen purchase popup for one book. The constructor stores the title, price, points
 * and image address, then init fills the inflated layout and registers this object as the click
 * listener for each button. A quantity counter starts at 1; the plus and minus buttons step it and
 * copy it into the number field. Either action button passes the count to the
 * MenuClickDialogListener and closes the window, while the close icon or a tap above the content
 * only closes it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.family.tree.R;
import com.code.family.tree.util.Utils;

/**
 * 购买书籍 数量对话框
 */

public class InputBuySumDialog implements OnClickListener {
	/** 窗口 :一个浮动的窗口，显示一个View对象。 **/
	private PopupWindow popupWindow;
	private MenuClickDialogListener listener;
	private Context mContext;//获取到当前上下文
	private ImageView btn_cancle;//关闭窗口控件
	private Button btn_ok;//立即购买按钮
	/**
	 * Quantity reported to the listener. Only the add and subtract buttons change it, and the
	 * subtract guard keeps it at 1 or more.
	 */
	private int totleIntSum = 1;
	private EditText mainfest_ptrlist_item_number_edit;
	private String book_title;
	private String book_jine;
	private String book_url;

	private String points;

	 public InputBuySumDialog(Context mContext, String book_title, String book_jine, String points, String book_url, MenuClickDialogListener listener) {
		this.mContext = mContext;
		this.listener = listener;//传递参数
		this.book_title = book_title;//书籍标题
		this.book_jine = book_jine;//书籍价格
		this.book_url = book_url;//书籍图片

		 this.points = points;
		 init();
	}
	/**
	 * 初始化PopupWindow.
	 */
	private void init() {
		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View contentView = inflater.inflate(R.layout.activity_buy_pop_dialog, null);

		ImageView iv_book_img = (ImageView) contentView.findViewById(R.id.iv_book_img);
		TextView tv_book_title = (TextView)contentView.findViewById(R.id.tv_book_title);
		TextView tv_jine = (TextView)contentView.findViewById(R.id.tv_jine);
		tv_book_title.setText(book_title);
		// Joins price and points around fixed text, so a null for either one shows as "null".
		tv_jine.setText(book_jine + "或者" + points + "积分");
		Utils.loadImage(book_url, iv_book_img, R.drawable.ic_default_image);

		btn_cancle = (ImageView) contentView.findViewById(R.id.apkol_cancel);
		btn_cancle.setOnClickListener(this);
		btn_ok = (Button) contentView.findViewById(R.id.apkol_add_to_list_btn);
		btn_ok.setOnClickListener(this);
		contentView.findViewById(R.id.apkol_treasure_btn).setOnClickListener(this);

		// id实例化数量编辑控件
		mainfest_ptrlist_item_number_edit= (EditText) contentView.findViewById(R.id.mainfest_ptrlist_item_number_edit);
		// 监听数量 +-
		contentView.findViewById(R.id.mainfest_ptrlist_item_add_btn).setOnClickListener(this);
		contentView.findViewById(R.id.mainfest_ptrlist_item_subtract_btn).setOnClickListener(this);

		// 实例化并设置全屏布局，且设置获得焦点
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		popupWindow.setTouchable(true);
		// 点击内容区域上方的空白处，就退出
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int top = contentView.findViewById(R.id.tel_popup_window_main).getTop();//获取到内容区域top位置
				int y = (int) event.getY();//获取触摸屏幕y位置
				if (event.getAction() == MotionEvent.ACTION_UP){//手指抬起
					// A finger lifted above the content area's top closes the window. Other
					// touches that reach this listener are consumed without effect because onTouch
					// always returns true.
					if (y < top) {
						popupWindow.dismiss();
					}
				}
				return true;
			}
		});
		// Translucent black backdrop, since the window covers the whole screen around the content.
		final ColorDrawable dw = new ColorDrawable(0xB0000000);// 设置背景色
		popupWindow.setBackgroundDrawable(dw);
	}
	/**
	 * 显示PopupWindow. 
	 * showAtLocation (根据重力值决定具体位置)
	 */
	public void show(View csfragment_main_bj) {
		// The window is full-screen, so Gravity.BOTTOM with zero offsets covers the anchor's
		// window. The anchor view only serves to find that window.
		popupWindow.showAtLocation(csfragment_main_bj, Gravity.BOTTOM, 0, 0);//从底部弹出，无偏移
	}
	public void dismiss() {
		popupWindow.dismiss();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {//控制数量
			case R.id.mainfest_ptrlist_item_add_btn:
				totleIntSum++;
				mainfest_ptrlist_item_number_edit.setText(String.valueOf(totleIntSum));
				break;
			case R.id.mainfest_ptrlist_item_subtract_btn://减一个产品
				// At 1 the tap is ignored, so the count never drops below 1. For example, 3
				// becomes 2 and the field then shows 2.
				if(totleIntSum > 1){
					totleIntSum--;
				mainfest_ptrlist_item_number_edit.setText(String.valueOf(totleIntSum));
				}
				break;
			case R.id.apkol_cancel:
				popupWindow.dismiss();
				break;
			// The treasure button reports through onMenuGouWuCheClicked and the add-to-list button
			// through onMenuNowBuyClicked. Each then closes the popup.
			case R.id.apkol_treasure_btn:
				listener.onMenuGouWuCheClicked(totleIntSum);
				popupWindow.dismiss();
				break;
			case R.id.apkol_add_to_list_btn:
				listener.onMenuNowBuyClicked(totleIntSum);
				popupWindow.dismiss();
				break;
			default:
			break;
		}
	}

	/**
	 * Both callbacks receive the counter value, which is always at least 1.
	 */
	public interface MenuClickDialogListener {
		/***
		 * 立即购买
		 * @param totleIntSum 购买的数量
		 */
		void onMenuNowBuyClicked(int totleIntSum);

		/***
		 * 放入购物车
		 * @param totleIntSum 购买的数量
		 */
		void onMenuGouWuCheClicked(int totleIntSum);
	}
}
