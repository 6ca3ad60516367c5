package com.tools.code.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	public static final String PERSON_PREFERENCES = "prefer_cache_v6";
	public static final String USERINFO = "userinfo";

	public static String getPrefString(Context context, String key, String defValue) {
		return context.getSharedPreferences(PERSON_PREFERENCES,
				Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		context.getSharedPreferences(PERSON_PREFERENCES, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, String key,
			boolean defValue) {
		return context.getSharedPreferences(PERSON_PREFERENCES,
				Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static boolean hasKey(Context context, String objName) {
		return context.getSharedPreferences(PERSON_PREFERENCES,
				Context.MODE_PRIVATE).contains(objName);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		context.getSharedPreferences(PERSON_PREFERENCES, Context.MODE_PRIVATE)
				.edit().putBoolean(key, value).commit();
	}

	public static void setPrefInt(Context context, String key, int value) {
		context.getSharedPreferences(PERSON_PREFERENCES, Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

	public static int getPrefInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(PERSON_PREFERENCES,
				Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void setPrefFloat(Context context, String key, float value) {
		context.getSharedPreferences(PERSON_PREFERENCES, Context.MODE_PRIVATE)
				.edit().putFloat(key, value).commit();
	}

	public static float getPrefFloat(Context context, String key,
			float defValue) {
		return context.getSharedPreferences(PERSON_PREFERENCES,
				Context.MODE_PRIVATE).getFloat(key, defValue);
	}

	public static void setSettingLong(Context context, String key, long value) {
		context.getSharedPreferences(PERSON_PREFERENCES, Context.MODE_PRIVATE)
				.edit().putLong(key, value).commit();
	}

	public static long getPrefLong(Context context, String key, long defValue) {
		return context.getSharedPreferences(PERSON_PREFERENCES,
				Context.MODE_PRIVATE).getLong(key, defValue);
	}

	/**
	 * 用于清除选择的SharedPreference存储的数据
	 */
	public static void clearPreference(Context context,
			SharedPreferences preference) {
		SharedPreferences.Editor editor = preference.edit();
		editor.clear();
		editor.commit();
	}

}
