/*
 * Shows a full-screen overlay panel that holds a title bar with back and close buttons, plus a
 * child web view obtained from parentView.webview. The panel starts invisible. show registers it
 * with the main web view's overlay list and makes it visible, remove takes it out again, and the
 * attached flag keeps the two in step. Most navigation and script methods forward to the child web
 * view. When a callbacks object is supplied, page load events, show and remove are reported as
 * JavaScript callbacks that run in the parent view, and load events pass the url as {"url": ...}.
 */
package com.mellalix.novelsdk.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellalix.novelsdk.Entry;
import com.mellalix.novelsdk.R;
import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.js.structure.JsObject;

import java.util.Map;

import org.json.JSONException;

public class JsWebView extends FrameLayout implements BaseWebView {

    /**
     * The view that opened this panel: callbacks run in its page, and its Entry supplies the main
     * web view.
     */
    public BaseWebView parentView;
    public BaseWebView webView;
    public TextView titleView;
    public TextView footerView;
    public RelativeLayout container;
    /**
     * Keys read from it are onLoadUrl, onPageStarted, onPageFinished, onShow and onRemove; when it
     * is null, no events are reported.
     */
    public JsObject callbacks;
    /**
     * True from the moment show adds the panel to the main web view until remove takes it out, so
     * repeated show calls don't add it twice.
     */
    public boolean attached = false;

    public JsWebView(Context context,BaseWebView parentWebView,boolean scrollable) {
        super(context);
        this.init(context, parentWebView, scrollable);
    }

    public JsWebView(Context context,BaseWebView parentWebView,boolean scrollable,JsObject callbacksParam) {
        super(context);
        // callbacks must be set before init runs, because init checks it to decide whether the
        // child web view gets an event listener.
        this.callbacks = callbacksParam;
        this.init(context, parentWebView, scrollable);
    }

