/*
 * Converts dp to pixels with the system density, rounding to the nearest pixel, so 3dp at density
 * 1.5 gives 5.
 */
package com.code.family.tree.widget.familytree;

import android.content.res.Resources;

/**
 * dp与px转换
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
