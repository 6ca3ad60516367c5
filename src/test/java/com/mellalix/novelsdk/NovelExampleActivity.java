/*
 * Hosts the SDK in one activity. It configures the SDK, builds an Entry for the URL extra and
 * shows its view. Key presses go to the SDK's web view first.
 */
package com.mellalix.novelsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/** Example host: opens the novel SDK full screen; BACK goes back in the page, else leaves the SDK. */
public class NovelExampleActivity extends Activity {
    public Entry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configuration is set before the Entry is built.
        BYConfig.init(this, "demo-app", "token-1");
        BYConfig.setOaid("oaid-1");
        String url = getIntent().getStringExtra("url");
        // A missing url extra opens a blank page.
        entry = new Entry(this, url == null ? "about:blank" : url);
        setContentView(entry.getView());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view handles the key first, for example by going back in its own history.
        if (entry.getMainWebView().onKeyDown(keyCode, event)) {
            return true;
        }
        // An unhandled BACK calls quit and consumes the key; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            entry.quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
