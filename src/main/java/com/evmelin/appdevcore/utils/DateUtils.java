/*
 * Formats the current time with a pattern given by the caller, in the China locale.
 */
package com.evmelin.appdevcore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 日期时间：2019-01-01 12:00:00 */
    public static final String sdf_DT_N = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrDate_TimeWithFormat(String format) {
        // A new formatter is built on each call, so no SimpleDateFormat is shared. An invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }
}
