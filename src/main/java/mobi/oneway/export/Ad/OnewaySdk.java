package mobi.oneway.export.Ad;

import android.content.Context;

/**
 * Entry of the Oneway SDK: configured once with the app id.
 */
public class OnewaySdk {
    private static String appId;
    private static boolean debugMode;

    public static void configure(Context ctx, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
