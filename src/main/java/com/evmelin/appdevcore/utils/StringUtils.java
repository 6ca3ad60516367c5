/*
 * Null-safe checks for empty or whitespace-only strings.
 */
package com.evmelin.appdevcore.utils;

public class StringUtils {

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isBlank(String str) {
        // trim removes only characters up to U+0020. So " \t" counts as blank, while isEmpty(" ")
        // is false.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * null或空串时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
