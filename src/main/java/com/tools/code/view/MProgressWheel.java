/*
 * ProgressBar subclass that has only the XML inflation constructor and adds no behaviour.
 */
package com.tools.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 圆形加载进度
 */
public class MProgressWheel extends ProgressBar {

    public MProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
