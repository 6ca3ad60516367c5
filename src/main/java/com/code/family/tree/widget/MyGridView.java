/*
 * Extends GridView with a measuring mode that can expand to the full height of all items for
 * placement inside a scrolling parent. Its touch handling either reports taps on empty space to a
 * listener or ignores small moves. The isSlide flag picks the measuring mode, and whether
 * mTouchBlankPosListener is set picks the touch branch.
 */
package com.code.family.tree.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * @Description: 重写GridView，适配ScrollView或者ListView的嵌套
 */

public class MyGridView extends GridView{
	/**为false时按全部内容高度测量，用于嵌套*/
	private boolean isSlide=false;
	
	public MyGridView(Context context, boolean isSlide) {
		super(context);
		this.isSlide=isSlide;
	}
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * The Context-only constructor turns normal scrolling measurement on, while the XML
	 * constructors leave isSlide false and so expand to full height.
	 */
	public MyGridView(Context context) {
		this(context, true);
	}

	public boolean isSlide() {
		return isSlide;
	}
	public void setSlide(boolean isSlide) {
		this.isSlide = isSlide;
	}
	
	
	public OnTouchBlankPositionListener mTouchBlankPosListener;
	 public final int Blank_POSITION = -1;
	 private float lastTouchX;
     private float lastTouchY;
     private ViewConfiguration mViewConfiguration;


	/**
	 * 设置空白位置触摸监听器。
	 * @param listener
	 */
	public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
		mTouchBlankPosListener = listener;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchBlankPosListener != null) {
			if (!isEnabled()) {
				return isClickable() || isLongClickable();
			}

			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// A finger lifted over no item, for example below the last row, hands the decision
				// to the listener, whose result is returned instead of calling super.
				if (pointToPosition((int) ev.getX(), (int) ev.getY()) == AdapterView.INVALID_POSITION) {
					return mTouchBlankPosListener.onTouchBlankPosition();
				}
			}

		} else {

			final int action = ev.getAction() & MotionEvent.ACTION_MASK; //处理多手指操作 多指触摸。

			if (mViewConfiguration == null) {
				mViewConfiguration = ViewConfiguration.get(getContext());
			}

			final float x = ev.getX();
			final float y = ev.getY();

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					lastTouchX = x;
					lastTouchY = y;
					break;

				case MotionEvent.ACTION_MOVE:
					float moveX = lastTouchX - x;
					float moveY = lastTouchY - y;
					// A move under the touch slop on both axes, e.g. 3 px across and 2 px down
					// with a slop of 8 px, returns false so jitter is not treated as a scroll.
					if (Math.abs(moveX) < mViewConfiguration.getScaledTouchSlop() && Math.abs(moveY) < mViewConfiguration.getScaledTouchSlop()) {
						return false;
					}
					break;

				case MotionEvent.ACTION_UP:
					lastTouchX = x;
					lastTouchY = y;
					break;
			}
		}

		return super.onTouchEvent(ev);
	}

	public interface OnTouchBlankPositionListener {

		/** 点击位置是否是空白 位置 */
		boolean onTouchBlankPosition();
	}


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(isSlide){
			// 调用父类方法进行布局
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}else {
			// 设置高度大小，取值要大于等于该控件的父控件的desiredHeight
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
}
