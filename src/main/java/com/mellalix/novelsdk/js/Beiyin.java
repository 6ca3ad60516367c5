/*
 * Exposes native device information, navigation, networking and overlay UI to JavaScript in a
 * BaseWebView through @JavascriptInterface methods. Methods that touch views or the Activity post
 * their work with runOnUiThread, because bridge calls do not arrive on the main thread. The plain
 * getters instead answer synchronously from BYConfig. httpRequest runs on its own thread and
 * reports back through named members of a callback object. showAddGold and removeAddGold share the
 * goldRelativeLayout overlay. Every method that casts the web view's context requires that context
 * to be an Activity.
 */
package com.mellalix.novelsdk.js;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalix.novelsdk.BYConfig;
import com.mellalix.novelsdk.R;
import com.mellalix.novelsdk.js.structure.JsCallback;
import com.mellalix.novelsdk.js.structure.JsObject;
import com.mellalix.novelsdk.js.structure.Structure;
import com.mellalix.novelsdk.webview.BaseWebView;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

public class Beiyin extends JsInterface
{

    /**
     * Reads the whole stream into memory, then decodes it once with the given charset. Decoding
     * after all reads keeps a multibyte UTF-8 character that is split across two reads intact.
     * Returns "" for a null stream, a read error or an unknown charset name.
     */
    static String changeInputeStream(InputStream inputStream, String encode)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // One 1 MiB buffer is reused for every read, and only the len bytes actually read are
        // copied out each time.
        byte[] buffer = new byte[1024 * 1024];
        String result = "";
        if(inputStream == null)
        {
            return result;
        }
        int len = 0;

