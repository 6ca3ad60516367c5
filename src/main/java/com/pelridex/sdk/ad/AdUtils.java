/*
 * Keeps ads in a process-wide cache under increasing index strings, checks that an ad's first
 * creative has a video URL, maps scores to star images and handles clicks. handleClick reports the
 * click first. For adType 5 with app info it launches the installed package, opens a cached APK or
 * starts a download to that cache path. Other ads copy the creative's account text to the
 * clipboard and open its click URL, and failures during these steps are dropped.
 */
package com.pelridex.sdk.ad;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.pelridex.sdk.R;
import com.pelridex.sdk.ad.component.DownloadService;
import com.pelridex.sdk.ad.model.AdCacheItem;
import com.pelridex.sdk.ad.model.AdData;
import com.pelridex.sdk.ad.tracker.ReportHandler;
import com.pelridex.sdk.ad.utils.PackageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告缓存与点击处理
 */
public class AdUtils {
    /**
     * This class never removes entries, so an index stays valid for as long as the process runs.
     */
    private static final Map<String, AdCacheItem> cache = new HashMap<>();
    private static int lastIndex;
    private static final int[] SCORE_ICONS = {R.drawable.ad_score_0, R.drawable.ad_score_1, R.drawable.ad_score_2,
            R.drawable.ad_score_3, R.drawable.ad_score_4, R.drawable.ad_score_5};

    /**
     * 放入缓存, 返回缓存索引
     */
    public static synchronized String cacheAd(AdCacheItem item) {
        // Pre-increment makes the first index "1"; both cache methods synchronize on the class, so
        // concurrent puts get distinct indexes.
        String index = String.valueOf(++lastIndex);
        cache.put(index, item);
        return index;
    }

    public static synchronized AdCacheItem getCachedAd(String index) {
        return index == null ? null : cache.get(index);
    }

    public static boolean isValid(AdData ad) {
        // Checks only the first creative, which must have a non-empty videoUrl.
        return ad != null && ad.content != null && ad.content.creatives != null && !ad.content.creatives.isEmpty()
                && !TextUtils.isEmpty(ad.content.creatives.get(0).videoUrl);
    }

    /**
     * 评分(0-5)对应的星级图
     */
    public static int getScoreIcon(int score) {
        // Clamps scores outside 0 to 5: -2 gives ad_score_0 and 7 gives ad_score_5.
        return SCORE_ICONS[Math.max(0, Math.min(5, score))];
    }

    /**
     * 点击: APK广告打开已安装的应用, 安装已下载的APK或开始下载; 其他广告复制账号并打开落地页
     */
    public static void handleClick(Activity activity, AdData ad, int from, DownloadService.DownloadListener2 listener) {
        // The ad must pass isValid first, because content and the first creative are read before
        // the try block.
        AdData.Creative creative = ad.content.creatives.get(0);
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", ad.slotId);
        params.put("uuid", ad.uuid);
        params.put("from", String.valueOf(from));
        ReportHandler.onEvent("ad_click", params, System.currentTimeMillis());
        // Any exception in the click actions, such as no activity to handle an intent or no launch
        // intent for the package, is caught and ignored.
        try {
            if (ad.adType == 5 && ad.content.app != null) {
                String pkg = ad.content.app.packageName;
                // The cached-APK check and the download target share one path, external
                // cache/ad_cache/<package>.apk, so a finished download is found on the next click.
                File apk = new File(new File(activity.getExternalCacheDir(), "ad_cache"), pkg + ".apk");
                if (PackageUtils.isInstalled(activity, pkg)) {
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(pkg));
                } else if (apk.exists()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    }
                    activity.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive"));
                } else {
                    // The listener is passed on to DownloadService along with the target path.
                    DownloadService.start(activity, creative.clickUrl, apk.getPath(), listener);
                }
                return;
            }
            // The account is copied before the URL opens, so it is already on the clipboard when
            // the page appears.
            if (!TextUtils.isEmpty(creative.account)) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("account", creative.account));
            }
            if (!TextUtils.isEmpty(creative.clickUrl)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(creative.clickUrl)));
            }
        } catch (Exception ignored) {
        }
    }
}