    /**
     * Converts density-independent pixels to whole pixels by truncation; at density 2.0, 18 dp
     * gives 36 px.
     */
    public int dp2int(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script,resultCallback);
    }

    public Entry getEntry() {
        return webView.getEntry();
    }

    public void init(final Context context,final BaseWebView parentView,boolean scrollable) {

        this.parentView = parentView;

        // With callbacks, the child comes from the two-argument webview call with a listener that
        // turns each page event into a JavaScript callback; otherwise the one-argument form is
        // used.
        this.webView = this.callbacks != null ?parentView.webview(scrollable, new WebViewListener() {

            @Override
            public void onLoadUrl(BaseWebView webView, String url) {
                // Builds {"url": url}; if that fails, param stays null and the error is only
                // printed.
                JsObject param = null;
                try {
                    param = new JsObject("{}");
                    param.put("url",url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback runs in the parent view's page, not in the child that loaded the
                // url.
                JsCallback.InvokByJsObject(callbacks, parentView, "onLoadUrl", param);
            }

            @Override
            public void onPageFinished(BaseWebView webView, String url) {
                JsObject param = null;
                try {
                    param = new JsObject("{}");
                    param.put("url",url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsCallback.InvokByJsObject(callbacks, parentView, "onPageFinished", param);
            }

            @Override
            public void onPageStarted(BaseWebView webView, String url) {
                JsObject param = null;
                try {
                    param = new JsObject("{}");
                    param.put("url",url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsCallback.InvokByJsObject(callbacks, parentView, "onPageStarted", param);
            }

        }):parentView.webview(scrollable);

        this.container = new RelativeLayout(context);
        ImageView backIcon = new ImageView(context);
        backIcon.setImageResource(R.mipmap.bysdk_ffff);
        RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams(dp2int(18), dp2int(18));
        backIconParams.setMargins(dp2int(12), dp2int(16), 0, 0);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a synthetic back key-down to the hosting activity, so this icon acts like
                // the hardware back key; the parent's context must be an Activity or the cast
                // fails.
                Activity activity = (Activity) parentView.getContext();
                activity.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
            }
        });

        ImageView closeIcon = new ImageView(context);
        closeIcon.setImageResource(R.mipmap.bysdk_dddddd);
        RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(dp2int(18), dp2int(18));
        closeIconParams.setMargins(dp2int(50), dp2int(16), 0, 0);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back icon, this removes the panel directly, without first offering a
                // key event to the child web view.
                remove();
            }
        });

        this.titleView = new TextView(context);
        this.titleView.setText("福利中心");
        this.titleView.setTextSize(18);
        this.titleView.setTextColor(Color.parseColor("#333333"));
        this.titleView.setBackgroundResource(R.drawable.bysdk_linearlayout_underline);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2int(52));
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        // Gravity centers the title vertically; horizontal centering through text alignment is
        // applied only on SDK levels above JELLY_BEAN_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) this.titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing, just for intercept the click event
            }
        });
        this.titleView.setFocusable(true);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 52 dp top margin equals the title bar height, so the web view begins just below the
        // bar.
        webViewParams.setMargins(0, dp2int(52), 0, 0);

        this.container.addView(this.titleView,titleParams);
        this.container.addView(backIcon,backIconParams);
        this.container.addView(closeIcon,closeIconParams);
        // These left offsets center each 30 dp label under its 18 dp icon: 6 + 15 = 21 matches 12
        // + 9 for back, and 44 + 15 = 59 matches 50 + 9 for close.
        addIconWord("返回", 6);
        addIconWord("关闭", 44);
        this.container.addView((View)this.webView,webViewParams);



        addView(this.container, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The container is already inside this FrameLayout, but nothing shows until show attaches
        // the panel to the main web view and makes it visible.
        setVisibility(View.INVISIBLE);
    }

    // 图标下方的文字
    private void addIconWord(String text, int leftDp) {
        TextView word = new TextView(getContext());
        word.setText(text);
        word.setTextSize(10);
        word.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams wordParams = new RelativeLayout.LayoutParams(dp2int(30), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 34 dp top margin is the icons' 16 dp margin plus their 18 dp height, so each label
        // sits directly below its icon.
        wordParams.setMargins(dp2int(leftDp), dp2int(34), 0, 0);
        this.container.addView(word, wordParams);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url,Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return webView.onKeyDown(keyCode, event);
    }

    /**
     * Clears attached first so that a later show adds the panel again; onRemove fires only after
     * the panel is taken out of the main web view's list and view.
     */
    public void remove() {
        attached = false;
        this.loadUrl(null);
        parentView.getEntry().getMainWebView().removeWebView(this);

        if(callbacks != null) {
            JsCallback.InvokByJsObject(callbacks, parentView, "onRemove");
        }
    }

    /**
     * Nulling the field lets the next setFooterText build a new footer, which is the only way to
     * change the footer's height.
     */
    public void removeFooterText() {
        if(footerView != null) {
            container.removeView(footerView);
            footerView = null;
        }
    }

    public void setBackListener(JsCallback callback) {
        webView.setBackListener(callback);
    }

    public BaseWebView webview(boolean scrollable) {
        return webView.webview(scrollable);
    }

    public BaseWebView webview(boolean scrollable,WebViewListener listener) {
        return webView.webview(scrollable,listener);
    }

    /**
     * The footer is created only on the first call and anchored to the bottom with footerHeight
     * dp; later calls replace just the text and ignore footerHeight. The text is parsed as HTML.
     */
    public void setFooterText(String footerText, int footerHeight) {
        if(this.footerView == null) {
            this.footerView = new TextView(parentView.getContext());
            this.footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Do nothing, just for intercept the click event
                }
            });
            this.footerView.setFocusable(true);

            RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2int(footerHeight));
            footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(this.footerView,footerParams);

            this.footerView.setBackgroundColor(Color.argb(200, 0, 0, 0));
            this.footerView.setTextColor(Color.rgb(255, 255, 255));
            this.footerView.setTextSize(dp2int(4));
            this.footerView.setGravity(Gravity.CENTER_VERTICAL);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) this.footerView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        Spanned spanned = Html.fromHtml(footerText, null, null);
        this.footerView.setText(spanned);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * onShow fires on every call, but the panel is added to the main web view only when it is not
     * already attached.
     */
    public void show() {
        if(!attached) {
            parentView.getEntry().getMainWebView().addWebView(this);
            attached = true;
        }
        setVisibility(View.VISIBLE);
        if(callbacks != null) {
            JsCallback.InvokByJsObject(callbacks, parentView, "onShow");
        }
    }

}
