// Stand-in for the Getui push SDK's logger com.igexin.b.a.c.b (writes to the Android log).
package com.igexin.b.a.c;

import android.util.Log;

public class b {
    public static void a(String msg) {
        Log.d("GTPush", msg);
    }
}
