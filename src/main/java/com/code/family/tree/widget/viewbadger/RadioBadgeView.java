/*
 * A radio button that can draw a count badge in its top-right corner after its normal drawing. The
 * inner BadgeView holds the badge style, and each of its setters redraws the outer button.
 */
package com.code.family.tree.widget.viewbadger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部tab按钮，右上角可显示数字角标
 */
public class RadioBadgeView extends RadioButton {

	/**
	 * BadgeView is an inner class, so its setters call this button's invalidate.
	 */
	private final BadgeView badgeView = new BadgeView();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int badgeCount = 0;

	public RadioBadgeView(Context context) {
		super(context);
	}

	public RadioBadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadioBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BadgeView getBadgeView() {
		return badgeView;
	}

	/**
	 * @param count 小于等于0时不显示角标
	 */
	public void setBadgeCount(int count) {
		badgeCount = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (badgeCount <= 0) {
			return;
		}
		float textSize = getTextSize() * 0.8f;
		// A radius of 0 or less means automatic: a text size of 40 gives badge text of 32 and a
		// radius of 22.4.
		float radius = badgeView.radius > 0 ? badgeView.radius : textSize * 0.7f;
		// The circle touches the top and right padding edges.
		float cx = getWidth() - getPaddingRight() - radius;
		float cy = getPaddingTop() + radius;
		paint.setColor(badgeView.backgroundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(badgeView.textColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Moving the baseline by half of ascent plus descent centers the text vertically on cy.
		canvas.drawText(badgeView.getText(badgeCount), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}

	/**
	 * 角标的样式
	 */
	public class BadgeView {
		private int radius = 0;
		private int backgroundColor = Color.RED;
		private int textColor = Color.WHITE;
		private int max = 99;
		private String maxSuffix = "+";

		public void setBadgeBackground(int radius, int color) {
			this.radius = radius;
			this.backgroundColor = color;
			invalidate();
		}

		public void setTextColor(int color) {
			this.textColor = color;
			invalidate();
		}

		/**
		 * @param suffix 超过最大值时显示在最大值后面，为null时显示"+"
		 */
		public void setMax(int max, String suffix) {
			this.max = max;
			this.maxSuffix = suffix == null ? "+" : suffix;
			invalidate();
		}

		private String getText(int count) {
			// With max 99 and suffix "+", a count of 150 shows "99+" and a count of 99 shows "99".
			return count > max ? max + maxSuffix : String.valueOf(count);
		}
	}
}
