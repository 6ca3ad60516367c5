package com.evmelin.appdevcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置（SharedPreferences 文件 appdevcore_prefer）
 */
public class PreferencesUtil {

    private static final String FILE = "appdevcore_prefer";
    private Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    private SharedPreferences sp() {
        return mContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp().getString(key, null);
    }

    public void saveString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }
}
