/*
 * Plays a cached reward video ad full-screen, then replaces it with either a playable web page or
 * an end cover, reporting show, exposure, duration, reward and completion events along the way.
 * onCreate looks up the ad by an intent key, wires the player listeners, a countdown timer and the
 * bottom bar, and arms a load-timeout message that onPrepared cancels. Natural completion and the
 * countdown's end both go through onVideoCompleted, which a videoCompleted guard lets run only
 * once; the skip button sets the same flag and goes straight to showCover. onPause and onResume
 * pause or resume the player and countdown together and report the time between them. Download
 * callbacks from the bottom bar and the cover button write the shared downloadState and
 * downloadProgress, so whichever button is built later starts from the current state.
 */
package com.pelridex.sdk.ad.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelridex.sdk.R;
import com.pelridex.sdk.WNAdDownloadListener;
import com.pelridex.sdk.WNAdSdk;
import com.pelridex.sdk.WNRewardVideoAd;
import com.pelridex.sdk.ad.AdUtils;
import com.pelridex.sdk.ad.SdkInfo;
import com.pelridex.sdk.ad.component.DownloadService;
import com.pelridex.sdk.ad.model.AdCacheItem;
import com.pelridex.sdk.ad.model.AdData;
import com.pelridex.sdk.ad.tracker.AdTracker;
import com.pelridex.sdk.ad.tracker.ReportHandler;
import com.pelridex.sdk.ad.utils.HttpUtil;
import com.pelridex.sdk.ad.utils.MessageHandler;
import com.pelridex.sdk.ad.utils.PackageUtils;
import com.pelridex.sdk.ad.widget.CountdownTimer;
import com.pelridex.sdk.ad.widget.DownloadProgressButton;
import com.pelridex.sdk.ad.widget.GifView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 激励视频播放界面
 */
public class RewardVideoActivity extends Activity implements MessageHandler.MessageCallback {

    /////////////////////////////////////////////
    ///   成员变量
    /////////////////////////////////////////////
    private long lastTimestamp = 0;                                 // 上次暂停/恢复时的毫秒值
    /**
     * Messages are delivered back to handleMessage through MessageCallback: 201 is the load
     * timeout and 2012 replays the cover button wobble. onDestroy clears every pending message and
     * runnable.
     */
    @SuppressWarnings("WeakerAccess")
    final MessageHandler            handler = new MessageHandler(this);  // handler
    /**
     * Only read in onPause and onResume; while true they leave both the player and the countdown
     * untouched.
     */
    @SuppressWarnings("WeakerAccess")
    boolean                         interrupted;                    // 置位后暂停/恢复时不再控制视频播放
    /**
     * Set by onVideoCompleted and by the skip button. Once true, onPause and onResume stop
     * controlling playback and onVideoCompleted returns at once, so its callbacks and reward
     * requests run at most one time.
     */
    @SuppressWarnings("WeakerAccess")
    boolean                         videoCompleted;                 // 视频播放完毕
    /**
     * Becomes true only in onPrepared. Until then the one-second runnable may show the loading
     * bar, and onResume does not resume the countdown unless the player reports the paused state.
     */
    boolean                         countdownResumable;             // 倒计时可恢复
    /**
     * Starts false; the choice is stored here even when no player exists yet and is applied to the
     * player in onPrepared.
     */
    @SuppressWarnings("WeakerAccess")
    boolean                         muted;                          // 是否静音
    /**
     * Taken from the intent with a default of 1. Any value other than 0 is treated as portrait by
     * the layout choice, the fit rule, the requested orientation and the first argument of
     * trackDuration.
     */
    @SuppressWarnings("WeakerAccess")
    private int                     orientation;                    // 视频播放方向, 0-横屏, 1-竖屏
    /**
     * Created on the first showCover call and restarted by message 2012, so it stays null while
     * the video is playing.
     */
    private Animation               wobbleAnimation;                // 封面按钮摇头动画

    // Playable广告页面地址
    String playableUrl;
    // Playable广告页面加载完毕
    boolean playableLoaded;

    /**
     * Filled from the cache in onCreate and set to null in onDestroy; most methods read it without
     * a null check, so they must only run between those two points.
     */
    @SuppressWarnings("WeakerAccess")
    AdData ad;
    /**
     * Host callbacks taken from the same cache entry as the ad; finish calls onAdClose on it, and
     * onDestroy drops the reference.
     */
    @SuppressWarnings("WeakerAccess")
    WNRewardVideoAd.InteractionListener interactionListener;
    @SuppressWarnings("WeakerAccess")
    WNAdDownloadListener downloadListener;

    // 视频View
    UniversalVideoView video;
    // 视频缓冲等待条
    ProgressBar loadingBar;

    // 顶部栏视频跳过按钮
    View jumpButton;
    // 顶部栏倒计时
    TextView countdownText;
    // 顶部栏静音按钮
    ImageView muteButton;

    // 顶部栏关闭按钮容器
    View closeWrapper;
    // 顶部栏关闭按钮
    private View closeButton;

    // GIF动图类
    GifView playableGif;
    // Playables广告容器
    FrameLayout playableContainer;
    // Playables广告
    WebView playableWebView;

    // 视频和底部栏之间的视频封面
    ImageView coverImage;

    // 底部信息栏
    View bottomBar;
    // 底部信息栏，应用信息表示
    private View bottomBarApp;
    // 底部信息栏，非应用信息表示
    private View bottomBarInfo;
    // 底部信息栏，底部动作按钮
    DownloadProgressButton bottomBarAction;

    // 视频封面
    private RelativeLayout coverLayout;

