/*
 * Starts a JDK HttpServer on a free loopback port. handle records each request in seen and answers
 * by path: a JSON list by default, success false with a code for /pay, a 404 for /missing, and a
 * 500 ms delay for /slow. send issues one request through VolleyDataRequester, and both listeners
 * write into response. waitFor then drains the main looper until response is set, since the
 * listeners run only when the test thread idles that looper. setUp must initialise
 * GsonRequestInit's cache directory and user before any request is built.
 */
package com.tools.code.request.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tools.code.R;
import com.tools.code.exception.CommmonException;
import com.tools.code.request.GsonRequestInit;
import com.tools.code.utils.VolleyErrorHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/** Volley requests as the app sends them (list GET, pay POST) against a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyDataRequesterTest {

    private HttpServer server;
    private String base;
    private Application app;
    /** method, query, body, header "ver" of the last request */
    private volatile String[] seen;
    /**
     * Null means no listener has run yet; otherwise it holds the reply string or the error object.
     */
    private Object response;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GsonRequestInit.initFile(app.getCacheDir());
        GsonRequestInit.initUser(null, app);
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        // The whole request body is read before replying, so seen holds the complete form body.
        for (int b; (b = in.read()) != -1; ) body.write(b);
        // The raw query is kept as sent, so parameters are compared exactly, e.g.
        // "pageNum=1&pageSize=10".
        seen = new String[]{ex.getRequestMethod(), ex.getRequestURI().getRawQuery(),
                body.toString("UTF-8"), ex.getRequestHeaders().getFirst("ver")};
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String reply = "{\"success\":true,\"data\":[{\"name\":\"张氏\"}]}";
        if (path.equals("/pay")) {
            reply = "{\"success\":false,\"code\":\"1003003\",\"message\":\"登录失效\"}";
        } else if (path.equals("/missing")) {
            status = 404;
            reply = "{\"success\":false,\"code\":\"404\",\"message\":\"订单不存在\"}";
        } else if (path.equals("/slow")) {
            // The delay keeps the reply pending long enough for the cancel in
            // cancelledRequestGetsNoCallback to come first.
            try { Thread.sleep(500); } catch (InterruptedException ignored) { }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        // The length is the UTF-8 byte count, not the character count, because the Chinese text
        // takes several bytes per character.
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private void send(String url, VolleyDataRequester.Method method, Map<String, String> body, Object tag) {
        // Reset so waitFor can tell a new callback from the previous test step's.
        response = null;
        VolleyDataRequester.withDefaultHttps(app).setUrl(url).setMethod(method).setBody(body)
                .setStringResponseListener(r -> response = r)
                .setResponseErrorListener(e -> response = e)
                .requestString(tag);
    }

    private void waitFor(long maxMs) throws InterruptedException {
        // Polls every 20 ms, e.g. maxMs 10000 allows up to 500 rounds; each round drains the
        // looper so a delivered response can be posted.
        for (long t = 0; response == null && t < maxMs; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last drain, in case the delivery was queued after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listGetSendsBodyAsQueryAndDeliversReply() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", "10");
        // For GET the body map becomes the query string, in the LinkedHashMap's insertion order.
        send(base + "/list", VolleyDataRequester.Method.GET, params, this);
        waitFor(10000);
        assertEquals("GET", seen[0]);
        assertEquals("pageNum=1&pageSize=10", seen[1]);
        // The requester sends a "ver" header with value "4" on this request.
        assertEquals("4", seen[3]);
        assertTrue(String.valueOf(response), String.valueOf(response).contains("张氏"));
    }

    @Test
    public void payPostSendsFormAndSuccessFalseIsCommmonException() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("orderCode", "A1");
        send(base + "/pay", VolleyDataRequester.Method.POST, params, this);
        waitFor(10000);
        assertEquals("POST", seen[0]);
        assertTrue(seen[2], seen[2].startsWith("orderCode=A1"));
        // An HTTP 200 whose JSON has success false reaches the error listener as a
        // CommmonException carrying the server's code and message.
        assertTrue(String.valueOf(response), response instanceof CommmonException);
        CommmonException e = (CommmonException) response;
        assertEquals("1003003", e.getStatusMessage().getCode());
        assertEquals("登录失效", VolleyErrorHelper.getMessage(e, app));
    }

    @Test
    public void httpErrorShowsServerMessageAndNoServerShowsNoInternet() throws Exception {
        send(base + "/missing", VolleyDataRequester.Method.GET, null, this);
        waitFor(10000);
        // For an HTTP error the helper shows the message from the response body rather than a
        // generic text.
        assertEquals("订单不存在", VolleyErrorHelper.getMessage((VolleyError) response, app));

        int closedPort;
        // Binding and then closing a socket yields a port with no listener, so the next request
        // cannot connect and the helper shows the no_internet string.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        send("http://127.0.0.1:" + closedPort + "/list", VolleyDataRequester.Method.GET, null, this);
        waitFor(10000);
        assertEquals(app.getString(R.string.no_internet), VolleyErrorHelper.getMessage((VolleyError) response, app));
    }

    @Test
    public void cancelledRequestGetsNoCallback() throws Exception {
        Object tag = new Object();
        send(base + "/slow", VolleyDataRequester.Method.GET, null, tag);
        // Cancelled by tag while /slow still holds its reply; waiting 1500 ms outlasts the 500 ms
        // delay, so a null response means neither listener ran.
        VolleyDataRequester.withDefaultHttps(app).cancelPendingRequests(tag);
        waitFor(1500);
        assertNull(response);
    }

    @Test
    public void selfCertifiedQueueLeavesOtherHttpsHostChecksAlone() {
        // Creating the self-certified queue must leave the process-wide default HostnameVerifier
        // unchanged. The finally block restores it either way, so later tests see the original.
        HostnameVerifier before = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            GsonRequestInit.getGsonRequestInit().getRequestQueueWithSelfCertifiedSsl();
            assertSame(before, HttpsURLConnection.getDefaultHostnameVerifier());
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(before);
        }
    }
}
