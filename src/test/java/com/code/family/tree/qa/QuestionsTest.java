/*
 * Exercises the question-and-answer screens against the inherited test server. Members post
 * questions and answers straight to the server with their own tokens. The list screen is then
 * opened the way the home screen opens it, and its pull-to-refresh paging, search box and filter
 * spinner are driven. Results are checked by reading the list adapter's row beans and the detail
 * screen's expandable adapter. members() has to run before ask() or post() is called with a token,
 * because it sets both tokens. twentyThreeQuestions() builds the shared case: a first page of 20
 * rows with three more rows behind it.
 */
package com.code.family.tree.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.code.family.tree.AppTestBase;
import com.code.family.tree.R;
import com.code.family.tree.comm.CommonActivityWithFragment;
import com.code.family.tree.culture.FTXSWHListActivity;
import com.code.family.tree.culture.SurnameCulture;
import com.code.family.tree.http.UrlConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 问答: the question list (TabAppFragment's 问答 module), asking, a question's detail with answering and deleting. */
public class QuestionsTest extends AppTestBase {

    /** the seeded member 张三 (surname 张) logs in; another member, 李四, and each one's token for their own calls */
    private String zhang;
    private String li;

    /**
     * Logs in as the seeded member, issues a token for user id 1 as 张's token, then creates a
     * second user and issues its token from the userId the server returned. Until this runs, both
     * tokens are null.
     */
    private void members() throws InterruptedException {
        login();
        zhang = server.issueToken(1);
        JSONObject other = server.newUser("13900000002");
        // The detail test expects this member's answers to read 李四：…, so the surname and nickname
        // set here are the ones the screens show.
        other.put("surname", "李");
        other.put("nickName", "四");
        li = server.issueToken(other.getLongValue("userId"));
    }

    /** a member's call to the server, as the app makes it */
    private void post(String token, String path, String json) throws Exception {
        // A response code other than 200 fails the test at this call, rather than later as a
        // missing row.
        assertEquals(200, call(token, "POST", path, json).getIntValue("code"));
    }

    private void ask(String token, String title) throws Exception {
        // The title goes into the JSON unescaped, so titles must hold no quote or backslash.
        post(token, "genealogy/question/add", "{\"title\":\"" + title + "\",\"content\":\"请教各位宗亲\"}");
    }

    /** the list as TabAppFragment's 问答 module opens it (from the home screen) */
    private Activity openList() throws Exception {
        Bundle b = new Bundle();
        b.putString("title", app.getString(R.string.qa_title));
        b.putBoolean("show_toolbar", true);
        CommonActivityWithFragment.launch(Robolectric.buildActivity(Activity.class).get(), AllQuestionsListFragment.class, b, true, true);
        Thread.sleep(550);
        return start(nextStarted());
    }

    private static ListView list(Activity screen) {
        // Looks for the pull-to-refresh list anywhere in the window, not under a fixed id.
        return ptrList(screen.getWindow().getDecorView());
    }

    private static List<String> titles(Activity screen) {
        ListView lv = list(screen);
        List<String> titles = new ArrayList<>();
        // Skips header and footer views so that only data rows are read; with one header, 20 rows
        // and one footer, getCount() is 22 and i runs from 1 to 20.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            // Every data item must be a question row bean; any other item type would throw here.
            titles.add(((QuestionsResp.DataBean.RowsBean) lv.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /** "nickName：content" of each answer QADetailActivity shows */
    private static List<String> answers(Activity detail) {
        ExpandableListAdapter a = ((ExpandableListView) detail.findViewById(R.id.detail_page_lv_comment)).getExpandableListAdapter();
        List<String> answers = new ArrayList<>();
        // A null adapter, before the answers have loaded, gives an empty list, so waitFor can poll
        // this early.
        for (int i = 0; a != null && i < a.getGroupCount(); i++) {
            RespAnswer.DataBean answer = (RespAnswer.DataBean) a.getGroup(i);
            answers.add(answer.getNickName() + "：" + answer.getContent());
        }
        return answers;
    }

    private void waitForRows(Activity screen, int n) throws InterruptedException {
        waitFor(() -> titles(screen).size() == n);
        // If the wait ended on another count, this assert reports the real one.
        assertEquals(n, titles(screen).size());
    }

    private void select(Activity screen, int position) throws InterruptedException {
        // Spinner positions as used below: 1 keeps the member's own surname, 2 opens the surname
        // picker.
        select((Spinner) screen.findViewById(R.id.sp_filter_type), position);
    }

    private void search(Activity screen, String text) {
        EditText et = screen.findViewById(R.id.et_input);
        et.setText(text);
        // Acts like the keyboard's search key; the empty string clears the search and reloads
        // everything.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** a user's pull-up at the end of the list */
    private static void pullUp(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // Selects the last data row so that the list sits at its end, which a pull from the end
        // needs.
        lv.setSelection(lv.getCount() - 1 - lv.getFooterViewsCount());
        // Lets the scroll and layout settle before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        // The gesture starts 20 px above the bottom edge, centred horizontally.
        float y = ptr.getHeight() - 20;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each 60 px higher and 20 ms later, drag 600 px upward over 200 ms.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 600, 0));
        // Runs the callbacks the release posted, which start the next page's load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 22 questions of 张 and one of 李, listed: the first page of 20 rows shown */
    private Activity twentyThreeQuestions() throws Exception {
        members();
        for (int i = 1; i <= 22; i++) {
            ask(zhang, "张氏族谱第" + i + "问");
        }
        // Asked last, so it is the newest question and heads the list.
        ask(li, "李氏祠堂在哪里");
        Activity screen = openList();
        waitForRows(screen, 20);
        return screen;
    }

    @Test
    public void listPagesSearchesByTitleAndFiltersBySurname() throws Exception {
        Activity screen = twentyThreeQuestions();
        // The list is ordered newest first.
        assertEquals("李氏祠堂在哪里", titles(screen).get(0));

        PullToRefreshListView ptr = screen.findViewById(R.id.ptr_listview);
        // BOTH keeps pull-up loading open while a full page may have more behind it.
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        pullUp(ptr);
        waitForRows(screen, 23);
        // Page two adds the last 3 rows; the oldest question ends up at index 22.
        assertEquals("张氏族谱第1问", titles(screen).get(22));
        // The short second page ends paging, leaving only pull-down refresh.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

        search(screen, "祠堂");
        waitForRows(screen, 1);
        search(screen, "祠堂&族谱");
        // No title contains the whole text 祠堂&族谱, so nothing matches.
        waitForRows(screen, 0);
        search(screen, "");
        waitForRows(screen, 20);

        select(screen, 1);
        waitFor(() -> !titles(screen).contains("李氏祠堂在哪里"));
        // Filtering by the member's surname 张 leaves 22 questions; the newest one leads, and 20 of
        // them fill the page.
        assertEquals("张氏族谱第22问", titles(screen).get(0));
        assertEquals(20, titles(screen).size());

        select(screen, 2);
        Intent pick = nextStarted();
        assertEquals(FTXSWHListActivity.class.getName(), pick.getComponent().getClassName());
        // page_type 1 opens the surname list as a picker.
        assertEquals(1, pick.getIntExtra("page_type", 0));
        SurnameCulture picked = new SurnameCulture();
        picked.setSurname("李");
        // Delivers result code 2 with the picked SurnameCulture under "data", the way the picker
        // returns it.
        shadowOf(screen).receiveResult(pick, 2, new Intent().putExtra("data", picked));
        waitForRows(screen, 1);
        assertEquals("李氏祠堂在哪里", titles(screen).get(0));
    }

    @Test
    public void memberWithoutSurnameIsAskedToCompleteInfo() throws Exception {
        // The surname is emptied before login so that the logged-in member has none.
        server.user(1).put("surname", "");
        login();
        Activity screen = openList();
        waitForToast("请先完善您的个人信息，包含姓氏！");
        // Without a surname the list stays empty.
        assertEquals(0, titles(screen).size());
    }

    @Test
    public void askFromTheListsPlusThenTheListReloads() throws Exception {
        login();
        Activity screen = openList();
        // The header's settig area serves as the list's ask button.
        tap(screen.findViewById(R.id.activity_head_linea_settig));
        Intent askIntent = nextStarted();
        assertEquals(AddQuestionActivity.class.getName(), askIntent.getComponent().getClassName());

        AddQuestionActivity ask = start(askIntent);
        tap(ask.findViewById(R.id.btn_ok));
        // Title is checked before content; each empty field stops the submit with its own toast.
        assertEquals("请输入问题标题！", ShadowToast.getTextOfLatestToast());
        type(ask, R.id.et_title, "始祖是谁");
        tap(ask.findViewById(R.id.btn_ok));
        assertEquals("请输入问题内容！", ShadowToast.getTextOfLatestToast());
        type(ask, R.id.et_content, "我们张氏的始祖是哪一位？");
        tap(ask.findViewById(R.id.btn_ok));
        waitFor(ask::isFinishing);
        // The ask screen finishes with RESULT_OK only after a successful submit.
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());

        // Handing RESULT_OK back to the list makes it reload and show the new question.
        shadowOf(screen).receiveResult(askIntent, Activity.RESULT_OK, null);
        waitForRows(screen, 1);
        assertEquals("始祖是谁", titles(screen).get(0));
    }

    @Test
    public void detailShowsAnswersTakesOneAndItsAuthorDeletesIt() throws Exception {
        members();
        ask(li, "李家的问题");
        ask(zhang, "张家的问题");
        // questionId 2 is 张's question, the second one asked, as the answer shown on its detail
        // confirms.
        post(li, "genealogy/answer/add", "{\"questionId\":2,\"content\":\"去宗祠查族谱\"}");
        Activity screen = openList();
        waitForRows(screen, 2);

        // Row 1 is 李's older question.
        tapRow(list(screen), 1);
        QADetailActivity others = start(nextStarted());
        // On another member's question, the header image that the author uses to delete is left
        // empty.
        assertNull(((ImageView) others.findViewById(R.id.activity_head_image_setting)).getDrawable());

        tapRow(list(screen), 0);
        QADetailActivity detail = start(nextStarted());
        assertEquals("张家的问题", ((TextView) detail.findViewById(R.id.detail_page_title)).getText().toString());
        // The author is shown as surname followed by nickname.
        assertEquals("张张三", ((TextView) detail.findViewById(R.id.detail_page_userName)).getText().toString());
        waitFor(() -> answers(detail).size() == 1);
        assertEquals("李四：去宗祠查族谱", answers(detail).get(0));

        tap(detail.findViewById(R.id.detail_page_do_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.dialog_comment_bt));
        // Empty answer text is refused before any call is made.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("在老家祠堂");
        tap(sheet.findViewById(R.id.dialog_comment_bt));
        waitForToast("回答成功！");
        waitFor(() -> answers(detail).size() == 2);
        // The new answer is appended after the existing one.
        assertEquals("张张三：在老家祠堂", answers(detail).get(1));

        tap(detail.findViewById(R.id.activity_head_linea_settig));
        // Deleting needs confirmation; on success the detail finishes and the list reloads without
        // the question.
        confirm();
        waitForToast("删除成功！");
        assertTrue(detail.isFinishing());
        waitForRows(screen, 1);
        assertEquals("李家的问题", titles(screen).get(0));
    }

    @Test
    public void loadMoreAfterAFailedPageOrAClearedSearchShowsTheNextRowsAndAnExpiredLoginIsTold() throws Exception {
        Activity screen = twentyThreeQuestions();
        PullToRefreshListView ptr = screen.findViewById(R.id.ptr_listview);

        // Port 1 on the local host refuses connections, so this page load fails.
        UrlConfig.getInstances().setCustomHost("http://127.0.0.1:1"); // no network
        pullUp(ptr);
        waitFor(() -> !ptr.isRefreshing());
        UrlConfig.getInstances().setCustomHost(server.getBaseUrl());
        pullUp(ptr);
        // The failed page did not advance paging, so the next pull still loads the 3 remaining
        // rows.
        waitForRows(screen, 23);

        search(screen, "祠堂");
        waitForRows(screen, 1);
        search(screen, "");
        // Clearing the search restarts paging from page one, so the pull below fetches the rows
        // after the first 20.
        waitForRows(screen, 20);
        pullUp(ptr);
        waitForRows(screen, 23);
        assertEquals("张氏族谱第1问", titles(screen).get(22));

        server.expireTokens();
        search(screen, "祠堂");
        waitForToast("登录状态已过期，请重新登录");
        // An expired login is reported by toast, and the progress dialog is not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
