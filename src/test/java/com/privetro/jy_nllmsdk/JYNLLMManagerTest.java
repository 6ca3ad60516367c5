/*
 * Tests the task-wall SDK manager and its web screen with nothing served: the page URL points at a
 * local port and only the URL the WebView shadow last loaded is checked. open() grants storage and
 * phone-state permissions when asked, calls initSDK with that URL and builds the screen from the
 * started activity. Tests take the JavaScript interface registered as dysdk, call its methods
 * directly, and read results from toasts, dialogs, started activities, the DownloadManager shadow
 * and javascript: URLs loaded back into the WebView.
 */
package com.privetro.jy_nllmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.download.DownloadHelper;
import app.download.DownloadPath;
import app.download.UrlType;

import com.privetro.jy_nllmsdk.listener.JYNLLMInitListener;
import com.privetro.jy_nllmsdk.mainclass.JYWebViewActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 任务墙 SDK: the openers, the web screen, its permissions path, the dysdk bridge, downloads, back and close. */
@RunWith(RobolectricTestRunner.class)
public class JYNLLMManagerTest {
    /**
     * The WebView shadow only records loaded URLs, so this address is a value to compare, not
     * something fetched.
     */
    private static final String PAGE = "http://127.0.0.1:8/wall.html";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    /**
     * Collects each onError as "code message" in call order.
     */
    private final JYNLLMInitListener listener = new JYNLLMInitListener() {
        @Override
        public void onError(int errorCode, String erroMsg) {
            errors.add(errorCode + " " + erroMsg);
        }
    };

