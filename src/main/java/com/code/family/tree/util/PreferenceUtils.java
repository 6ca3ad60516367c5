/*
 * Adds saveStringSp, which stores one string under key by calling the inherited setPrefString with
 * the same arguments.
 */
package com.code.family.tree.util;

import android.content.Context;

/**
 * App的本地缓存，与com.tools.code.utils.PreferenceUtils共用同一个文件
 */
public class PreferenceUtils extends com.tools.code.utils.PreferenceUtils {

    public static void saveStringSp(Context context, String key, String value) {
        setPrefString(context, key, value);
    }
}
