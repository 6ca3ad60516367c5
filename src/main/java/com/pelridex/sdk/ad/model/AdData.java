/*
 * Plain data holder with public fields for one ad: its tracking identifiers, the type and
 * download-state codes, and a Content with the creative list and app details. Nothing is
 * validated, so any field or nested object may be null.
 */
package com.pelridex.sdk.ad.model;

import java.util.List;

/**
 * One ad as the ad service hands it over.
 */
public class AdData {
    public String slotId;
    public String uuid;
    public String adxInfo;
    public String source;
    public String userId;
    public String mediaExtra;
    // 5-APK, 9-微信号, 10-支付宝, 11-QQ群, 12-微信公众号, 其他-图文
    public int adType;
    // 0-尚未下载, 1-下载中, 2-下载完成, 3-已安装
    public int downloadState;
    public Content content;

    /**
     * Groups the list of creatives with the app being advertised.
     */
    public static class Content {
        public List<Creative> creatives;
        public App app;
    }

    /**
     * Media addresses, texts and button labels for one creative. The sizes, score and counts are
     * kept as given.
     */
    public static class Creative {
        public double loadTimeout;      // 秒
        public double duration;         // 秒
        public double score;
        public int commentCount;
        public int videoWidth;
        public int videoHeight;
        public String videoUrl;
        public String coverUrl;
        public String iconUrl;
        public String logoUrl;
        public String title;
        public String description;
        public String account;
        public String clickUrl;         // 落地页, APK广告时为下载地址
        public String actionText;
        public String downloadingText;
        public String downloadedText;
        public String installedText;
        public String playableUrl;
        public String playableGifUrl;
    }

    /**
     * Names the advertised app and package, with a list of reward addresses.
     */
    public static class App {
        public String appName;
        public String packageName;
        public List<String> rewardUrls;
    }
}
