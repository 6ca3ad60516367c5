// Stand-in for the ms Banner library's transformer.ABaseTransformer: base of the page transformers (ZoomOutTransformer).
package com.ms.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /** position: -1 left of the screen, 0 shown, 1 right of it. */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
