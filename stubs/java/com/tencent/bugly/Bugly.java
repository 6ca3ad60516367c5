// Stand-in for Tencent Bugly (crash report and upgrade service; the served 1.4.5 aar fails bytecode verification here).
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
