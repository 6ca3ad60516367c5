/*
 * Sets up process-wide services when the app starts and offers app-level helpers. onCreate runs
 * setup in a fixed order: crash handlers, an activity-lifecycle counter, the static instance, then
 * the HTTP client, image loader, request helpers, payment, ad SDK, region data and upgrade checks.
 * The static instance and the public respShopType field are state shared with CacheSpUtil, which
 * reads and writes the goods types through them. reLoginOa clears the stored session through
 * CacheSpUtil and sends the user to the SMS login screen.
 */
package com.code.family.tree.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.code.family.tree.LoginWithSmsActivity;
import com.code.family.tree.MainTabActivity;
import com.code.family.tree.R;
import com.code.family.tree.SplashActivity;
import com.code.family.tree.bean.resp.RespShopType;
import com.code.family.tree.util.CacheSpUtil;
import com.code.family.tree.util.CrashHandler;
import com.code.family.tree.util.DefaultExceptionHandler;
import com.code.family.tree.util.PreferenceUtils;
import com.code.family.tree.wxapi.PayHelper;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.mob.MobSDK;
import com.evmelin.appdevcore.common.BaseApplication;
import com.evmelin.appdevcore.utils.DebugUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.cookie.PersistentCookieJar;
import com.okhttplib.cookie.cache.SetCookieCache;
import com.okhttplib.cookie.persistence.SharedPrefsCookiePersistor;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tools.code.manager.RequestManager;
import com.tools.code.request.GsonRequestInit;

public class SystemApplication extends BaseApplication {

    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created; CacheSpUtil's goods-type methods dereference it.
     */
    private static SystemApplication mInstance;
    /**
     * In-memory copy of the goods types; CacheSpUtil.saveGoodTypes fills it, and getGoodTypes
     * returns it before falling back to preferences.
     */
    public RespShopType respShopType;

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    private static int DISK_IMAGECACHE_QUALITY = 100;
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, i.e. 10 MiB.
     */
    private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;

