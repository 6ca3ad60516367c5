/*
 * Reads Android runtime and app environment facts: the running Application and a non-paused
 * Activity through reflection on the hidden ActivityThread class, plus package name, version code
 * and several filesystem paths. Every method catches its own errors and returns null, an empty
 * string or 0 rather than throwing, and string results are trimmed.
 */
package com.welvarix.sys.ces.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.ArrayMap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AndroidEnvUtil {

    /**
     * 返回第一个未暂停的 Activity，activity保存在Activityrecord里.
     */
    public static Activity getCurrentActivity() {

        Activity currentActivity = null;
        try {
            //获取主线程对象
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null target.
            Method currentActivityThread = activityThreadClazz.getMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);
            Field activitiesField = activityThreadClazz.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities;
            // mActivities is a HashMap before KitKat and an ArrayMap from KitKat on; both casts
            // land in the common Map type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                activities = (HashMap) activitiesField.get(activityThread);
            } else {
                activities = (ArrayMap) activitiesField.get(activityThread);
            }

            if (activities.size() < 1) {
                return null;
            }
            // Takes the activity of the first record whose paused flag is false, in the map's
            // iteration order; if every record is paused, the result stays null.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentActivity;

    }


    public static String getPackageName(Context context) {
        try {
            String name = context.getPackageName();
            if ( name== null) {
                return "";
            } else {
                return name.trim();
            }
        } catch (Throwable exc) {
        }
        return "";
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package lookup throws, for example a NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable exc) {
        }
        return 0;
    }
    public static Application getCurrentApplication() {
        try {
            final Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // Calls the static currentApplication method; SdkSignature uses this result as its
            // fallback context, so a null here propagates into its catch.
            final Method method = activityThread.getMethod("currentApplication");
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Throwable e) {
        }
        return null;
    }

    public static String getExternalStoragePath() {
        try {
            // Missing or unreadable external storage ends in the catch and gives an empty string.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (path == null) {
                return "";
            } else {
                return path.trim();
            }
        } catch (Throwable exc) {
        }
        return "";
    }


    public static String getFilesDirPath(Context context) {
        try {
            String path = context.getFilesDir().getAbsolutePath();
            if (path == null) {
                return "";
            } else {
                return path.trim();
            }
        } catch (Throwable exc) {
        }
        return "";
    }
    public static String getDataDirPath() {
        try {
            // The data directory is device-wide, so no Context is needed, unlike getFilesDirPath.
            String path = Environment.getDataDirectory().getPath();
            if (path == null) {
                return "";
            } else {
                return path.trim();
            }
        } catch (Throwable exc) {
        }
        return "";
    }


    public static String getSourceDirPath(Context context) {
        try {
            // sourceDir is the filesystem path of the installed package archive.
            String path = context.getApplicationInfo().sourceDir;
            if (path == null) {
                return "";
            } else {
                return path.trim();
            }
        } catch (Throwable exc) {
        }
        return "";
    }
}
