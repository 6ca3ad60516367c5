// Stand-in for the GDT (Tencent ads) SDK's ad activity (com.qq.e.ads.ADActivity); the adapters only test for it.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
