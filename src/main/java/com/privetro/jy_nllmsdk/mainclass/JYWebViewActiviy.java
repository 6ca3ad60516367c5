/*
 * Hosts a WebView page with a title bar and exposes a JavaScript bridge named "dysdk" through
 * which the page can check installed packages, launch apps or URI schemes, open a browser, start
 * downloads and pass share data. Results go back to the page by loading "javascript:" URLs that
 * call page functions such as onProgress, myCheckInstallData and checkComplete. startAppScheme,
 * onStop and onResume share data, launched, elapsedTime, maxTime and timedOut: a launch arms the
 * state, onStop starts a one-second timer, and onResume compares elapsedTime with maxTime to
 * report success or failure. The page is only loaded once the listed permissions are granted or
 * the permission request returns, and file chooser results are handed back through
 * onActivityResult.
 */
package com.privetro.jy_nllmsdk.mainclass;

import app.download.AppUtils;
import app.download.DownloadHelper;
import app.webview.BackClickListener;
import app.webview.CloseClickListener;
import app.webview.JYWebChromeClient;
import app.webview.JYWebViewClient;
import app.webview.PageTimerTask;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.privetro.jy_nllmsdk.R;

import java.util.Timer;

import org.json.JSONObject;

public class JYWebViewActiviy extends Activity{
    public JYMyWebView webView;
    public ProgressBar progressBar;
    public ImageView backButton;
    public ImageView closeButton;
    public TextView titleText;
    public RelativeLayout titleBar;

    public String logTag = "JY_NLLM";           // 日志标志
    public String url;
    public String title;
    /**
     * Stays null unless the launching Intent carries a titleBarColor extra.
     */
    public Integer titleBarColor;

    /**
     * Single-URI and multi-URI chooser callbacks; onActivityResult answers whichever is set, and
     * on cancel both receive null and are cleared.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Scheme string of the last successful startAppScheme launch; empty when nothing is pending,
     * which onStop treats as nothing to time.
     */
    public String data = "";
    /**
     * Reset to 0 on each launch and after each report; onResume counts the launch as valid only
     * when this equals maxTime exactly.
     */
    public Integer elapsedTime = 0;
    public Boolean launched = false;
    /**
     * Replaced by the page's value on every startAppScheme call, e.g. "15" makes onResume require
     * elapsedTime == 15.
     */
    public Integer maxTime = 10;
    /**
     * Set by onStop while a launch is pending, so the next onResume reports failure unless
     * elapsedTime has reached maxTime first.
     */
    public Boolean timedOut = false;

    /**
     * Passed to DownloadHelper in downloadAndInstall; only messages with what == 1 are handled,
     * each forwarded to the page as a progress callback.
     */
    public Handler handler= new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Skips the message once the activity is finishing, so no script is pushed
                    // into a page being torn down.
                    if(webView!=null&&!isFinishing()){
                        // arg1 carries a status, arg2 a progress value and obj an optional text;
                        // e.g. status 2, progress 45 and obj "a.apk" give
                        // javascript:onProgress('a.apk',2,45).
                        int status = msg.arg1; int progress = msg.arg2; String text = msg.obj!=null?msg.obj.toString():"";
                        // 回调函数
                        final String javaScriptString = String.format("javascript:onProgress('%s',%d,%d)", text, status, progress);
                        Log.i("json = NLLMJIYI","javaScriptString = " + javaScriptString);
                        webView.loadUrl(javaScriptString);
                    }
                    break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /**
     * Registered on the WebView as "dysdk", so page scripts call these methods as dysdk.name(...);
     * every method up to h5CallAppShare belongs to this class. Bridge calls arrive on a WebView
     * background thread, so methods that start activities or load scripts hop to the UI thread
     * through runOnUiThread or webView.post.
     */
    public class JsBridge {

