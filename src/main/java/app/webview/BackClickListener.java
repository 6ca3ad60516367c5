/*
 * Handles a back button by stepping back through the web view's history, and uses the activity's
 * own back handling only when no earlier page remains.
 */
package app.webview;

import android.view.View;

import com.privetro.jy_nllmsdk.mainclass.JYWebViewActiviy;

public class BackClickListener implements View.OnClickListener {

    public final JYWebViewActiviy activity;

    public BackClickListener(JYWebViewActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.onBackPressed();
        }
    }
}
