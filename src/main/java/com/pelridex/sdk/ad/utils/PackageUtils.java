/*
 * Reports whether a package is installed by asking PackageManager for its info. Any exception,
 * such as NameNotFoundException for an unknown name, gives false.
 */
package com.pelridex.sdk.ad.utils;

import android.content.Context;

public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