        @JavascriptInterface
        public void TestCall(final String msg)
        {
            final Context context = getApplicationContext();
            try{
                // Null or empty messages show nothing.
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @JavascriptInterface
        public int checkAppInstalled(final String pn){
            Context context = getApplicationContext();
            boolean b = AppUtils.isAppInstalled(context, pn);
            return b ? 1 : 0;
        }


        @JavascriptInterface
		 public void checkAppInstall(final String pn){
            Context context = getApplicationContext();
            boolean b = AppUtils.isAppInstalled(context, pn);
            int r_Ret = b ? 1 : 0;
            try {
                // 回调函数
                final String javaScriptString = String.format("javascript:myCheckInstallData('%s','%s')", r_Ret, pn);
                // loadUrl has to run on the WebView's thread, so the script is posted instead of
                // being loaded from the bridge thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(javaScriptString);
                    }
                });
            } catch(Exception ex){
            }
        }

    @JavascriptInterface
    public void startAppScheme(final String packageName, String maxTime){
        // Parsed on the bridge thread before the UI hop, so maxTime changes even when the launch
        // below is rejected for an empty name or fails.
        JYWebViewActiviy.this.maxTime = Integer.parseInt(maxTime);
        final String pn = packageName;
        JYWebViewActiviy.this.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(pn)) {
                        final Context context = getApplicationContext();
                        AppUtils.showToast(context, "包名为空");
                        return;
                    };

