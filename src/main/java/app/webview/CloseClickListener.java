/*
 * Closes the web view activity outright on click, whatever page history the web view holds.
 */
package app.webview;

import android.view.View;

import com.privetro.jy_nllmsdk.mainclass.JYWebViewActiviy;

public class CloseClickListener implements View.OnClickListener {

    public final JYWebViewActiviy activity;

    public CloseClickListener(JYWebViewActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
