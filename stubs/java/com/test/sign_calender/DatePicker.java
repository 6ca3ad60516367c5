// Stand-in for the sign-in calendar's DatePicker: here only its listener type, which DatePicker2 uses.
package com.test.sign_calender;

public final class DatePicker {
    private DatePicker() {
    }

    public interface OnDatePickedListener {
        /** date: yyyy-MM-dd */
        void onDatePicked(String date);
    }
}