    // 封面应用信息表示
    private View coverAppView;
    // 封面非应用信息表示
    private View coverInfoView;
    // 封面动作按钮
    DownloadProgressButton coverActionButton;
    // 动作按钮默认文字
    String defaultButtonText = "";
    // 动作按钮下载中文字
    String downloadingText = "";
    // 动作按钮下载完成文字
    String finishedText = "";
    // 动作按钮已安装文字
    private String installText = "";

    // 下载状态, 0-尚未下载, 1-下载中, 2-下载完成, 3-已安装
    @SuppressWarnings("WeakerAccess")
    int downloadState = 0;
    // 下载进度
    @SuppressWarnings("WeakerAccess")
    int downloadProgress = 0;

    // 视频跳过/关闭读秒计时器
    CountdownTimer countDown;

    /////////////////////////////////////////////
    ///   重载函数   ///
    /////////////////////////////////////////////

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Reads the ad, builds the whole screen, and ends by reporting the show and arming the
        // load timeout; an invalid cache entry finishes the activity before any view is touched.
        super.onCreate(savedInstanceState);

        // 全屏、无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature and window flags are applied before setContentView, because Android
        // rejects requestWindowFeature once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 让Activity显示在锁屏上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // 看是否是横屏，设置界面布局
        orientation = getIntent().getIntExtra("orientation", 1);
        // Both layouts must provide every id looked up below, since most findViewById results are
        // used without a null check; only the GIF and web views are checked.
        setContentView(orientation == 0 ? R.layout.ad_activity_land_reward_video : R.layout.ad_activity_reward_video);

        // 取得传入缓存索引
        String cacheIndex = getIntent().getStringExtra("ad_cache_index");
        // The entry is looked up by the string passed in the intent, so a missing or expired key
        // simply ends the activity below.
        AdCacheItem cacheItem = AdUtils.getCachedAd(cacheIndex);

        // 无有效的广告数据时,直接结束掉
        if (cacheItem == null || !AdUtils.isValid(cacheItem.ad)) {
            // At this point interactionListener is still null, so the overridden finish fires no
            // close callback. Calling finish inside onCreate also means Android goes straight to
            // onDestroy without running onResume, which would otherwise read the null ad.
            finish();
            return;
        }

        // 得到广告数据
        this.ad = cacheItem.ad;
        this.interactionListener = cacheItem.getInteractionListener();
        // The creative's loadTimeout is scaled from seconds to milliseconds just below; for
        // example 5.5 becomes 5500 ms. That is the delay of message 201 at the end of onCreate,
        // which onPrepared cancels and handleMessage otherwise turns into an error report and
        // finish.
        this.downloadListener = cacheItem.getDownloadListener();

        // 得到视频加载超时时间
        final long timeout = (long) (ad.content.creatives.get(0).loadTimeout * 1000.0);

        // 取得控件
        video = (UniversalVideoView) findViewById(R.id.reward_ad_video);          // 视频ui
        loadingBar = (ProgressBar) findViewById(R.id.reward_ad_loading);         // 缓冲等待ui
        coverImage = (ImageView) findViewById(R.id.reward_ad_cover_img);         // 视频封面

        // 一秒后视频仍未准备好时显示加载动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after setup; if onPrepared has already set countdownResumable
                // the bar stays hidden, so a quick load never flashes it.
                if (!countdownResumable && loadingBar != null) {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);

        // 读秒秒数
        final int countdownArg = (int) Math.ceil(ad.content.creatives.get(0).duration);

        // 得到Playable广告页面
        playableUrl = ad.content.creatives.get(0).playableUrl;

        // 得到Playable按钮GIF
        final String playableGifUrl = ad.content.creatives.get(0).playableGifUrl;