    private ActivityController<JYWebViewActiviy> open(boolean grant) {
        if (grant) {
            // Granted before the screen is created so it loads the page at once; open(false) takes
            // the asking path instead.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
        JYNLLMManager.getInstance().initSDK(PAGE, app, listener);
        return Robolectric.buildActivity(JYWebViewActiviy.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static String lastUrl(JYWebViewActiviy page) {
        // Idles first because some URLs are loaded from posted tasks.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    private String nextUrl() {
        return shadowOf(app).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void openersStartWebScreenWithUrlTitleAndColour() {
        JYNLLMManager manager = JYNLLMManager.getInstance();
        manager.nl_setTitle("任务墙");
        manager.nl_setTitleBarColor("10", "20", "30");
        manager.initSDK("c1", "u1", "", false, app, listener);
        // Each opener builds its URL from a UrlType base plus cuid, uid and os=2; jumpToDetail
        // with the test flag true uses the test detail base and adds appid, channelCode and extra,
        // and extra is appended only when non-empty.
        assertEquals(UrlType.NLLM_URL.url + "cuid=c1&uid=u1&os=2", nextUrl());
        manager.jumpToDetail("c1", "u1", "a9", "x", true, app, listener);
        assertEquals(UrlType.NLLM_SWDETAIL_TEST_URL.url + "cuid=c1&uid=u1&os=2&appid=a9&channelCode=c1&extra=x", nextUrl());
        manager.initSWKZSDK("c1", "u1", "x", false, app, listener);
        assertEquals(UrlType.NLLMSWKZ_URL.url + "cuid=c1&uid=u1&os=2&extra=x", nextUrl());
        // extra is percent-encoded with spaces as %20, so the JSON and the trailing & stay one
        // parameter.
        manager.initSDK("c1", "u1", "{\"a\":\"b c\",\"d\":1}&e", false, app, listener);
        assertEquals(UrlType.NLLM_URL.url + "cuid=c1&uid=u1&os=2&extra=%7B%22a%22%3A%22b%20c%22%2C%22d%22%3A1%7D%26e", nextUrl());

        JYWebViewActiviy page = open(true).get();
        assertEquals("任务墙", page.titleText.getText().toString());
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) page.titleBar.getBackground()).getColor());
        assertEquals(PAGE, lastUrl(page));
        assertTrue(errors.isEmpty());
        System.out.println("任务墙 page: " + page.titleText.getText() + " -> " + lastUrl(page));

        // Each call leaves one required argument empty and must report one 10001 naming it, in
        // this order, starting no activity, as the null check below confirms.
        manager.initSDK("", app, listener);
        manager.initSDK("", "u1", "", false, app, listener);
        manager.initSDK("c1", "", "", false, app, listener);
        manager.jumpToDetail("", "u1", "a9", "", false, app, listener);
        manager.jumpToDetail("c1", "u1", "", "", false, app, listener);
        manager.jumpToDetail("c1", "", "a9", "", false, app, listener);
        manager.initSWKZSDK("", "u1", "", false, app, listener);
        manager.initSWKZSDK("c1", "", "", false, app, listener);
        assertEquals("[10001 url为空, 10001 ch为空, 10001 uid为空, 10001 ch为空, 10001 pid为空, 10001 uid为空, "
                + "10001 ch为空, 10001 uid为空]", errors.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void permissionsAskedFirstThenPageLoads() {
        JYWebViewActiviy page = open(false).get();
        // Without grants all three permissions are requested and no URL is loaded yet.
        assertEquals(3, shadowOf(page).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(app).getNextStartedActivity();
        assertNull(lastUrl(page));

        // Any result loads the page; the denied second entry brings up the storage dialog whose
        // positive button opens this app's details settings.
        page.onRequestPermissionsResult(0, page.permissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(PAGE, lastUrl(page));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("我们需要内存卡存储权限，如果不开启，部分功能将无法使用！",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void bridgeAnswersThePage() {
        JYWebViewActiviy page = open(true).get();
        // Fetched from the WebView shadow under the name the page uses.
        JYWebViewActiviy.JsBridge dysdk = (JYWebViewActiviy.JsBridge) shadowOf(page.webView).getJavascriptInterface("dysdk");
        dysdk.TestCall("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // checkAppInstalled returns 1 for this app's own package and 0 for an unknown one;
        // checkAppInstall instead answers through a myCheckInstallData script call.
        assertEquals(1, dysdk.checkAppInstalled(app.getPackageName()));
        assertEquals(0, dysdk.checkAppInstalled("com.not.installed"));
        dysdk.checkAppInstall("com.not.installed");
        assertEquals("javascript:myCheckInstallData('0','com.not.installed')", lastUrl(page));
    }

    @Test
    public void startAppSchemeChecksTheStayTime() throws Exception {
        ActivityController<JYWebViewActiviy> controller = open(true);
        JYWebViewActiviy page = controller.get();
        JYWebViewActiviy.JsBridge dysdk = (JYWebViewActiviy.JsBridge) shadowOf(page.webView).getJavascriptInterface("dysdk");

        // the user stays long enough in the opened app (127 s already counted)
        dysdk.startAppScheme("other://task", "128");
        assertEquals(Uri.parse("other://task"), shadowOf(app).getNextStartedActivity().getData());
        controller.pause().stop();
        page.elapsedTime = 127;
        for (int i = 0; i < 60 && page.elapsedTime != 128; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(1200);
        controller.restart().resume();
        assertTrue(lastUrl(page), lastUrl(page).startsWith("javascript:checkComplete('1','{\"errorCode\":\"0\",\"msg\":\"打开应用有效\""));

        // the user comes back too early
        dysdk.startAppScheme("other://task", "128");
        // Returning with no time passed is reported as errorCode 1, invalid.
        controller.pause().stop().restart().resume();
        assertTrue(lastUrl(page).startsWith("javascript:checkComplete('0','{\"errorCode\":\"1\",\"msg\":\"打开应用无效\""));

        // no app for the scheme
        shadowOf(app).checkActivities(true);
        dysdk.startAppScheme("none://task", "5");
        assertTrue(lastUrl(page).startsWith("javascript:checkComplete('0','{\"errorCode\":\"1\",\"msg\":\"该应用不存在，请稍后再试\""));
        assertEquals("该应用不存在！请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadProgressReachesThePage() throws Exception {
        JYWebViewActiviy page = open(true).get();
        JYWebViewActiviy.JsBridge dysdk = (JYWebViewActiviy.JsBridge) shadowOf(page.webView).getJavascriptInterface("dysdk");
        String url = "http://127.0.0.1:8/files/task.apk";
        // An empty URL only toasts.
        dysdk.downloadAndInstall("", "task");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());

        dysdk.downloadAndInstall(url, "task");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前任务正在下载中，可在通知栏查看", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadHelper keeps download ids by URL; the request's destination is the download
        // directory plus the name and .apk.
        DownloadManager.Request request = shadowOf(dm).getRequest(DownloadHelper.downloadIds.get(url));
        File file = new File(DownloadPath.getDownloadDirectory(app) + "task.apk");
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());

        // the download manager reports progress (Robolectric's cursor gives sizes only as long: the percent stays 0)
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        assertTrue(lastUrl(page).startsWith("javascript:onProgress('" + url + "',2,"));
        // Asking again for a URL that is still running only toasts.
        dysdk.downloadAndInstall(url, "task");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前任务正在下载，请在通知栏查看", ShadowToast.getTextOfLatestToast());

        // Success, status 8, is passed to the page and the URL leaves downloadIds.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        assertTrue(lastUrl(page).startsWith("javascript:onProgress('" + url + "',8,"));
        assertFalse(DownloadHelper.downloadIds.containsKey(url));

        // the file is there but nothing here opens it: offer to download again
        assertTrue(file.createNewFile());
        dysdk.downloadAndInstall(url, "task");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前文件已经存在，是否重新下载？",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(dm).getRequestCount());
        assertFalse(file.exists());   // the old file makes way for the new download
        // Clears the shadow's recorded requests so later tests start from none.
        ShadowDownloadManager.reset();
    }

    @Test
    public void fullscreenVideoPlaysItsOwnSource() {
        JYWebViewActiviy page = open(true).get();
        // A VideoView in a FrameLayout mimics the custom view a page hands over for fullscreen;
        // after onShowCustomView the video must keep the URI set here.
        FrameLayout fullscreen = new FrameLayout(page);
        VideoView video = new VideoView(page);
        video.setVideoURI(Uri.parse("http://127.0.0.1:8/clip.mp4"));
        fullscreen.addView(video);
        video.requestFocus();
        shadowOf(page.webView).getWebChromeClient().onShowCustomView(fullscreen, null);
        assertEquals("http://127.0.0.1:8/clip.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void backGoesBackInPageThenLeavesAndCloseLeaves() {
        JYWebViewActiviy page = open(true).get();
        // With history the back button calls goBack once and stays; without it the screen
        // finishes, and the close button finishes in any case.
        shadowOf(page.webView).setCanGoBack(true);
        page.backButton.performClick();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(page.webView).setCanGoBack(false);
        page.backButton.performClick();
        assertTrue(page.isFinishing());

        JYWebViewActiviy other = open(true).get();
        other.closeButton.performClick();
        assertTrue(other.isFinishing());
    }
}
