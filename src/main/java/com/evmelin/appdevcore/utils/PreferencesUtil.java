/*
 * Wraps PreferenceUtils for string and boolean settings, using a context given through setContext,
 * which must be called before any read or write. getString returns null for a missing key, while
 * getBoolean uses the caller's default.
 */
package com.evmelin.appdevcore.utils;

import android.content.Context;

import com.tools.code.utils.PreferenceUtils;

/**
 * 应用配置（存取交给 PreferenceUtils）
 */
public class PreferencesUtil {

    private Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    public String getString(String key) {
        return PreferenceUtils.getPrefString(mContext, key, null);
    }

    public void saveString(String key, String value) {
        PreferenceUtils.setPrefString(mContext, key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtils.getPrefBoolean(mContext, key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        PreferenceUtils.setPrefBoolean(mContext, key, value);
    }
}
