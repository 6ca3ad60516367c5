package com.code.family.tree.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.code.family.tree.AppTestBase;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.start.SystemApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 古书阅读: the book list (TabAppFragment's 古书阅读 module), a book's chapters, reading a chapter page by page. */
public class BooksTest extends AppTestBase {

    /** the list as TabAppFragment's 古书阅读 module opens it (from the home screen) */
    private Activity openBooks() throws InterruptedException {
        login();
        Bundle b = new Bundle();
        b.putString("title", "古书阅读");
        b.putBoolean("show_toolbar", true);
        CommonActivityWithFragment.launch(Robolectric.buildActivity(Activity.class).get(), BookListFragment.class, b);
        return Robolectric.buildActivity(CommonActivityWithFragment.class, nextStarted()).setup().get();
    }

    /** the first text of each row the screen's list shows */
    private static List<String> rows(Activity screen) {
        ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.ptr_listview)).getRefreshableView();
        List<String> rows = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(R.id.tv_item_me_address_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_item_me_address_detail)).getText());
        }
        return rows;
    }

    private void waitForRows(Activity screen, int n) throws InterruptedException {
        waitFor(() -> rows(screen).size() == n);
        assertEquals(n, rows(screen).size());
    }

    private Intent tapRow(Activity screen, int row) throws InterruptedException {
        Thread.sleep(550);
        ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.ptr_listview)).getRefreshableView();
        lv.performItemClick(null, lv.getHeaderViewsCount() + row, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    /** the reader's chapter screen, as a tap on the first chapter of 三字经 opens it */
    private Intent firstChapterOfSanzijing() throws InterruptedException {
        Activity books = openBooks();
        waitForRows(books, 2);
        Activity chapters = Robolectric.buildActivity(CommonActivityWithFragment.class, tapRow(books, 0)).setup().get();
        waitForRows(chapters, 2);
        return tapRow(chapters, 0);
    }

    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 202, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 204, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bookListSearchesByName() throws Exception {
        Activity books = openBooks();
        waitForRows(books, 2);
        assertEquals("三字经|介绍：蒙学经典，三字一句", rows(books).get(0));
        EditText search = books.findViewById(R.id.et_input);
        assertEquals(View.VISIBLE, ((View) search.getParent()).getVisibility());
        search.setText("千字");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(books, 1);
        assertEquals("千字文|介绍：无", rows(books).get(0));
    }

    @Test
    public void chapterListOfABook() throws Exception {
        Activity books = openBooks();
        waitForRows(books, 2);
        Activity chapters = Robolectric.buildActivity(CommonActivityWithFragment.class, tapRow(books, 1)).setup().get();
        assertEquals("章节列表 ", text(chapters, R.id.activity_head_text_title));
        waitForRows(chapters, 1);
        assertEquals("第一章|天地玄黄", rows(chapters).get(0));
    }

    @Test
    public void readChapterDownloadedOnceThirtyLinesAPage() throws Exception {
        File cached = new File(SystemApplication.downloadFileDir + "三字经第一章.txt");
        cached.delete();
        Intent read = firstChapterOfSanzijing();
        BookContentActivity reader = Robolectric.buildActivity(BookContentActivity.class, read).setup().get();
        waitFor(() -> text(reader, R.id.content).length() > 0);
        assertEquals("三字经", text(reader, R.id.activity_head_text_title));
        assertEquals("第1页", text(reader, R.id.tv_page_num));
        assertTrue(text(reader, R.id.content).startsWith("人之初，\n性本善。\n"));
        assertEquals(30, text(reader, R.id.content).split("\n").length);

        tap(reader.findViewById(R.id.tv_lastpage));
        assertEquals("已经是第一页！", ShadowToast.getTextOfLatestToast());
        tap(reader.findViewById(R.id.tv_nextpage));
        assertEquals("第2页", text(reader, R.id.tv_page_num));
        assertTrue(text(reader, R.id.content).startsWith("亲师友，\n习礼仪。\n"));
        fling(reader.findViewById(R.id.sv_root), 60, 260);
        assertEquals("第1页", text(reader, R.id.tv_page_num));
        fling(reader.findViewById(R.id.sv_root), 260, 60);
        assertEquals("第2页", text(reader, R.id.tv_page_num));
        assertTrue(text(reader, R.id.content).endsWith("夫妇顺。\n"));
        tap(reader.findViewById(R.id.tv_nextpage));
        assertEquals("您已经看完本章节！", ShadowToast.getTextOfLatestToast());

        assertTrue(cached.exists());
        server.stop();
        BookContentActivity again = Robolectric.buildActivity(BookContentActivity.class, read).setup().get();
        assertTrue(text(again, R.id.content).startsWith("人之初，"));
    }
}
