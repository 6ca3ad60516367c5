/*
 * Treats null, empty and whitespace-only strings alike as empty, so " " counts as empty.
 */
package com.code.family.tree.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
