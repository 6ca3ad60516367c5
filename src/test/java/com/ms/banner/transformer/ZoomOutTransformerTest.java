/*
 * Applies the zoom-out transformer to one 200×100 view at several page positions and checks the
 * scale, alpha, translation and pivot it leaves on the view.
 */
package com.ms.banner.transformer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banner library's zoom-out page transform (the app's banner does not use it). */
@RunWith(RobolectricTestRunner.class)
public class ZoomOutTransformerTest {

    @Test
    public void pagesGrowAndFadeAwayFromTheCentre() {
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 200, 100);
        ZoomOutTransformer transformer = new ZoomOutTransformer();
        // {position, scale, alpha, translationX}
        float[][] expected = {{0f, 1f, 1f, 0f}, {0.5f, 1.5f, 0.5f, 0f}, {-0.25f, 1.25f, 0.75f, 0f}, {-1f, 2f, 0f, -200f}, {1.5f, 2.5f, 0f, -200f}};
        // The rows run in turn on the same view, so each row's values must hold whatever the
        // previous row set; the expected values follow 1+|p| for scale and 1-|p| floored at 0 for
        // alpha, e.g. 0.5 gives 1.5 and 0.5, with translation 0 below one page and -200 (minus the
        // width) at -1 and 1.5.
        for (float[] e : expected) {
            transformer.transformPage(page, e[0]);
            assertEquals(e[1], page.getScaleX(), 1e-6);
            assertEquals(e[1], page.getScaleY(), 1e-6);
            assertEquals(e[2], page.getAlpha(), 1e-6);
            assertEquals(e[3], page.getTranslationX(), 1e-6);
            // The pivot is expected at the page centre, 100 and 50, for every position.
            assertEquals(100f, page.getPivotX(), 1e-6);
            assertEquals(50f, page.getPivotY(), 1e-6);
        }
    }
}
