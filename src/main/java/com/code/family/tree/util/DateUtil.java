/*
 * Date helpers: fixed-pattern strings for today and for a millisecond value, and a date picker
 * dialog that reports the chosen day to a listener in milliseconds. Both formats use the device's
 * default time zone.
 */
package com.code.family.tree.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 今天，格式yyyyMMdd（用作每日计数的前缀，不能含有"_"）
     */
    public static String getTodayStr() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * 格式化为yyyy-MM-dd
     */
    public static String getOaFormatStr(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 选择日期
     *
     * @param themeResId    对话框主题，0为默认
     * @param limitMaxToday 是否不能选今天之后的日期
     */
    public static void showDatePickerDialog(Context context, int themeResId, boolean limitMaxToday, final DateOAListener listener) {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date, taken from the calendar above.
        DatePickerDialog dialog = new DatePickerDialog(context, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // clear() zeroes the time fields, so the reported value is local midnight at the
                // start of the chosen day. The month is 0-based, as in both DatePicker and
                // Calendar.
                Calendar choice = Calendar.getInstance();
                choice.clear();
                choice.set(year, month, dayOfMonth);
                // With a null listener the dialog still works but reports nothing.
                if (listener != null) {
                    listener.onDatePicker(choice.getTimeInMillis());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (limitMaxToday) {
            // Caps the picker at the current moment, so later days cannot be chosen.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.show();
    }

    public interface DateOAListener {
        void onDatePicker(long millis);
    }
}
