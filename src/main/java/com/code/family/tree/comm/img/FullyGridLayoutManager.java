/*
 * A GridLayoutManager subclass that adds nothing but a pass-through constructor taking the
 * context, span count, orientation and reverse-layout flag.
 */
package com.code.family.tree.comm.img;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 图片选择的网格布局（RecyclerView按内容自动测量，可嵌套在滚动布局中）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
