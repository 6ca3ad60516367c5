/*
 * Colors the activity's status bar with colorPrimaryDark; a lazily created singleton provides the
 * call.
 */
package com.code.family.tree.util;

import android.app.Activity;
import android.os.Build;

import com.code.family.tree.R;

/**
 * 页面主题：状态栏颜色与标题栏一致
 */
public class ThemeUtils {

    private static ThemeUtils instance;

    public static synchronized ThemeUtils getInstances() {
        if (instance == null) {
            instance = new ThemeUtils();
        }
        return instance;
    }

    public void setActivityTheme(Activity activity) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