    /**
     * Computed once when the class loads, then handed to OkHttpUtil as its download directory in
     * initOkhttp.
     */
    public static final String downloadFileDir = Environment.getExternalStorageDirectory().getPath() + "/okHttp_download/";


    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so that exceptions thrown by the remaining setup steps already reach a
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(getApplicationContext()));
        CrashHandler.getInstance().init(getApplicationContext());
        // Registered before any activity starts, so the started-activity counter begins at zero in
        // step with the real state.
        initBackgroundCallBack();
        mInstance = this;
        //隐私合规
        MobSDK.submitPolicyGrantResult(true, null);
        initOkhttp();
        initImageLoader(getApplicationContext());
        GsonRequestInit.initFile(getCacheDir());
        GsonRequestInit.initUser(null, this);
        RequestManager.init(this);
        PayHelper.init(this);
        initAdSdk();
        //初始化省市区
        CityListLoader.getInstance().loadProData(this);
        buglyUpdate();
        //发布时设置为关闭
        DebugUtil.DEBUG = false;

    }

    private void initOkhttp() {
        // Builds the global OkHttpUtil client. Connect, write and read timeouts all use 15, the
        // response cache is 1024 * 1024 * 10 = 10 MiB, logging and retry on connection failure are
        // off, and requests and responses use UTF-8. The cookie jar persists cookies through
        // SharedPrefsCookiePersistor, so a server session survives app restarts.
        OkHttpUtil.init(this)
                .setConnectTimeout(15)//连接超时时间
                .setWriteTimeout(15)//写入超时时间
                .setReadTimeout(15)//读取超时时间
                .setMaxCacheSize(1024 * 1024 * 10)//缓存空间大小
                .setCacheType(1)//缓存类型
                .setHttpLogTAG("ok_http_debug")//设置请求日志标识
                .setIsGzip(false)//Gzip压缩，需要服务器端支持
                .setShowHttpLog(false)//显示请求日志
                .setShowLifecycleLog(false)
                .setRetryOnConnectionFailure(false)
                .setDownloadFileDir(downloadFileDir)
                .setResponseEncoding("UTF-8")
                .setRequestEncoding("UTF-8")
                .setCookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this)))
                .build();

    }

    private void initImageLoader(Context context) {

        // Thread priority is NORM_PRIORITY - 2 = 3, below normal. LIFO order loads the most
        // recently requested image first. Memory-cached bitmaps are limited to 480x800, and only
        // one size per URI is kept in memory. The disk cache holds at most 50 MiB and 300 files,
        // named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileCount(300)
                .memoryCacheExtraOptions(480, 800) // width, height
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5 加密
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Any ImageLoader use elsewhere in the app depends on this init having run.
        ImageLoader.getInstance().init(config);
    }

    private void initAdSdk() {
        WindAdOptions windAdOptions = new WindAdOptions("YOUR_SIGMOB_APP_ID", "YOUR_SIGMOB_APP_KEY", true);
        WindAds.sharedAds().startWithOptions(this, windAdOptions);
    }


    /**
     * Returns the instance stored by onCreate; null before then.
     */
    public static SystemApplication getInstance() {
        return mInstance;
    }

    public int totalAdsNum = 10;
    public int intervalMin = 5;
    public int todayAdsSize = 0;
    public boolean isRuning = false;
    private boolean isPause = false;


    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // 低内存的时候执行
        super.onLowMemory();
    }

    /**
     * Every Beta field is assigned before the Bugly.init call at the end, so initialization starts
     * with these settings in place.
     */
    public void buglyUpdate() {
        Beta.autoInit = true;//开启自动初始化
        Beta.autoCheckUpgrade = true;//启动检查策略，true为sdk自动检测升级信息，false需要调用checkUpgrade才检测
        // 3 * 1000 = 3000 ms between upgrade checks.
        Beta.upgradeCheckPeriod = 3 * 1000;//更新检查间隔
        Beta.initDelay = 0;//启动时间延迟
        Beta.largeIconId = R.mipmap.logo;
        Beta.smallIconId = R.mipmap.logo;
        Beta.defaultBannerId = R.mipmap.logo;
        // Downloaded upgrade packages are stored in the public Downloads directory.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;//信息提示框点击遮罩层是否消失弹框
        // Upgrade dialogs may appear only while SplashActivity or MainTabActivity is shown.
        Beta.canShowUpgradeActs.add(SplashActivity.class);
        Beta.canShowUpgradeActs.add(MainTabActivity.class);//设置更新展示的Acitvity
        Beta.upgradeDialogLayoutId = R.layout.bugly_upgrade_dialog;//绘制标题布局重写
        Beta.strUpgradeDialogCancelBtn = "";//重写提示框按钮内容

        Beta.tipsDialogLayoutId = R.layout.bugly_dialog;//绘制标题布局重写


        Bugly.init(getApplicationContext(), BUGLY_APP_ID, false);//初始化完成
    }

    /**
     * Convenience entry that always passes reopen as false.
     */
    public void reLoginOa(Context aty){
        reLoginOaNotShow(aty, false);
    }


    public void reLoginOaNotShow(Context aty, boolean reopen) {
        // Blanks the token key here; clearCacheUserInfo then blanks it again, together with the
        // user JSON, banners and custom server address.
        PreferenceUtils.setPrefString(aty, CacheSpUtil.USER_INFO_JY_TOKEN, "");
        CacheSpUtil.clearCacheUserInfo(aty);
        Intent intent = new Intent(aty, LoginWithSmsActivity.class);
        // startActivity is called on the Application, which has no task of its own; Android
        // rejects such a start without FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Only an Activity can be finished, so for any other context the caller's screen stays
        // open. An exception from finish is printed and ignored.
        if (aty instanceof Activity){
            try{
                ((Activity)aty).finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    private void initBackgroundCallBack() {

        // count holds the number of started-but-not-stopped activities in the app. Example: A
        // starts (1, logs foreground); A opens B, so B starts (2) and A stops (1), with no log; B
        // stops (0, logs background).
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Zero means no activity was visible before this one started, so the app is coming
                // to the foreground.
                if (count == 0) {
                    DebugUtil.debug("---------进入前台--------");
                }
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {


            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                if (count == 0) {
                    DebugUtil.debug("---------进入后台--------");
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    /**
     * Field of the outer class that the anonymous lifecycle callbacks update; those callbacks run
     * on the main thread.
     */
    private int count = 0;

}
