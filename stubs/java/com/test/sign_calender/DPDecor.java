// Stand-in for the sign-in calendar's DPDecor: draws the mark behind a decorated (signed) day.
package com.test.sign_calender;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DPDecor {
    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
    }
}
