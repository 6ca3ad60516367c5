/*
 * Keeps SDK settings in static fields shared by the whole process and derives device details from
 * the platform on request. init must run before getContext, getDeviceId, getDeviceUuid or getGuid,
 * because those read the stored context. The string settings start as empty strings, and a null
 * token or oaid is stored as an empty string.
 */
package com.mellalix.novelsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

/**
 * SDK设置: 宿主应用在打开SDK前调用init(), 页面通过Beiyin读取
 */
public class BYConfig {

    /**
     * 页面发放金币时通知宿主应用
     */
    public interface GoldListener {
        void onObtainGold(float gold, String desc);
    }

    private static Context context;
    private static String appId = "";
    private static String userToken = "";
    private static String oaid = "";
    private static GoldListener goldListener;

    public static void init(Context ctx, String id, String token) {
        // Only the application context is kept, so the static field does not hold on to an
        // Activity.
        context = ctx.getApplicationContext();
        appId = id;
        userToken = token == null ? "" : token;
    }

    public static void setOaid(String id) {
        oaid = id == null ? "" : id;
    }

    public static void setGoldListener(GoldListener listener) {
        goldListener = listener;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static String getOaid() {
        return oaid;
    }

    public static boolean isDebug() {
        return false;
    }

    public static GoldListener getGoldListener() {
        return goldListener;
    }

    public static String getSdkVersion() {
        return "1.0.0";
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceId() {
        // ANDROID_ID can be null. It is turned into an empty string so callers never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceUuid() {
        // This is a name-based UUID built from the ID's bytes, so the same ID always gives the
        // same UUID. getBytes uses the platform's default charset.
        return UUID.nameUUIDFromBytes(getDeviceId().getBytes()).toString();
    }

    /**
     * 本机安装后首次生成并保存的GUID
     */
    public static String getGuid() {
        // The GUID is generated once from a random UUID and cached in a private preferences file,
        // so it lasts until the app's data is cleared. apply writes in the background, but the
        // next read already sees the new value.
        SharedPreferences sp = context.getSharedPreferences("bysdk", Context.MODE_PRIVATE);
        String guid = sp.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            sp.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}
