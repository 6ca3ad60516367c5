/*
 * Starts an HTTP server on a free loopback port that logs and answers every request, and builds ad
 * data that points at that server and at a local temp video file. A test creates one instance,
 * builds URLs from base, inspects hits after the SDK has made its requests, and calls stop when
 * done. waitFor pumps the Robolectric main looper while the server's own threads send replies.
 */
package com.pelridex.sdk.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelridex.sdk.ad.model.AdData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helper: a loopback HTTP server (reward URLs, APK download, echo) and the ads the ad service hands over. */
public class TestAds implements HttpHandler {
    /**
     * Synchronized because server threads append while the test thread reads; each entry is the
     * method, the full request URI with its query, and the User-Agent, joined by spaces.
     */
    public final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    public final String base;
    private final HttpServer server;

    public TestAds() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The body is read to the end because it is echoed back in the reply for non-APK paths.
        for (int b; (b = in.read()) != -1; ) body.write(b);
        String path = ex.getRequestURI().getPath();
        hits.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("User-Agent"));
        // /app.apk returns 20000 zero bytes, the size the download tests expect; any other path
        // echoes the method, the body and the X-Token header, e.g. "GET  null" for a bodiless GET
        // without a token.
        byte[] reply = path.equals("/app.apk") ? new byte[20000]
                : (ex.getRequestMethod() + " " + body + " " + ex.getRequestHeaders().getFirst("X-Token")).getBytes("UTF-8");
        // Only /missing answers 404, and the body is still sent, so callers see the failure only
        // through the status.
        ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, reply.length);
        ex.getResponseBody().write(reply);
        ex.close();
    }

    /** An ad of the given type (5 APK, 9-12 accounts, other info) with a short local video of 3 s. */
    public AdData ad(int type) throws IOException {
        // The video is a 1 KB zero-filled temp file given as a file: URI; playback timing comes
        // from the MediaPlayer shadow, not from this content.
        File video = File.createTempFile("video", ".mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[1024]);
        out.close();
        AdData.Creative c = new AdData.Creative();
        c.videoUrl = video.toURI().toString();
        c.loadTimeout = 5;
        c.duration = 3;
        c.videoWidth = 720;
        c.videoHeight = 1280;
        c.title = "阅读赚金币";
        c.description = "看小说领金币";
        c.account = "novel2024";
        c.score = 4;
        c.commentCount = 88;
        c.clickUrl = base + "/app.apk";
        c.actionText = "立即下载";
        c.downloadingText = "下载中";
        c.downloadedText = "立即安装";
        c.installedText = "打开";
        AdData ad = new AdData();
        ad.adType = type;
        ad.content = new AdData.Content();
        ad.content.creatives = Collections.singletonList(c);
        // Types 9 to 12 get no app block and so no app name or reward URL; every other type, 0 and
        // 5 included, gets package com.example.novel and a reward URL on this server.
        if (type < 9 || type > 12) {
            ad.content.app = new AdData.App();
            ad.content.app.appName = "小说大全";
            ad.content.app.packageName = "com.example.novel";
            ad.content.app.rewardUrls = Collections.singletonList(base + "/reward?user=7");
        }
        return ad;
    }

    /** Runs the main looper until the condition holds (real HTTP threads answer meanwhile), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 s, with the condition checked before each round;
        // the final idle flushes callbacks posted by the last reply, and the method returns
        // without error even if the condition never held, so callers assert afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
