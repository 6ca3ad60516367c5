/*
 * Starts the example activity with a blank page and prints what the SDK set up on its web view.
 * That covers the loaded URL and headers, the user agent, the bridges registered under five names,
 * and device details from the Beiyin bridge. Nothing is asserted, so the test fails only if setup
 * or one of these calls throws.
 */
package com.mellalix.novelsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellalix.novelsdk.js.Beiyin;
import com.mellalix.novelsdk.webview.MainWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start example: opens the novel SDK in an Activity and prints what the page gets. */
@RunWith(RobolectricTestRunner.class)
public class NovelSdkExample {
    @Test
    public void open() {
        // The url extra names the page the activity loads.
        NovelExampleActivity activity = Robolectric.buildActivity(NovelExampleActivity.class,
                new Intent().putExtra("url", "about:blank")).setup().get();
        MainWebView web = activity.entry.getMainWebView();
        System.out.println("Novel SDK opened in " + activity.getClass().getSimpleName());
        System.out.println("  page " + shadowOf(web).getLastLoadedUrl() + " headers " + shadowOf(web).getLastAdditionalHttpHeaders());
        System.out.println("  user agent " + web.getSettings().getUserAgentString());
        // Names with no registered bridge print as -.
        for (String name : new String[] {"Beiyin", "Cache", "Oneway", "Pelridex", "Bloomad"}) {
            Object bridge = shadowOf(web).getJavascriptInterface(name);
            System.out.println("  JS " + name + ": " + (bridge == null ? "-" : bridge.getClass().getName()));
        }
        // Cast without a check, so the test fails if no Beiyin bridge is registered.
        Beiyin beiyin = (Beiyin) shadowOf(web).getJavascriptInterface("Beiyin");
        System.out.println("  Beiyin: appId " + beiyin.getAppId() + ", sdk " + beiyin.getSdkVersion() + ", screen "
                + beiyin.getScreenSize() + ", " + beiyin.getDeviceBrand() + " " + beiyin.getSystemModel());
    }
}
