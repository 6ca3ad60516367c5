// Stand-in for the sign-in calendar's DPMode (modified DatePicker copy): how days are picked (the app uses one day at a time).
package com.test.sign_calender;

public enum DPMode {
    SINGLE
}
