// Stand-in for the sign-in calendar's DatePicker2: one month as a grid; DPCManager's days get the DPDecor mark; a tapped day is picked.
package com.test.sign_calender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker2 extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year, month;
    private DPDecor decor;
    private DatePicker.OnDatePickedListener listener;

    public DatePicker2(Context context) {
        super(context);
        Calendar now = Calendar.getInstance();
        setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /** Only single-day picking exists. */
    public void setMode(DPMode mode) {
    }

    // the stand-in draws no festival, holiday or make-up-day lines
    public void setFestivalDisplay(boolean display) {
    }

    public void setHolidayDisplay(boolean display) {
    }

    public void setDeferredDisplay(boolean display) {
    }

    /** month: 1..12 */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        invalidate();
    }

    public void setOnDatePickedListener(DatePicker.OnDatePickedListener listener) {
        this.listener = listener;
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    private Calendar first() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }

    private int cell() {
        return Math.max(1, getWidth() / 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) width = 7 * 48;
        setMeasuredDimension(width, width / 7 * 8); // title, week names, six weeks
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cell = cell();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(cell * 0.4f);
        paint.setColor(Color.BLACK);
        canvas.drawText(year + "年" + month + "月", getWidth() / 2f, cell * 0.65f, paint);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK[i], cell * (i + 0.5f), cell * 1.65f, paint);
        Calendar c = first();
        int offset = c.get(Calendar.DAY_OF_WEEK) - 1, days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int pos = offset + day - 1;
            Rect rect = new Rect(pos % 7 * cell, (pos / 7 + 2) * cell, (pos % 7 + 1) * cell, (pos / 7 + 3) * cell);
            if (decor != null && DPCManager.getInstance().isDecorBG(date(day))) decor.drawDecorBG(canvas, rect, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(day), rect.centerX(), rect.centerY() + paint.getTextSize() / 3, paint);
        }
    }

    private String date(int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        int cell = cell(), col = (int) (event.getX() / cell), row = (int) (event.getY() / cell) - 2;
        int day = row * 7 + col - (first().get(Calendar.DAY_OF_WEEK) - 1) + 1;
        if (row >= 0 && col < 7 && day >= 1 && day <= first().getActualMaximum(Calendar.DAY_OF_MONTH) && listener != null) {
            listener.onDatePicked(date(day));
        }
        return true;
    }
}
