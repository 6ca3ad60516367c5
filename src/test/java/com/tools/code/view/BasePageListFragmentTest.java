/*
 * Runs BasePageListFragment through a small subclass whose requests go to an HttpServer started on
 * a free loopback port for each test. The handler answers the query nt=0 at once with the reply
 * field, while any other query waits on the laterPages latch, so a test decides when later pages
 * arrive. After show attaches the fragment to a resumed activity, tests call onRefresh or
 * onLoadMore directly and wait by polling while idling Robolectric's main looper, so tasks posted
 * to it can run. tearDown opens the latch before stopping the server.
 */
package com.tools.code.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tools.code.R;
import com.tools.code.adapter.SimpleBaseAdapter;
import com.tools.code.request.GsonRequestInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A paged list (pull to refresh, load more) against a loopback server: page 0 answers "a1", later pages "b1" (held until released). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePageListFragmentTest {

    /**
     * Type given by getResponseDataClass; its field matches the rows array in the handler's JSON
     * body.
     */
    public static class Rows {
        List<String> rows;
    }

    public static class ListFragment extends BasePageListFragment<Rows> {
        String base;
        /**
         * Null unless a test sets it, in which case getEmptyDataTip returns it instead of the base
         * class's value.
         */
        int[] emptyTip;

        @Override
        protected String getUrl(long nt) {
            // The handler answers at once only when the whole query is exactly nt=0; e.g. nt=2 is
            // treated as a later page and held.
            return base + "/list?nt=" + nt;
        }

        @Override
        protected void processData(Rows data) {
            items = data.rows;
        }

        @Override
        protected SimpleBaseAdapter newAdapter() {
            // Adapter created with no data, rows using the platform's one-line layout; getItemView
            // hands back convertView unchanged, so the tests check adapter contents rather than
            // text on screen.
            return new SimpleBaseAdapter<String>(getActivity(), null) {
                @Override
                public int getItemResource() {
                    return android.R.layout.simple_list_item_1;
                }

                @Override
                public View getItemView(int position, View convertView, ViewHolder holder) {
                    return convertView;
                }
            };
        }

        @Override
        public void onListItemClick(AbsListView parent, View view, int position, long id) {
        }

        @Override
        protected Class getResponseDataClass() {
            return Rows.class;
        }

        @Override
        protected Map<String, String> getUrlParamMap() {
            return null;
        }

        @Override
        protected int[] getEmptyDataTip() {
            return emptyTip != null ? emptyTip : super.getEmptyDataTip();
        }
    }

    private HttpServer server;
    /**
     * Count 1, so one countDown releases every held later-page request, including any that arrive
     * afterwards.
     */
    private final CountDownLatch laterPages = new CountDownLatch(1);
    /**
     * JSON array literal spliced into the page-0 body; a test may replace it before the first
     * request.
     */
    private String reply = "[\"a1\"]";
    private ListFragment fragment;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GsonRequestInit.initFile(app.getCacheDir());
        GsonRequestInit.initUser(null, app);
        // Port 0 lets the OS choose a free port, read back below; a backlog of 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets a held later-page request block its own thread while a page-0 request
        // is still served; without an executor, HttpServer runs every handler on one thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        fragment = new ListFragment();
        fragment.base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Releases any handler still parked on the latch so its thread does not wait out the 10 s
        // after the test.
        laterPages.countDown();
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String rows = reply;
        if (!ex.getRequestURI().getQuery().equals("nt=0")) {
            // On timeout or interrupt the handler still answers b1, so a latch that is never
            // released only delays the reply by 10 s.
            try { laterPages.await(10, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            rows = "[\"b1\"]";
        }
        // With reply ["a1"] the body is {"success":true,"rows":["a1"]}.
        byte[] out = ("{\"success\":true,\"rows\":" + rows + "}").getBytes(StandardCharsets.UTF_8);
        // Content length is the byte count of the UTF-8 body, not its character count.
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private void show() {
        // setup() drives the activity to resumed, so commitNow can attach the fragment and build
        // its view at once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void waitForRows(int count) throws InterruptedException {
        // Polls every 20 ms for up to 5000 ms (250 rounds); on timeout it returns quietly and
        // leaves the following assertions to fail.
        for (int t = 0; fragment.getAdapter().getCount() != count && t < 5000; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs anything posted after the count was reached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageTwoAnsweredAfterARefreshIsAppended() throws Exception {
        show();
        // The load-more issued next must send a query other than nt=0, so its answer stays held on
        // laterPages while the refresh after it is answered at once.
        fragment.setPrevious(2);
        fragment.onLoadMore();
        fragment.onRefresh();
        // Only the refresh has been answered here: one row, a1.
        waitForRows(1);
        // Releasing the latch lets the earlier load-more answer b1; the asserts require it to be
        // appended after a1, giving two rows, rather than dropped or replacing the refreshed list.
        laterPages.countDown();
        waitForRows(2);
        assertEquals("a1", fragment.getAdapter().getItem(0));
        assertEquals(2, fragment.getAdapter().getCount());
    }

    @Test
    public void emptyListWithTextOnlyTipShowsIt() throws Exception {
        // Page 0 now answers an empty rows array.
        reply = "[]";
        // A one-element tip: only a text resource.
        fragment.emptyTip = new int[]{R.string.no_data};
        show();
        fragment.onRefresh();
        String noData = RuntimeEnvironment.getApplication().getString(R.string.no_data);
        TextView empty = fragment.getView().findViewById(R.id.empty);
        // Same 20 ms polling as waitForRows, but on the empty view's text; contentEquals compares
        // the CharSequence without converting it.
        for (int t = 0; !noData.contentEquals(empty.getText()) && t < 5000; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(noData, empty.getText().toString());
    }
}
