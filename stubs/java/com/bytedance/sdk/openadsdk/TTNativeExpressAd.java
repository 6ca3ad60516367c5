// Stand-in for the Pangle SDK's express (template) ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): renders into a
// plain view at once and, shown as an interaction ad, is dismissed at once; callbacks are posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {

    /** Landing page in the browser (4 would be an app download). */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final View expressView;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        expressView = new View(context);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in ad downloads no app. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(expressView, 300f, 300f));
    }

    public void showInteractionExpressAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow(expressView, INTERACTION_TYPE_BROWSER);
            listener.onAdDismiss();
        });
    }

    public void destroy() {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