                    try {
                        Intent intent = new Intent();
                        // The Intent carries only this URI as data, with no action or component
                        // set.
                        Uri parse = Uri.parse("" + pn);
                        intent.setData(parse);
                        startActivity(intent);
                        // Only a successful startActivity arms the timing state; onStop needs
                        // launched set and data non-empty before it starts the timer.
                        data = pn;
                        elapsedTime = 0;
                        launched = true;

                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        final Context context = getApplicationContext();
                        AppUtils.showToast(context,"该应用不存在！请稍后再试");
                        data = "";
                        elapsedTime = 0;
                        launched = false;

                        JSONObject json = new JSONObject();
                        try
                        {
                            json.put("errorCode", "1");
                            json.put("msg", "该应用不存在，请稍后再试");
                            json.put("data", pn);

                            // Same checkComplete(status, json) shape onResume uses: status 1 means
                            // the launched app stayed away long enough, 0 means the attempt did
                            // not count.
                            final String javaScriptString = String.format("javascript:checkComplete('%d','%s')", 0, json.toString());
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(javaScriptString);
                                }
                            });
                        }
                        catch(Exception ex2)
                        {

                        }
                    }
                }
            }
        );
    }


    @JavascriptInterface
    public void startApp(final String pn){
        JYWebViewActiviy.this.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(pn)) {
                        final Context context = getApplicationContext();
                        AppUtils.showToast(context, "包名为空");
                        return;
                    };

                    try {
                        {
                            final Context context = getApplicationContext();
                            AppUtils.showToast(context,"即将打开应用...");
                        }

                        PackageManager pm = getApplicationContext().getPackageManager();
                        // getLaunchIntentForPackage returns null for a package that is missing or
                        // has no launcher activity; the exception from setFlags then lands in the
                        // catch and shows the not-found toast.
                        Intent launchIntent = pm.getLaunchIntentForPackage(pn);

                        // These flags start the app in its own task and bring it forward if it is
                        // already running.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(launchIntent);

                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        final Context context = getApplicationContext();
                        AppUtils.showToast(context,"该应用不存在！请稍后再试");
                    }
                }
            }
        );
    }


    @JavascriptInterface
    public void openBrowser(final String url) {
        JYWebViewActiviy.this.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(url)) {
                            final Context context = getApplicationContext();
                            AppUtils.showToast(context, "传入的地址为空");
                            return;
                        };
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        );
    }


    /**
     * 下载并安装应用
     */
    @JavascriptInterface
    public void downloadAndInstall(final String url, String msg)
    {
        // The download itself is left to DownloadHelper; handler is passed along, and any what ==
        // 1 message it receives is turned into an onProgress call on the page.
        JYWebViewActiviy.this.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(url)) {
                        final Context context = getApplicationContext();
                        AppUtils.showToast(context, "下载地址为空");
                        return;
                    }
                    DownloadHelper.download(JYWebViewActiviy.this, url, msg, handler);
                }
            }
        );
    }


    @JavascriptInterface
    public void h5CallAppShare(final String json){
        if (json.length() == 0) {
            final Context context = getApplicationContext();
            AppUtils.showToast(context, "参数传递为空！");
            return;
        };
        {
            final Context context = getApplicationContext();
            AppUtils.showToast(context, "数据获取成功 = " + json);
        }
    }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绘制系统栏背景并去除标题栏
        Window window = getWindow();
        // Clearing translucent status and drawing system bar backgrounds lets the window paint the
        // status bar area itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // requestWindowFeature has to come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


            setContentView(R.layout.jy_webview_activity);

            webView = findViewById(R.id.webview);
            progressBar = findViewById(R.id.progress_bar);
            backButton = findViewById(R.id.backback_iv_iv);
            closeButton = findViewById(R.id.close_iv);
            titleText = findViewById(R.id.title_tv);
            titleBar = findViewById(R.id.title_bar_layout);

            // A ClipDrawable clipped horizontally from the left turns the bar's level into a solid
            // strip growing left to right.
            ClipDrawable d = new ClipDrawable(new ColorDrawable(0xFF20CDF2), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(d);

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDefaultTextEncodingName("UTF-8");
            // Every load goes to the network, while DOM storage and the app cache under
            // getCacheDir stay on for page data.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDomStorageEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
            settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setTextZoom(100);
            settings.setBlockNetworkImage(false);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 on, HTTP resources inside an HTTPS page are blocked.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Page scripts reach JsBridge as window.dysdk, e.g. dysdk.startApp('com.example.app').
            webView.addJavascriptInterface(new JsBridge(),"dysdk");

            webView.setWebChromeClient(new JYWebChromeClient(this));
            webView.setWebViewClient(new JYWebViewClient(this));

            backButton.setOnClickListener(new BackClickListener(this));
            closeButton.setOnClickListener(new CloseClickListener(this));

            try {
                boolean flagPermissionGood = true;
                // Stops at the first permission not yet granted; one missing permission is enough
                // to request the whole list.
                for (int i = 0; i < permissions.length; i++) {
                    boolean granted = ActivityCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED;
                    if (!granted) {
                        flagPermissionGood = false;
                        break;
                    }
                }
                // 权限不全时先申请，授权结果返回后再加载页面
                if (!flagPermissionGood) {
                    // Request code 0; the page is then loaded from onRequestPermissionsResult,
                    // which calls initFromIntent whatever the user chose.
                    ActivityCompat.requestPermissions(this, permissions, 0);
                } else {
                    initFromIntent();
                }

            } catch(Exception ex) {
                ex.printStackTrace();
            }
    }

    /**
     * Reads url plus the optional title and titleBarColor extras from the launching Intent and
     * loads the page; getExtras is used without a check, so the Intent must carry extras.
     */
    public final void initFromIntent() {
        // 从Intent中获取参数
        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        // 从Intent中获取标题和背景色
        url = intent.getStringExtra("url");
        final Bundle extras = intent.getExtras();
        final boolean containTitle = extras.containsKey("title");
        final boolean containTitleColor = extras.containsKey("titleBarColor");

        if (containTitle) {
            title = extras.getString("title");
            titleText.setText(title);
        }
        if (containTitleColor) {
            titleBarColor = extras.getInt("titleBarColor");
            titleBar.setBackgroundColor(titleBarColor);
        }

        webView.loadUrl(url);
    }

    // 将文件选择结果回传给网页
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On cancel both callbacks receive null and are cleared, which lets the page's file input
        // be used again.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }

        // Only request code 0 with RESULT_OK delivers files; any other result returns here.
        if (resultCode != Activity.RESULT_OK || requestCode != 0) {
            return;
        }

        if (filePathCallback == null && filePathCallbacks == null) {
            return;
        }

        // Used only for the single-URI callback.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

        if (filePathCallbacks != null) {
            Uri[] results = null;
            if (intent != null) {
                String dataString = intent.getDataString();
                // ClipData
                ClipData clipData = intent.getClipData();
                // A multiple selection arrives as ClipData, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data URI, when present, replaces the ClipData list; e.g. three clip items plus
                // a data string give a one-element array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        } else if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
        }
    }

    /**
     * Checked in onCreate and requested together; a denial of WRITE_EXTERNAL_STORAGE or
     * READ_PHONE_STATE gets an explanation dialog, a denial of READ_EXTERNAL_STORAGE gets none.
     */
    public String[] permissions = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE,
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try{
            if (permissions != null) {
                for(int i=0;i<permissions.length;i++) {
                    if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                        if (grantResults != null && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // 弹出提示框
                            new AlertDialog.Builder(this).setTitle("提示")
                                    .setMessage("我们需要内存卡存储权限，如果不开启，部分功能将无法使用！")
                                    .setPositiveButton("开启", new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dia, int which) {
                                            AppUtils.openAppSettings(getApplicationContext(), getApplication().getPackageName());
                                        }
                                    }).show();
                            break;
                        }
                    } else if(Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                        if (grantResults != null && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // 弹出提示框
                            new AlertDialog.Builder(this).setTitle("提示")
                                    .setMessage("我们需要读取手机状态权限，如果不开启，可能会影响您的奖励")
                                    .setPositiveButton("开启", new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dia, int which) {
                                            AppUtils.openAppSettings(getApplicationContext(), getApplication().getPackageName());
                                        }
                                    }).show();
                            break;
                        }
                    }
                }
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // Runs after denials and after any exception above, so the page always loads once the
        // permission request returns.
        initFromIntent();
    }

    @Override
    public void onResume () {
        super.onResume();
        if (launched == false) {
            return;
        }

        // Integer.equals compares values, so success needs an exact match: with maxTime 10,
        // elapsedTime 10 reports success, while 9 with timedOut set reports failure.
        if (elapsedTime.equals(maxTime)) {
            JSONObject json = new JSONObject();
            try
            {
                json.put("errorCode", "0");
                json.put("msg", "打开应用有效");
                json.put("data", data);
                // The state is cleared inside the posted task after the script is loaded; if
                // building the JSON fails, the catch clears it directly and nothing is sent.
                webView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            final String javaScriptString = String.format("javascript:checkComplete('%d','%s')", 1, json.toString());
                            webView.loadUrl(javaScriptString);
                            elapsedTime = 0;
                            launched = false;
                            data = "";
                            timedOut = false;
                        }
                    }
                );
            }
            catch(Exception ex)
            {
                elapsedTime = 0;
                launched = false;
                data = "";
                timedOut = false;
            }
            // 有效
        } else if (timedOut) {
            // Cleared before posting, so this branch cannot run again for the same stop while the
            // report is queued.
            timedOut = false;
            JSONObject json = new JSONObject();
            try
            {
                json.put("errorCode", "1");
                json.put("msg", "打开应用无效");
                json.put("data", data);
                webView.post(new Runnable() {
                              @Override
                              public void run() {
                                  final String javaScriptString = String.format("javascript:checkComplete('%d','%s')", 0, json.toString());
                                  webView.loadUrl(javaScriptString);
                                  elapsedTime = 0;
                                  launched = false;
                                  data = "";
                                  timedOut = false;
                              }
                          }
                );

            }
            catch(Exception ex)
            {
                elapsedTime = 0;
                launched = false;
                data = "";
                timedOut = false;
            }

            // 无效
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override public void onStop()
    {
        super.onStop();

        // 判断是否有弹起应用的行为
        if (!launched)
        {
            return;
        }

        if (data.length() == 0)
        {
            return;
        }
        timedOut = true;
        PageTimerTask landingPageTimerTask = new PageTimerTask(this);
        Timer timer = new Timer();
        // The task runs once after 1000 ms on the Timer's own thread, not on the UI thread, and a
        // new Timer is created on each qualifying stop.
        timer.schedule(landingPageTimerTask, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 检测是否弹起过
        if (launched == false) {
        } else if (elapsedTime >= 10) {
        } else if (timedOut) {
        } else {
        }
    }

}