        // 视频准备好了!
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // Cancels the pending timeout, hides the loading bar and lets the countdown run from
            // the moment the video is ready. Setting countdownResumable also lets a later onResume
            // resume the countdown when the player is not in the paused state.
            @Override
            public void onPrepared(MediaPlayer mp) {

                // 取消加载超时
                handler.removeMessages(201);

                // 关闭加载动画
                loadingBar.setVisibility(View.GONE);

                // 开始读秒
                countdownResumable = true;
                if (countDown != null) {
                    countDown.resume();
                }

                // Reapplies the stored mute choice on every prepare, covering a toggle made before
                // any player existed.
                float volume = muted ? 0f : 1f;
                mp.setVolume(volume, volume);
            }
        });

        // 视频播放完毕
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shares its path with the countdown's onFinish; whichever arrives first does the
                // work and the other hits the videoCompleted guard.
                onVideoCompleted(playableGifUrl);
            }
        });

        // 播放出错, 允许跳过
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not follow it
                // with OnCompletionListener. The skip button is the exit here, and the countdown
                // keeps running, so its onFinish can still complete the ad.
                loadingBar.setVisibility(View.GONE);
                showJumpButton();
                return true;
            }
        });

        // 填充缓存路径
        File cachePath = new File(getApplication().getCacheDir(), "ad_cache");
        // The video is played from the local file that HttpUtil maps the remote video URL to under
        // the app cache's ad_cache folder, not streamed from the URL.
        String videoLocalUrl = HttpUtil.getCachePath(cachePath, ad.content.creatives.get(0).videoUrl);

        // 视频宽高
        int width = ad.content.creatives.get(0).videoWidth;
        int height = ad.content.creatives.get(0).videoHeight;
        video.setVideoPath(videoLocalUrl);

        // 横屏时宽大于高、竖屏时宽小于高的视频全屏填充
        if (orientation == 0) {
            // The video is stretched only when its shape matches the screen. For example, 1280x720
            // in landscape gives true and FIT_XY on the cover, while 720x1280 in landscape, or a
            // square video in either mode, keeps FIT_CENTER.
            video.setFitXY(width > height);
            coverImage.setScaleType(width > height ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);

        } else {
            video.setFitXY(width < height);
            coverImage.setScaleType(width < height ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        }

        video.requestFocus();
        video.slotId = ad.slotId;
        video.uuid = ad.uuid;
        video.adxInfo = ad.adxInfo;

        countdownText = (TextView) findViewById(R.id.reward_ad_countdown);
        countdownText.setVisibility(View.VISIBLE);

        // countdownArg is the creative duration rounded up, so 14.2 seconds becomes 15 and the
        // timer runs for 15000 ms with one-second ticks.
        countDown = new CountdownTimer(countdownArg * 1000, 1000) {
            @Override
            public void onFinish() {
                // The timer ending counts as completion even if the video is still playing or
                // stalled, so the reward flow depends on the timer as well as on playback.
                onVideoCompleted(playableGifUrl);
            }

            @Override
            public void onTick(long remain) {
                if (countdownText != null) {
                    // Shows whole seconds left rounded up; remain 14500 shows 15 and remain 999
                    // shows 1, so the label never reads 0 before onFinish.
                    countdownText.setText((remain / 1000 + 1) + "");
                }
            }
        };

        // 静音按键
        muteButton = (ImageView) findViewById(R.id.reward_ad_mute);
        // muted is still false here, so the icon always starts in the unmuted state.
        muteButton.setImageResource(muted ? R.mipmap.ad_video_mute_on : R.mipmap.ad_video_mute_off);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muted = !muted;
                muteButton.setImageResource(muted ? R.mipmap.ad_video_mute_on : R.mipmap.ad_video_mute_off);
                // Before prepare, or after the player is released, mediaPlayer can be null; the
                // new value is then only stored and picked up by onPrepared.
                if (video != null && video.mediaPlayer != null) {
                    float volume = muted ? 0f : 1f;
                    video.mediaPlayer.setVolume(volume, volume);
                }
            }
        });

        // 取得广告类型
        int annType = ad.adType;

        // 取得动作按钮文字
        defaultButtonText = ad.content.creatives.get(0).actionText;
        downloadingText = ad.content.creatives.get(0).downloadingText;
        finishedText = ad.content.creatives.get(0).downloadedText;
        installText = ad.content.creatives.get(0).installedText;

        // 底部bar
        bottomBar = findViewById(R.id.reward_ad_bottom_bar);
        bottomBarApp = bottomBar.findViewById(R.id.reward_ad_bottom_bar_app);
        bottomBarInfo = bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info);
        bottomBarAction = (DownloadProgressButton) bottomBar.findViewById(R.id.reward_ad_bottom_bar_action);
        // The bottom button starts with the default action text; later text comes from the
        // download callbacks below or from onResume's install check.
        bottomBarAction.setCurrentText(defaultButtonText);


        // APK广告
        if (annType == 5) {

            // 显示图片
            ImageView icon = (ImageView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            // Type 5 gets the app row with icon, name, score and comment count; an empty icon URL
            // hides the icon instead of leaving a blank slot.
            String iconUrl = ad.content.creatives.get(0).iconUrl;
            if (TextUtils.isEmpty(iconUrl)) {
                icon.setVisibility(View.GONE);
            } else {
                HttpUtil.loadImage(iconUrl, 0, icon);
                icon.setVisibility(View.VISIBLE);
            }

            // app名字
            TextView appName = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            appName.setText(ad.content.app.appName);

            // 评分
            ImageView appScore = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            // The score is truncated before the icon lookup, so 4.7 selects the same icon as 4.
            appScore.setImageResource(AdUtils.getScoreIcon((int) ad.content.creatives.get(0).score));
            appScore.setVisibility(View.VISIBLE);

            // 评论数
            TextView appComment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            // The comment count is inserted into the ad_comment_number format string.
            appComment.setText(String.format(getString(R.string.ad_comment_number), ad.content.creatives.get(0).commentCount));

            // 下方按钮
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            // 更新按钮
            bottomBarAction.setTextCoverColor(getResources().getColor(R.color.sdk_white_color));
            bottomBarAction.setBackgroundColor(getResources().getColor(R.color.sdk_primary_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_download_bg);
            // Only type 5 resets the button to state 0 here; the other branches keep the button's
            // own initial state.
            bottomBarAction.setState(0);

        } else if (annType == 9) {

            // 图片
            ImageView icon = (ImageView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            // Types 9 to 12 reuse the app row with a bundled icon and a fixed label string, show
            // the creative's account on the second line, and hide the score.
            icon.setImageResource(R.mipmap.ad_video_app_wechat);
            icon.setVisibility(View.VISIBLE);

            // 微信号
            TextView appName = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            appName.setText(R.string.ad_video_wechat_number);

            // 评分
            ImageView appScore = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            appScore.setVisibility(View.GONE);

            // 账号
            TextView appComment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            // The account is shown as given; an empty value leaves the line blank.
            appComment.setText(ad.content.creatives.get(0).account);

            // 下方按钮
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            // 更新按钮
            bottomBarAction.setTextCoverColor(getResources().getColor(R.color.wechat_primary_color));
            bottomBarAction.setBackgroundColor(getResources().getColor(R.color.sdk_white_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_open_wechat_bg);

        } else if (annType == 10) {

            // 支付宝图文
            ImageView icon = (ImageView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            icon.setImageResource(R.mipmap.ad_video_app_alipay);
            icon.setVisibility(View.VISIBLE);

            // 支付宝图文
            TextView appName = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            appName.setText(R.string.ad_video_alipay_number);

            // 评分
            ImageView appScore = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            appScore.setVisibility(View.GONE);

            // 账号
            TextView appComment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            appComment.setText(ad.content.creatives.get(0).account);

            // 下方按钮
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            // 更新按钮
            bottomBarAction.setTextCoverColor(getResources().getColor(R.color.alipay_primary_color));
            bottomBarAction.setBackgroundColor(getResources().getColor(R.color.sdk_white_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_open_alipay_bg);

        } else if (annType == 11) {

            // QQ群
            ImageView icon = (ImageView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            icon.setImageResource(R.mipmap.ad_video_app_qq);
            icon.setVisibility(View.VISIBLE);

            // QQ群号
            TextView appName = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            appName.setText(R.string.ad_video_qq_number);

            // 评分
            ImageView appScore = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            appScore.setVisibility(View.GONE);

            // 账号
            TextView appComment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            appComment.setText(ad.content.creatives.get(0).account);

            // 下方按钮
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            // 更新按钮
            bottomBarAction.setTextCoverColor(getResources().getColor(R.color.qq_primary_color));
            bottomBarAction.setBackgroundColor(getResources().getColor(R.color.sdk_white_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_open_qq_bg);

        } else if (annType == 12) {

            // 微信公众号
            ImageView icon = (ImageView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            icon.setImageResource(R.mipmap.ad_video_app_wechat);
            icon.setVisibility(View.VISIBLE);

            // 微信公众号
            TextView appName = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name);
            appName.setText(R.string.ad_video_wepub_number);

            // 评分
            ImageView appScore = (ImageView) findViewById(R.id.reward_ad_bottom_bar_app_score);
            appScore.setVisibility(View.GONE);

            // 账号
            TextView appComment = (TextView) bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment);
            appComment.setText(ad.content.creatives.get(0).account);

            // 下方按钮
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);

            // 更新按钮
            bottomBarAction.setTextCoverColor(getResources().getColor(R.color.wechat_primary_color));
            bottomBarAction.setBackgroundColor(getResources().getColor(R.color.sdk_white_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_open_wechat_bg);

        } else {
            // 标题文字
            TextView title = (TextView) bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info_title);
            // 描述文字
            TextView description = (TextView) bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info_description);

            // 广告来源, 仅调试时显示
            String src = "(ADX)";
            // The source tag defaults to (ADX) and becomes the ad's own source when present; it is
            // only appended while the SDK reports debug mode.
            if (!TextUtils.isEmpty(ad.source)) {
                src = "(" + ad.source + ")";
            }

            // 存在描述时, 描述作标题, 标题放入描述行
            if (!TextUtils.isEmpty(ad.content.creatives.get(0).description)) {
                // When a description exists it is used as the headline, and the second line
                // becomes the ad label in parentheses followed by the title, for example
                // "(Ad)Title"; without one the title is the headline and the second line is just
                // the label.
                title.setText(ad.content.creatives.get(0).description);
                description.setText("(" + getString(R.string.ad_text)  + ")" + ad.content.creatives.get(0).title + (WNAdSdk.isDebug() ? src : ""));
            } else {
                title.setText(ad.content.creatives.get(0).title);
                description.setText("" + getString(R.string.ad_text)  + (WNAdSdk.isDebug() ? src : ""));
            }

            // 下方按钮
            bottomBarApp.setVisibility(View.GONE);
            bottomBarInfo.setVisibility(View.VISIBLE);

            // 更新按钮
            bottomBarAction.setTextCoverColor(getResources().getColor(R.color.sdk_primary_color));
            bottomBarAction.setBackgroundColor(getResources().getColor(R.color.sdk_white_color));
            bottomBarAction.setBackgroundResource(R.drawable.ad_btn_download_bg);
        }

        // 加载广告logo
        if (!TextUtils.isEmpty(ad.content.creatives.get(0).logoUrl)) {
            // The logo view keeps whatever the layout gives it when the ad has no logo URL.
            ImageView logo = (ImageView) findViewById(R.id.reward_ad_logo);
            HttpUtil.loadImage(ad.content.creatives.get(0).logoUrl, 0, logo);
        }

        // 底部栏点击事件
        bottomBar.setOnClickListener(new View.OnClickListener() {
            // A tap anywhere on the bottom bar counts as an ad click and starts the ad's action
            // through AdUtils.handleClick.
            @Override
            public void onClick(View v) {

                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }

                if (handler != null) {
                    // Drops a queued wobble so the cover button does not shake just after the user
                    // has acted.
                    handler.removeMessages(2012);
                }

                // These callbacks update only the bottom button, but they also write downloadState
                // and downloadProgress, which showCover reads if it builds the cover button later.
                AdUtils.handleClick(RewardVideoActivity.this, ad, 1, new DownloadService.DownloadListener2() {
                    @Override
                    public void onFinished(long totalBytes, String filePath, String name) {
                        // 下载完成
                        downloadState = 2;
                        if (downloadListener != null) {
                            downloadListener.onDownloadFinished(totalBytes, filePath, name);
                        }

                        if (bottomBarAction != null) {
                            bottomBarAction.setState(0);
                            bottomBarAction.setCurrentText(finishedText);
                        }
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        // 下载中
                        downloadProgress = totalBytes == 0 ? 0 : (int) (currentBytes * 100 / totalBytes);
                        if (bottomBarAction != null) {
                            bottomBarAction.setState(1);
                            bottomBarAction.setProgressText(downloadingText, downloadProgress);
                        }
                    }

                    @Override
                    public void onStarted(long totalBytes, String filePath, String name) {
                        // 下载开始
                        downloadState = 1;
                        if (downloadListener != null) {
                            downloadListener.onDownloadStarted(totalBytes, filePath, name);
                        }

                        if (bottomBarAction != null) {
                            bottomBarAction.setState(1);
                            bottomBarAction.setProgressText(downloadingText, 0);
                        }
                    }

                    @Override
                    public void onFailed(String fileName, String errMsg) {
                        // 下载出错
                        downloadState = 0;
                        downloadProgress = 0;
                        if (downloadListener != null) {
                            downloadListener.onDownloadFailed(fileName, errMsg);
                        }

                        if (bottomBarAction != null) {
                            bottomBarAction.setState(0);
                            bottomBarAction.setCurrentText(defaultButtonText);
                            bottomBarAction.setProgress(0);
                        }

                        // 下载出错Toast提示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RewardVideoActivity.this,
                                        RewardVideoActivity.this.getString(R.string.ad_notification_download_failed),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });

            }
        });

        // 顶部栏关闭按钮容器
        closeWrapper = findViewById(R.id.reward_ad_close_wrapper);
        // The wrapper and the close button both end the ad through the overridden finish, so
        // onAdClose fires either way; the wrapper is only made visible once the cover or playable
        // view is shown.
        closeWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 顶部栏关闭按钮
        closeButton = findViewById(R.id.reward_ad_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 跳过按钮
        jumpButton = findViewById(R.id.reward_ad_jump);

        // 填充封面
        String coverLocalUrl = ad.content.creatives.get(0).coverUrl;
        // The cover image is loaded now so it is ready when completion or a skip makes it visible.
        if (!TextUtils.isEmpty(coverLocalUrl)) {
            HttpUtil.loadImage(coverLocalUrl, 0, coverImage);
        }

        // 得到GIF动图按钮
        playableGif = (GifView) findViewById(R.id.ad_playable_gif);
        // Not every layout has the GIF view, hence the null check; the default image is passed as
        // the placeholder.
        if (playableGif != null && !TextUtils.isEmpty(playableGifUrl)) {
            HttpUtil.loadImage(playableGifUrl, R.mipmap.ad_video_playable_default, playableGif);
        }

        // 有Playable广告时
        playableWebView = (WebView) findViewById(R.id.ad_playable_web);
        // The playable page is loaded in the background while the video plays, and onPageFinished
        // records the finished load in playableLoaded.
        if (playableWebView != null && !TextUtils.isEmpty(playableUrl)) {

            // 设置web属性
            playableWebView.setBackgroundColor(0);
            playableWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // 标记Playable页面已加载
                    playableLoaded = true;
                    super.onPageFinished(view, url);
                }

            });

            playableWebView.getSettings().setJavaScriptEnabled(true);
            // Scripts in the page can reach the tracker bridge under the name jsTracker;
            // JavaScript is enabled on the line above so the page can call it.
            playableWebView.addJavascriptInterface(new AdTracker.JsBridge(), "jsTracker");
            playableWebView.loadUrl(playableUrl);
        }

        // 广告展示打点
        AdTracker.trackShow(ad);

        // 调用展示回调
        if (interactionListener != null) {
            // A host callback that throws is logged and ignored, so onCreate still arms the
            // timeout below.
            try { interactionListener.onAdShow(); } catch (Exception ignored) { ignored.printStackTrace();}
        }

        // 注册超时事件
        handler.sendEmptyMessageDelayed(201, timeout);
    }

    /**
     * 判断当前界面是否正在结束或已被销毁
     *
     * @return true 正在结束或已被销毁，false 仍在使用
     */
    final boolean isDestroyedOrFinishing() {
        // Operator precedence makes this isFinishing() || (API 17+ && isDestroyed()); the version
        // test short-circuits, so isDestroyed is never called on older systems, where only
        // isFinishing counts.
        return isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
    }

    @Override
    protected void onDestroy() {
        // Pending 201 and 2012 messages are removed first, so neither a late timeout nor a wobble
        // reaches a destroyed activity; then the timer is cancelled, the player released and the
        // references dropped.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (countDown != null) {
            countDown.cancel();
        }
        if (video != null) {
            video.releasePlayer();
        }

        if (coverActionButton != null) {
            coverActionButton.clearAnimation();
        }

        countDown = null;
        video = null;
        ad = null;
        coverLayout = null;
        interactionListener = null;
        downloadListener = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Player state 3 is playing: playback and countdown are paused in place. In any other
        // state, for example still preparing, the player is stopped and reset so that onResume's
        // startPlayback begins it again. Player exceptions are swallowed so onPause always
        // finishes.
        if (!videoCompleted && !interrupted) {
            // 3-播放中
            if (video.getCurrentState() == 3) {
                try {
                    video.pausePlayback();
                } catch (Exception ignored) {}
                if (countDown != null) {
                    countDown.pause();
                }
            } else {
                try {
                    if (video.mediaPlayer != null) {
                        video.mediaPlayer.stop();
                        video.mediaPlayer.reset();
                    }
                } catch (Exception ignored) {}
                if (countDown != null) {
                    countDown.pause();
                }
            }
        }

        // Reports how long the screen was visible since the last resume, with 0 as the second
        // argument. For example, a resume at time 1000 and a pause at 31000 report 30000. After
        // finish has reset lastTimestamp, the pause that follows reports nothing.
        if (lastTimestamp != 0) {
            AdTracker.trackDuration(orientation == 0 ? 1 : 0, 0, System.currentTimeMillis() - lastTimestamp);
        }
        lastTimestamp = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        // The requested orientation is set again on every resume, before super.onResume, so the
        // screen returns to the orientation of the chosen layout.
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        // Player state 4 is paused: playback and countdown resume together. Otherwise the
        // countdown resumes only after onPrepared, and startPlayback restarts a player that
        // onPause stopped and reset.
        if (!videoCompleted && !interrupted) {
            // 4-已暂停
            if (video.getCurrentState() == 4) {
                try {
                    video.resumePlayback();
                } catch (Exception ignored) {}
                if (countDown != null) {
                    countDown.resume();
                }
            } else {
                if (countDown != null && countdownResumable) {
                    countDown.resume();
                }
                try {
                    video.startPlayback();
                } catch (Exception ignored) {}
            }
        }

        int annType = ad.adType;
        // With no app info the package name is empty, and the APK looked for is <package>.apk
        // under ad_cache in the external cache folder.
        String pkgName = ad.content.app == null ? "" : ad.content.app.packageName;
        File cacheDir = new File(getBaseContext().getExternalCacheDir(), "ad_cache");
        File apkFile = new File(cacheDir, pkgName + ".apk");

        // APK广告
        if (annType == 5) {
            // An installed package wins over a downloaded APK; if neither is found, downloadState
            // keeps whatever the download callbacks last set.
            if (PackageUtils.isInstalled(this, pkgName)) {
                downloadState = 3;
                if (bottomBarAction != null) {
                    bottomBarAction.setCurrentText(installText);
                }

                if (coverActionButton != null) {
                    coverActionButton.setCurrentText(installText);
                }
            } else if (apkFile.exists()) {
                downloadState = 2;
                if (bottomBarAction != null) {
                    bottomBarAction.setCurrentText(finishedText);
                }

                if (coverActionButton != null) {
                    coverActionButton.setCurrentText(finishedText);
                }
            }

            // The state is copied onto the ad before exposure type 0 is reported; that report is
            // sent on every resume until completion, and only for type 5.
            ad.downloadState = downloadState;
            if (!videoCompleted) AdTracker.trackExposure(ad, 0);
        }

        if (lastTimestamp != 0) {
            AdTracker.trackDuration(orientation == 0 ? 1 : 0, 1, System.currentTimeMillis() - lastTimestamp);
        }
        lastTimestamp = System.currentTimeMillis();
    }

    /////////////////////////////////////////////
    ///   通用方法   ///
    /////////////////////////////////////////////

    /**
     * 视频播放完毕: 展示Playable或封面, 回调并上报完成事件
     *
     * @param gifUrl Playable按钮GIF地址
     */
    final void onVideoCompleted(String gifUrl) {
        // Keeps the completion work to a single run and skips it while the activity is going away;
        // the skip button sets the same flag, so skipping never reaches the reward or report code
        // below.
        if (isDestroyedOrFinishing() || videoCompleted) {
            return;
        }

        // 视频播放完成打标记
        videoCompleted = true;

        // 有Playable广告时展示Playable, 否则展示封面
        if (playableWebView != null && !TextUtils.isEmpty(playableUrl) && !TextUtils.isEmpty(gifUrl)) {
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }

            // The container is looked up and wired once; later calls reuse it.
            if (playableContainer == null) {
                playableContainer = (FrameLayout) findViewById(R.id.reward_ad_playable);

                // GIF尚未加载出内容时使用默认图
                if (playableGif != null && playableGif.movie == null && playableGif.bitmap == null) {
                    playableGif.setImageResource(R.mipmap.ad_video_playable_default);
                }

                final View playableCover = playableContainer.findViewById(R.id.ad_playable_cover);
                playableCover.setVisibility(View.VISIBLE);

                // Playable曝光打点
                AdTracker.trackExposure(ad, 2);

                // The overlay sits above the web page: tapping the container just hides it, while
                // its action button also counts as an ad click.
                playableContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playableCover.setVisibility(View.GONE);
                    }
                });
                playableContainer.findViewById(R.id.ad_playable_cover_action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interactionListener != null) {
                            interactionListener.onAdClick();
                        }
                        playableContainer.findViewById(R.id.ad_playable_cover).setVisibility(View.GONE);
                    }
                });
            }

            // Runs only while the container is still GONE, so the top and bottom bars are hidden
            // and the close control is shown just once.
            if (playableContainer != null && playableContainer.getVisibility() == View.GONE) {
                countdownText.setVisibility(View.GONE);
                muteButton.setVisibility(View.GONE);
                findViewById(R.id.reward_ad_mute_word).setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                playableContainer.setVisibility(View.VISIBLE);
                closeWrapper.setVisibility(View.VISIBLE);
            }
        } else {
            showCover();
        }

        // Because of the guard above, the host receives onVideoComplete at most once per activity.
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
        }

        // 请求奖励回调地址
        AdData data = ad;
        // One timestamp serves as ctime on every reward request and as the time of the completion
        // report.
        long currentTimeMillis = System.currentTimeMillis();
        if (data != null && data.content != null && data.content.app != null) {
            List<String> rewardUrls = data.content.app.rewardUrls;
            String userId = data.userId;
            String mediaExtra = data.mediaExtra;
            if (rewardUrls != null && rewardUrls.size() != 0) {
                for (String rewardUrl : rewardUrls) {
                    // Parameters are appended with an ampersand, so each reward URL must already
                    // carry a query string. For example, base?k=1 with user "a b" becomes
                    // base?k=1&ctime=123456&userId=a%20b. Responses and failures are ignored, with
                    // no retry.
                    String url = rewardUrl + "&ctime=" + currentTimeMillis;
                    if (!TextUtils.isEmpty(userId)) {
                        url = url + "&userId=" + Uri.encode(userId);
                    }
                    if (!TextUtils.isEmpty(mediaExtra)) {
                        url = url + "&mediaExtra=" + Uri.encode(mediaExtra);
                    }
                    HttpUtil.get(url, SdkInfo.getInstance().getUserAgent(), new HttpUtil.Callback() {
                        @Override
                        public void onSuccess(String response) {
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    });
                }
            }
        }

        // 上报视频播放完成事件
        if (AdUtils.isValid(data)) {
            Map<String, String> params = new HashMap<>();
            params.put("slot_id", data.slotId);
            params.put("uuid", data.uuid);
            params.put("video_url", data.content.creatives.get(0).videoUrl);
            params.put("video_duration", String.valueOf((long) data.content.creatives.get(0).duration));
            params.put("adx_info", data.adxInfo);
            ReportHandler.onEvent("video_complete", params, currentTimeMillis);
        }
    }

    /**
     * 显示跳过按钮
     */
    final void showJumpButton() {
        // The skip button is wired only here, after a playback error. Pressing it marks the video
        // done and cancels the countdown before showing the cover, so the complete callback,
        // reward requests and completion report never run for a skipped ad.
        if (jumpButton != null) {
            jumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳过视频, 直接展示封面
                    videoCompleted = true;
                    if (countDown != null) {
                        countDown.cancel();
                    }
                    if (video != null) {
                        video.pausePlayback();
                    }
                    showCover();
                }
            });
            jumpButton.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("WeakerAccess")
    final void showCover() {

        // 显示视频封面
        if (coverImage != null) {
            coverImage.setVisibility(View.VISIBLE);
        }

        // 显示封面信息
        if (coverLayout == null) {

            // 取得广告类型
            int annType = ad.adType;

            // 取得视频封面layout
            coverLayout = (RelativeLayout)findViewById(R.id.reward_ad_cover);

            // 应用信息表示
            coverAppView = coverLayout.findViewById(R.id.reward_ad_cover_app);

            // 非应用信息表示
            coverInfoView = coverLayout.findViewById(R.id.reward_ad_cover_info);

            // 得到封面按钮
            coverActionButton = (DownloadProgressButton) coverLayout.findViewById(R.id.reward_ad_cover_action);
            // Starts with the default text; the type 5 branch then replaces it according to
            // downloadState.
            coverActionButton.setCurrentText(defaultButtonText);

            // 封面曝光打点
            AdTracker.trackExposure(ad, 1);

            // APK广告
            if (annType == 5) {

                // 显示图片
                ImageView icon = (ImageView) coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                String iconUrl = ad.content.creatives.get(0).iconUrl;
                if (TextUtils.isEmpty(iconUrl)) {
                    icon.setVisibility(View.GONE);
                } else {
                    HttpUtil.loadImage(iconUrl, 0, icon);
                }

                // app名字
                TextView appName = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                appName.setText(ad.content.app.appName);

                // 评分
                ImageView appScore = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                appScore.setImageResource(AdUtils.getScoreIcon((int) ad.content.creatives.get(0).score));
                appScore.setVisibility(View.VISIBLE);

                // 评论数
                TextView appComment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                appComment.setText(String.format(getString(R.string.ad_comment_number), ad.content.creatives.get(0).commentCount));


                // app
                coverAppView.setVisibility(View.VISIBLE);

                // 更新按钮
                if (downloadState == 3) {
                    coverActionButton.setCurrentText(installText);
                    coverActionButton.setState(0);
                } else if (downloadState == 2) {
                    coverActionButton.setCurrentText(finishedText);
                    coverActionButton.setState(0);
                } else if (downloadState == 1) {
                    coverActionButton.setProgressText(downloadingText, downloadProgress);
                    coverActionButton.setState(1);
                } else {
                    coverActionButton.setState(0);
                }
                coverActionButton.setTextCoverColor(getResources().getColor(R.color.sdk_white_color));
                coverActionButton.setBackgroundColor(getResources().getColor(R.color.sdk_primary_color));

            } else if (annType == 9) {

                // 图片
                ImageView icon = (ImageView) coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                icon.setImageResource(R.mipmap.ad_video_app_wechat);

                // 微信号
                TextView appName = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                // For types 9 to 12 the account follows the label on the name line, and the
                // creative's description takes the second line.
                appName.setText("" + getResources().getString(R.string.ad_video_wechat_number) + " " + ad.content.creatives.get(0).account);

                // 评分
                ImageView appScore = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                appScore.setVisibility(View.GONE);

                // 描述
                TextView appComment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                appComment.setText(ad.content.creatives.get(0).description);

                // app
                coverAppView.setVisibility(View.VISIBLE);

                // 微信
                coverActionButton.setBackgroundColor(getResources().getColor(R.color.wechat_primary_color));

            } else if (annType == 10) {

                // 图片
                ImageView icon = (ImageView) coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                icon.setImageResource(R.mipmap.ad_video_app_alipay);

                // 支付宝账号
                TextView appName = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                appName.setText("" + getResources().getString(R.string.ad_video_alipay_number) + " " + ad.content.creatives.get(0).account);

                // 评分
                ImageView appScore = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                appScore.setVisibility(View.GONE);

                // 描述
                TextView appComment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                appComment.setText(ad.content.creatives.get(0).description);

                // app
                coverAppView.setVisibility(View.VISIBLE);

                // 支付宝
                coverActionButton.setBackgroundColor(getResources().getColor(R.color.alipay_primary_color));

            } else if (annType == 11) {

                // 图片
                ImageView icon = (ImageView) coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                icon.setImageResource(R.mipmap.ad_video_app_qq);

                // QQ群号
                TextView appName = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                appName.setText("" + getResources().getString(R.string.ad_video_qq_number) + " " + ad.content.creatives.get(0).account);

                // 评分
                ImageView appScore = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                appScore.setVisibility(View.GONE);

                // 描述
                TextView appComment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                appComment.setText(ad.content.creatives.get(0).description);

                // app
                coverAppView.setVisibility(View.VISIBLE);

                // QQ
                coverActionButton.setBackgroundColor(getResources().getColor(R.color.qq_primary_color));

            } else if (annType == 12) {

                // 图片
                ImageView icon = (ImageView) coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                icon.setImageResource(R.mipmap.ad_video_app_wechat);

                // 微信公众号
                TextView appName = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_name);
                appName.setText("" + getResources().getString(R.string.ad_video_wepub_number) + " " + ad.content.creatives.get(0).account);

                // 评分
                ImageView appScore = (ImageView) findViewById(R.id.reward_ad_cover_app_score);
                appScore.setVisibility(View.GONE);

                // 描述
                TextView appComment = (TextView) coverLayout.findViewById(R.id.reward_ad_cover_app_comment);
                appComment.setText(ad.content.creatives.get(0).description);

                // app
                coverAppView.setVisibility(View.VISIBLE);

                // 微信公众号
                coverActionButton.setBackgroundColor(getResources().getColor(R.color.wechat_primary_color));

            } else {
                // app
                coverAppView.setVisibility(View.GONE);

                // 非app
                coverInfoView.setVisibility(View.VISIBLE);

                // 引导文字
                TextView appInfo = (TextView) coverInfoView.findViewById(R.id.reward_ad_cover_info_detail);
                // The single info line falls back to the title when the description is empty.
                String info = TextUtils.isEmpty(ad.content.creatives.get(0).description) ? ad.content.creatives.get(0).title : ad.content.creatives.get(0).description;
                appInfo.setText(info);

                // 图文
                coverActionButton.setBackgroundColor(getResources().getColor(R.color.sdk_primary_color));
            }


            // The wobble loops: when it ends while nothing is downloading, message 2012 is queued
            // for 3 s later and handleMessage starts it again. A click removes the queued message,
            // and once a download starts, the next end no longer queues one.
            wobbleAnimation = AnimationUtils.loadAnimation(this, R.anim.wobble);
            wobbleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (downloadState == 0) {
                        handler.sendEmptyMessageDelayed(2012, 3000);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Type 5 wobbles only when nothing has been downloaded or installed; other types
            // always wobble.
            if (annType != 5 || downloadState == 0) {
                coverActionButton.startAnimation(wobbleAnimation);
            }

            // 封面点击
            coverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }

                    if (handler != null) {
                        handler.removeMessages(2012);
                    }

                    // Same download handling as the bottom bar, but it drives the cover button;
                    // both write the shared state fields.
                    AdUtils.handleClick(RewardVideoActivity.this, ad, 1, new DownloadService.DownloadListener2() {
                        @Override
                        public void onFinished(long totalBytes, String filePath, String name) {
                            // 下载完成
                            downloadState = 2;
                            if (downloadListener != null) {
                                downloadListener.onDownloadFinished(totalBytes, filePath, name);
                            }

                            if (coverActionButton != null) {
                                coverActionButton.setState(0);
                                coverActionButton.setCurrentText(finishedText);
                            }
                        }

                        @Override
                        public void onProgress(long currentBytes, long totalBytes) {
                            // 下载中
                            downloadProgress = totalBytes == 0 ? 0 : (int) (currentBytes * 100 / totalBytes);
                            if (coverActionButton != null) {
                                coverActionButton.setState(1);
                                coverActionButton.setProgressText(downloadingText, downloadProgress);
                            }
                        }

                        @Override
                        public void onStarted(long totalBytes, String filePath, String name) {
                            // 下载开始
                            downloadState = 1;
                            if (downloadListener != null) {
                                downloadListener.onDownloadStarted(totalBytes, filePath, name);
                            }

                            if (coverActionButton != null) {
                                coverActionButton.setState(1);
                                coverActionButton.setProgressText(downloadingText, 0);
                            }
                        }

                        @Override
                        public void onFailed(String fileName, String errMsg) {
                            // 下载出错
                            downloadState = 0;
                            downloadProgress = 0;
                            if (downloadListener != null) {
                                downloadListener.onDownloadFailed(fileName, errMsg);
                            }

                            if (coverActionButton != null) {
                                coverActionButton.setState(0);
                                coverActionButton.setCurrentText(defaultButtonText);
                                coverActionButton.setProgress(0);
                            }

                            // 下载出错Toast提示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RewardVideoActivity.this,
                                            RewardVideoActivity.this.getString(R.string.ad_notification_download_failed),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                }
            });
        }

        // 取消读秒、mute按钮和底部栏, 显示封面和关闭按钮
        if (coverLayout != null && coverLayout.getVisibility() == View.GONE) {
            // Runs only while the cover is still GONE: hides the countdown, mute controls and
            // bottom bar, then shows the cover and the close control.
            countdownText.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            findViewById(R.id.reward_ad_mute_word).setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);

            coverLayout.setVisibility(View.VISIBLE);
            closeWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // 201-视频加载超时
        if (msg.what == 201) {
            // Load timeout: reports the error, tells the user, and finishes, which also fires
            // onAdClose.
            AdTracker.trackError(ad, 60012, "视频加载超时");
            Toast.makeText(RewardVideoActivity.this, getString(R.string.ad_video_timeout), Toast.LENGTH_LONG).show();
            finish();

        // 2012-封面按钮再次摇头
        } else if (msg.what == 2012) {

            if (coverActionButton != null && wobbleAnimation != null) {
                coverActionButton.startAnimation(wobbleAnimation);
            }
        }
    }

    @Override
    public void finish() {

        // 调用关闭回调
        if (interactionListener != null) {
            // The host is told about the close before super.finish; an exception it throws is
            // logged and ignored.
            try { interactionListener.onAdClose(); } catch (Exception ignored) { ignored.printStackTrace();}
        }

        super.finish();
        // Clearing the timestamp stops the onPause that follows finish from reporting a visible
        // duration.
        lastTimestamp = 0;
    }

    /**
     * Back is swallowed, so the close controls, the load timeout or an early invalid ad are the
     * only ways this screen ends itself.
     */
    @Override
    public void onBackPressed() {
        // ignore back
    }
}
