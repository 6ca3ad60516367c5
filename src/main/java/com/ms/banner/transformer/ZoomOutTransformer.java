/*
 * Scales pages up about their centre as they move off position 0 and fades them to hidden beyond
 * one page away.
 */
package com.ms.banner.transformer;

import android.view.View;

/**
 * description: ZoomOutTransformer
 */
public class ZoomOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {

        float scale = Math.abs(position);

        scale += 1;

        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * .5f);
        view.setPivotY(view.getHeight() * .5f);
        // Alpha equals 1 minus the absolute position, so position 0.5 gives scale 1.5 and alpha
        // 0.5.
        view.setAlpha((position < -1f || position > 1f) ? 0f : 1 - (scale - 1));

        // At exactly -1, the page is also shifted one full width left.
        if (position == -1) {
            view.setTranslationX(view.getWidth() * -1);
        }

    }
}