        try
        {
            while((len = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, len);
            }
            result = new String(outputStream.toByteArray(), encode);
        }
        catch(Exception e)
        {
            // Any failure discards everything read so far. For example, a read that fails after
            // three chunks yields "" rather than a partial body.
            result = "";
        }
        try
        {
            outputStream.flush();

        }
        catch(Exception e)
        {

        }
        return result;
    }

    /**
     * baseWebView, used by every method below, comes from JsInterface after this call.
     */
    public Beiyin(BaseWebView webView)
    {
        super(webView);
    }

    /**
     * Fakes a Back press by handing the Activity's own onKeyDown a synthetic ACTION_DOWN event, so
     * any back handling the Activity overrides still applies. No matching ACTION_UP event is sent.
     */
    @JavascriptInterface
    public void back()
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ((Activity) baseWebView.getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        });
    }

    /**
     * The id is wrapped once and stored on the web view. This runs on the bridge thread with no UI
     * hop.
     */
    @JavascriptInterface
    public void setBackListener(String callbackId)
    {
        JsCallback callback = new JsCallback(callbackId);
        baseWebView.setBackListener(callback);
    }

    /**
     * This getter and the ones below through isDebug return BYConfig values straight to the
     * calling script on the bridge thread.
     */
    @JavascriptInterface
    public String getSystemLanguage()
    {
        return BYConfig.getSystemLanguage();
    }

    @JavascriptInterface
    public String getSystemVersion()
    {
        return BYConfig.getSystemVersion();
    }

    @JavascriptInterface
    public String getSystemModel()
    {
        return BYConfig.getSystemModel();
    }

    @JavascriptInterface
    public String getDeviceId()
    {
        return BYConfig.getDeviceId();
    }

    @JavascriptInterface
    public String getDeviceBrand()
    {
        return BYConfig.getDeviceBrand();
    }

    @JavascriptInterface
    public String getUserToken()
    {
        return BYConfig.getUserToken();
    }

    @JavascriptInterface
    public String getAppId()
    {
        return BYConfig.getAppId();
    }

    @JavascriptInterface
    public String getSdkVersion()
    {
        return BYConfig.getSdkVersion();
    }

    @JavascriptInterface
    public boolean isDebug()
    {
        return BYConfig.isDebug();
    }

    /**
     * Unlike most calls here, quit runs directly on the bridge thread and is not posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void quitSdk()
    {
        baseWebView.getEntry().quit();
    }

    /**
     * The callback fires with no arguments only after the domain has been set, so the script can
     * wait on it before relying on the new domain.
     */
    @JavascriptInterface
    public void setWhiteDomain(final String domain, final String callbackId)
    {

        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                baseWebView.getEntry().setWhiteDomain(domain);
                JsCallback cb = new JsCallback(callbackId);
                cb.invok(baseWebView);
            }
        });
    }

    @JavascriptInterface
    public void httpRequest(final String method, final String url, final String data, final String headers, final String callbackId)
    {
        final JsObject headerObject;
        final JsObject callbackObject;
        // A value that does not parse as an object leaves callbackObject null, and that null is
        // still passed to every InvokByJsObject call below.
        Structure callbackStru = unserialize(callbackId);
        if( callbackStru.isObject())
        {
            callbackObject = callbackStru.getObject();
        }else{
            callbackObject = null;
        }
        // Headers that are not an object are ignored, and the request then goes out with no custom
        // headers.
        Structure headerStructure = unserialize(headers);
        if( headerStructure.isObject())
        {
            headerObject = headerStructure.getObject();
        }else{
            headerObject = null;
        }

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                try {

                    URL requestUrl = new URL(url);
                    // The body bytes are computed for every method but sent only for POST. A null
                    // data string throws here and is reported as error.
                    byte [] postData = data.getBytes("UTF-8");
                    if(url.startsWith("http://"))
                    {
                        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
                        // Only the connect phase is bounded, at 30 seconds. Reading the response
                        // uses the connection's default timeout.
                        conn.setConnectTimeout(30 * 1000);
                        //设置本次http请求所使用的请求方式
                        String setMethod = method.toUpperCase();
                        conn.setRequestMethod(setMethod);

                        //设置请求头
                        Iterator<String> it = headerObject != null ? headerObject.keys() : Collections.<String>emptyIterator();
                        // When headerObject is null the iterator is empty, so getString below is
                        // only reached with a non-null object.
                        while (it.hasNext())
                        {
                            String key = it.next();
                            String value = headerObject.getString(key);
                            conn.setRequestProperty(key,value);
                        }

                        // Content-Type and Content-Length are set after the caller's headers, so
                        // they replace any caller values for those names. The length counts UTF-8
                        // bytes, not characters: "a=é" gives 4, not 3. Opening the output stream
                        // connects, so the later connect() call does nothing for POST.
                        if(method.toUpperCase().equals("POST"))
                        {
                            conn.setDoOutput(true);
                            conn.setDoInput(true);
                            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                            conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
                            OutputStream outStream = conn.getOutputStream();
                            outStream.write(postData);
                            outStream.close();
                        }

                        conn.connect();

                        // Only status 200 reads a body. A 201 or 204, for example, still reports
                        // its status but with empty data.
                        final int status = conn.getResponseCode();
                        final String resultData;

                        if(status == HttpURLConnection.HTTP_OK)
                        {
                            InputStream  is = conn.getInputStream();
                            resultData = changeInputeStream(is, "UTF-8" );
                        }else{
                            resultData = "";
                        }
                        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // If building the JSON fails, result stays null and is passed to
                                // the callback as is.
                                JsObject result = null;
                                try {
                                    result = new JsObject("{}");
                                    result.put("data", resultData);
                                    result.put("status", status);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Calls the callback member of the callback object with {data,
                                // status}.
                                JsCallback.InvokByJsObject(callbackObject, baseWebView, "callback", result);
                            }
                        });
                    }else{

                        // Repeats the HTTP branch step for step, so a change to one branch needs
                        // the same change in the other.
                        HttpsURLConnection conn = (HttpsURLConnection) requestUrl.openConnection();
                        conn.setConnectTimeout(30*1000);
                        //设置本次http请求所使用的请求方式
                        String setMethod = method.toUpperCase();
                        conn.setRequestMethod(setMethod);

                        //设置请求头
                        Iterator<String> it = headerObject != null ? headerObject.keys() : Collections.<String>emptyIterator();
                        while (it.hasNext())
                        {
                            String key = it.next();
                            String value = headerObject.getString(key);
                            conn.setRequestProperty(key,value);
                        }

                        if(method.toUpperCase().equals("POST"))
                        {
                            conn.setDoOutput(true);
                            conn.setDoInput(true);
                            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                            conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
                            OutputStream outStream = conn.getOutputStream();
                            outStream.write(postData);
                            outStream.close();
                        }

                        conn.connect();

                        final int status = conn.getResponseCode();
                        final String resultData;

                        if(status == HttpURLConnection.HTTP_OK)
                        {
                            InputStream  is = conn.getInputStream();
                            resultData = changeInputeStream(is, "UTF-8" );
                        }else{
                            resultData = "";
                        }
                        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                JsObject result = null;
                                try {
                                    result = new JsObject("{}");
                                    result.put("data", resultData);
                                    result.put("status", status);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                JsCallback.InvokByJsObject(callbackObject, baseWebView, "callback", result);
                            }
                        });
                    }
                }catch (Exception e)
                {
                    ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Any exception in either branch, such as a malformed URL, a network
                            // failure or a failed cast, invokes error with no arguments.
                            JsCallback.InvokByJsObject(callbackObject, baseWebView, "error");
                        }
                    });
                }

                ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // This is posted after the callback or error post, from the same worker
                        // thread, so the main thread's queue runs complete last in both cases.
                        JsCallback.InvokByJsObject(callbackObject, baseWebView, "complete");
                    }
                });
            }
        }).start();
    }

    /**
     * The float is forwarded only if a gold listener is set at call time. The listener is fetched
     * again when the posted task runs.
     */
    @JavascriptInterface
    public void onObtainGold(final float gold, final String desc)
    {
        if(BYConfig.getGoldListener() != null)
        {
            ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BYConfig.getGoldListener().onObtainGold(gold, desc);
                }
            });
        }
    }

    /**
     * A full-screen container that is created once and reused by later showAddGold calls.
     * removeAddGold detaches it but keeps the instance.
     */
    public RelativeLayout goldRelativeLayout;

    /**
     * Only detaches the overlay. Its children remain until the next showAddGold clears them.
     */
    @JavascriptInterface
    public void removeAddGold()
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (goldRelativeLayout != null)
                {
                    baseWebView.getEntry().getView().removeView(goldRelativeLayout);
                }
            }
        });
    }

    /**
     * Converts dp to pixels with the display density and truncates the result. For example, 5 dp
     * at density 1.5 gives 7.5, which becomes 7.
     */
    public int dp2int(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, baseWebView.getContext().getResources().getDisplayMetrics());
    }
    /**
     * Builds a 160 dp square card centered in a full-screen overlay. The card holds the image 5 dp
     * from its top, desc 89 dp down and count 125 dp down.
     */
    @JavascriptInterface
    public void showAddGold(final String desc, final String count)
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // On later calls the old card is cleared and the container detached first. Adding
                // a view that still has a parent would throw IllegalStateException at the final
                // addView.
                if( goldRelativeLayout == null)
                {
                    goldRelativeLayout = new RelativeLayout(baseWebView.getContext());
                }else{
                    goldRelativeLayout.removeAllViews();
                    baseWebView.getEntry().getView().removeView(goldRelativeLayout);
                }


                RelativeLayout rl = new RelativeLayout(baseWebView.getContext());
                RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
                        dp2int(160),
                        dp2int(160));

                ImageView newWordImageView = new ImageView(baseWebView.getContext());
                RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(dp2int(100), dp2int(78));
                newWordImageView.setImageResource(R.drawable.bysdk_tanchuang_icon_money);


                ivLp.setMargins(dp2int(20), dp2int(5), 0, 0);
                rl.addView(newWordImageView, ivLp);

                TextView countTextView = new TextView(baseWebView.getContext());
                // setTextSize reads its argument as sp, but this value is already in pixels. At
                // density 3, dp2int(5) returns 15, which becomes 15 sp.
                countTextView.setTextSize(dp2int(5));
                countTextView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                countTextView.setTextColor(Color.rgb(255,255,255));
                countTextView.setText(count);
                RelativeLayout.LayoutParams countLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                countTextView.setGravity(Gravity.CENTER_VERTICAL);
                countLp.setMargins(0, dp2int(125), 0, 0);
                // setTextAlignment exists from API 17. The test is strictly greater, so API 17 and
                // below get vertical gravity only and no horizontal centering.
                if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    countTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                // An empty listener still marks the view clickable, so taps on the text are
                // consumed here.
                countTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                    }


                });
                rl.addView(countTextView, countLp);

                TextView descTextView = new TextView(baseWebView.getContext());
                descTextView.setTextColor(Color.rgb(255,255,255));
                descTextView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                descTextView.setTextSize(dp2int(8));
                descTextView.setText(desc);
                RelativeLayout.LayoutParams descLp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                descLp.setMargins(0, dp2int(89), 0, 0);
                descTextView.setGravity(Gravity.CENTER_VERTICAL);
                if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    descTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                descTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                    }


                });
                rl.addView(descTextView, descLp);

                rl.setBackgroundResource(R.drawable.bysdk_shape_corner);
                rlLp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                goldRelativeLayout.addView(rl, rlLp);

                // Added last, the overlay sits on top of the entry view's earlier children and
                // fills its whole area.
                baseWebView.getEntry().getView().addView(goldRelativeLayout,
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
            }
        });

    }

    @JavascriptInterface
    public void loadHtmlByString(final String html)
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Loads into the entry's main web view, which is not necessarily the web view this
                // bridge is attached to.
                baseWebView.getEntry().getMainWebView().loadData(html, "text/html", "utf-8");
            }
        });
    }

    @JavascriptInterface
    public void toast(final String text)
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(baseWebView.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void showLoading()
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                baseWebView.getEntry().getMainWebView().showLoading();
            }
        });
    }

    @JavascriptInterface
    public void hideLoading()
    {
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                baseWebView.getEntry().getMainWebView().hideLoading();
            }
        });
    }

    /**
     * Returns a new Webview wrapper on every call, each bound to this bridge's web view.
     */
    @JavascriptInterface
    public Webview webview()
    {
        return new Webview(baseWebView);
    }

    @JavascriptInterface
    public void getOaid(final String callback)
    {
        final JsCallback oaidCallback = new JsCallback(callback);
        ((Activity) baseWebView.getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The OAID is read twice, once for the log and once for the callback, both on the
                // UI thread.
                Log.d("BYSDK", "GET OAID:"+BYConfig.getOaid());
                oaidCallback.invok(baseWebView, BYConfig.getOaid());
            }
        });
    }

    @JavascriptInterface
    public String getScreenSize()
    {
        // Runs on the bridge thread and returns "width,height" in pixels, for example "1080,2340".
        // Display.getSize reports the area available to the app, which can be smaller than the
        // physical screen.
        Display display = ((Activity) baseWebView.getContext()).getWindowManager().getDefaultDisplay();
        Point  point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        return String.valueOf(width)+","+String.valueOf(height);
    }
}
