/*
 * Drives the ancient-book screens under Robolectric against the test server from AppTestBase: the
 * book list as the home screen's module opens it, its name search, a book's chapter list, and the
 * chapter reader paging by taps and by horizontal flings. Helpers read list rows as "title|detail"
 * strings so one assertion checks a whole row, and open the next screen by tapping a row and
 * starting the intent it launched. The reading test also checks that a chapter is cached to the
 * download directory, read back once the server is stopped, and not left open.
 */
package com.code.family.tree.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.code.family.tree.AppTestBase;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.start.SystemApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** 古书阅读: the book list (TabAppFragment's 古书阅读 module), a book's chapters, reading a chapter page by page. */
public class BooksTest extends AppTestBase {

    /** the list as TabAppFragment's 古书阅读 module opens it (from the home screen) */
    private Activity openBooks() throws Exception {
        // Logs in first; the plain Activity built here only serves as the context for launch, and
        // the screen is then started from the intent that launch produced.
        login();
        Bundle b = new Bundle();
        b.putString("title", "古书阅读");
        b.putBoolean("show_toolbar", true);
        CommonActivityWithFragment.launch(Robolectric.buildActivity(Activity.class).get(), BookListFragment.class, b);
        return start(nextStarted());
    }

    /** the first text of each row the screen's list shows */
    private static List<String> rows(Activity screen) {
        ListView lv = ptrList(screen.getWindow().getDecorView());
        List<String> rows = new ArrayList<>();
        // Positions run from the header count to the count minus footers, so with one header and
        // two books the loop reads positions 1 and 2 and never a header or footer view.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Joins title and detail with "|", e.g. "三字经|介绍：蒙学经典，三字一句", so a single assertEquals
            // compares both texts of a row.
            rows.add(((TextView) row.findViewById(R.id.tv_item_me_address_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_item_me_address_detail)).getText());
        }
        return rows;
    }

    private void waitForRows(Activity screen, int n) throws InterruptedException {
        waitFor(() -> rows(screen).size() == n);
        // Rechecks with assertEquals after the wait so that a wrong count fails with the expected
        // and the actual size.
        assertEquals(n, rows(screen).size());
    }

    /** a tap on a row of the screen's list; returns the screen it opens */
    private Intent open(Activity screen, int row) throws InterruptedException {
        tapRow(ptrList(screen.getWindow().getDecorView()), row);
        return nextStarted();
    }

    /** the reader's chapter screen, as a tap on the first chapter of 三字经 opens it */
    private Intent firstChapterOfSanzijing() throws Exception {
        Activity books = openBooks();
        waitForRows(books, 2);
        Activity chapters = start(open(books, 0));
        assertEquals("章节列表 ", text(chapters, R.id.activity_head_text_title));
        waitForRows(chapters, 2);
        assertEquals("第一章|人之初", rows(chapters).get(0));
        return open(chapters, 0);
    }

    /**
     * Down, a move halfway and an up, 100 ms in total, while y drifts only from 200 to 204, so the
     * gesture is almost purely horizontal. The asserts show that a fling to the right (fromX <
     * toX) turns back a page and a fling to the left turns forward. Idling the main looper lets
     * the page change run before the caller checks it.
     */
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 202, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 204, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** whether this process still has the file open */
    private static boolean held(File file) {
        // Each entry in /proc/self/fd is a link for one descriptor this process has open;
        // isSameFile resolves the link and compares it with the chapter file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.isSameFile(fd.toPath(), file.toPath())) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
                // not open any more
            }
        }
        return false;
    }

    @Test
    public void bookListSearchesByName() throws Exception {
        Activity books = openBooks();
        waitForRows(books, 2);
        assertEquals("三字经|介绍：蒙学经典，三字一句", rows(books).get(0));
        EditText search = books.findViewById(R.id.et_input);
        // The search box sits inside a container, and it is that parent whose visibility must be
        // VISIBLE.
        assertEquals(View.VISIBLE, ((View) search.getParent()).getVisibility());
        search.setText("千字");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(books, 1);
        assertEquals("千字文|介绍：无", rows(books).get(0));
        search.setText("&"); // sent as it is typed: no name has it
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(books, 0);
    }

    @Test
    public void readChapterDownloadedOnceThirtyLinesAPage() throws Exception {
        // The cache file name is the book name followed by the chapter label. Deleting it first
        // makes the reader download the chapter.
        File cached = new File(SystemApplication.downloadFileDir + "三字经第一章.txt");
        cached.delete();
        Intent read = firstChapterOfSanzijing();
        BookContentActivity reader = start(read);
        waitFor(() -> text(reader, R.id.content).length() > 0);
        assertEquals("三字经", text(reader, R.id.activity_head_text_title));
        assertEquals("第1页", text(reader, R.id.tv_page_num));
        assertTrue(text(reader, R.id.content).startsWith("人之初，\n性本善。\n"));
        // A page holds 30 lines; split drops the trailing empty string, so 30 newline-ended lines
        // count as 30.
        assertEquals(30, text(reader, R.id.content).split("\n").length);

        tap(reader.findViewById(R.id.tv_lastpage));
        // Going back from page 1 only toasts; the page number stays at 1.
        assertEquals("已经是第一页！", ShadowToast.getTextOfLatestToast());
        tap(reader.findViewById(R.id.tv_nextpage));
        assertEquals("第2页", text(reader, R.id.tv_page_num));
        assertTrue(text(reader, R.id.content).startsWith("亲师友，\n习礼仪。\n"));
        fling(reader.findViewById(R.id.sv_root), 60, 260);
        assertEquals("第1页", text(reader, R.id.tv_page_num));
        fling(reader.findViewById(R.id.sv_root), 260, 60);
        assertEquals("第2页", text(reader, R.id.tv_page_num));
        // Page 2 is the chapter's last page: it ends with "夫妇顺。" and a further tap on next only
        // toasts that the chapter is finished.
        assertTrue(text(reader, R.id.content).endsWith("夫妇顺。\n"));
        tap(reader.findViewById(R.id.tv_nextpage));
        assertEquals("您已经看完本章节！", ShadowToast.getTextOfLatestToast());
        // Once reading is done, the reader must have closed the cached chapter file.
        assertFalse("the chapter file stays open", held(cached));

        assertTrue(cached.exists());
        // With the server stopped, the second reader can get its text only from the cached file.
        server.stop();
        BookContentActivity again = start(read);
        assertTrue(text(again, R.id.content).startsWith("人之初，"));
        cached.delete(); // not downloaded, and the server is gone
        BookContentActivity offline = start(read);
        waitForToast("章节下载失败，请稍后重试！");
        // A failed download leaves the content empty and shows the retry toast.
        assertEquals("", text(offline, R.id.content));
    }

    @Test
    public void bookListRecreatedAfterRotationShowsOneList() throws Exception {
        login();
        Bundle b = new Bundle();
        b.putString("title", "古书阅读");
        ActivityController<CommonActivityWithFragment> screen =
                Robolectric.buildActivity(CommonActivityWithFragment.class, launched(BookListFragment.class, b)).setup();
        waitForRows(screen.get(), 2);
        // recreate destroys and rebuilds the activity; exactly one child in the content container
        // shows that the restored fragment was not added again beside a new one, and the list
        // still loads its two books.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.activity_main_linea_content)).getChildCount());
        waitForRows(screen.get(), 2);
    }
}
