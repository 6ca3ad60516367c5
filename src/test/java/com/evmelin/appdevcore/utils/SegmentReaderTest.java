/*
 * Feeds sample text to SegmentReader after registering key pairs, then checks the returned text
 * and the segments it stored.
 */
package com.evmelin.appdevcore.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SegmentReader: keys matched without regard to case by default, segments stored, replaced or removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SegmentReaderTest {

    @Test
    public void keysMatchAnyCaseTextKeepsItsCaseAndReplacementsStayWhole() {
        SegmentReader reader = new SegmentReader();
        // Worked case: [x] becomes name and the comment becomes empty. <B>Hello</B> matches the
        // lowercase <b> pair, so its markers go and Hello stays. The result is Dear name, Hello
        // followed by a space.
        reader.addKey("<b>", "</b>");
        reader.addReplaceKey("[", "]", "name");
        reader.addReplaceKey("<!--", "-->", "");
        assertEquals("Dear name, Hello ", reader.read("Dear [x], <!--note--><B>Hello</B> "));
        assertEquals("Hello", reader.getSolvedContent("<b>", "</b>"));
    }

    @Test
    public void eachReadStartsAfreshAndEmptyTextReadsEmpty() {
        SegmentReader reader = new SegmentReader();
        reader.addKey("(", ")");
        // The markers are dropped and their inner text kept, so f(x) g reads as fx g.
        assertEquals("fx g", reader.read("f(x) g"));
        assertEquals("hy", reader.read("h(y)"));
        // Only y is listed, so the segments from the earlier read were cleared.
        assertEquals("[y]", reader.getSolvedList("(", ")").toString());
        assertEquals("", reader.read(""));
    }
}
