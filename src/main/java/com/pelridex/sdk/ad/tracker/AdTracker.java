/*
 * Turns ad events into named reports for ReportHandler.onEvent, each stamped with the current
 * wall-clock time. The ad events start from the ad's slot, uuid and adx fields and add their own
 * keys. The duration event carries only its three numbers.
 */
package com.pelridex.sdk.ad.tracker;

import com.pelridex.sdk.ad.model.AdData;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告打点
 */
public class AdTracker {

    /**
     * Playable页面的JS接口 "jsTracker"
     */
    public static class JsBridge {
    }

    /**
     * A null ad gives an empty map, and field values may be null, which HashMap accepts. A fresh
     * map on each call stops added keys from leaking between events.
     */
    private static Map<String, String> params(AdData ad) {
        Map<String, String> params = new HashMap<>();
        if (ad != null) {
            params.put("slot_id", ad.slotId);
            params.put("uuid", ad.uuid);
            params.put("adx_info", ad.adxInfo);
        }
        return params;
    }

    public static void trackShow(AdData ad) {
        ReportHandler.onEvent("ad_show", params(ad), System.currentTimeMillis());
    }

    // where: 0-底部栏, 1-封面, 2-Playable
    public static void trackExposure(AdData ad, int where) {
        Map<String, String> params = params(ad);
        // where is stored as text, for example 2 becomes "2".
        params.put("where", String.valueOf(where));
        ReportHandler.onEvent("ad_exposure", params, System.currentTimeMillis());
    }

    // orientation: 1-横屏, 0-竖屏; action: 0-暂停, 1-恢复
    public static void trackDuration(int orientation, int action, long duration) {
        Map<String, String> params = new HashMap<>();
        params.put("orientation", String.valueOf(orientation));
        params.put("action", String.valueOf(action));
        params.put("duration", String.valueOf(duration));
        ReportHandler.onEvent("ad_duration", params, System.currentTimeMillis());
    }

    public static void trackError(AdData ad, int code, String message) {
        Map<String, String> params = params(ad);
        params.put("code", String.valueOf(code));
        // The message goes in as given, so a null message is stored as null.
        params.put("message", message);
        ReportHandler.onEvent("ad_error", params, System.currentTimeMillis());
    }
}
