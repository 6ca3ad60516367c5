/*
 * Text button that, in state 1, paints a translucent dark bar across its width in proportion to
 * progress, which is read as a percentage from 0 to 100.
 */
package com.pelridex.sdk.ad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 动作按钮, 下载中(state 1)时显示进度
 */
public class DownloadProgressButton extends TextView {
    private final Paint progressPaint = new Paint();
    private int state;
    private float progress;

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 80 out of 255 keeps the bar translucent, so the background shows through.
        progressPaint.setColor(Color.argb(80, 0, 0, 0));
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setTextCoverColor(int color) {
        setTextColor(color);
    }

    // 0-普通, 1-下载中
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressText(String text, float progress) {
        setProgress(progress);
        // The percentage is truncated, not rounded. For example, "Downloading" with 42.7 shows
        // "Downloading 42%", and a null text gives just " 42%".
        setText((text == null ? "" : text) + " " + (int) progress + "%");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 1) {
            // A width of 300 with progress 40 fills 120 px. The bar is drawn before super.onDraw
            // so the text stays on top, and in any other state no bar is drawn.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
