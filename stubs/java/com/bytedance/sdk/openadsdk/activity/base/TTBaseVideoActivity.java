// Stand-in for the Pangle (Toutiao) SDK's video activity base (com.bytedance.sdk.openadsdk.activity.base.TTBaseVideoActivity);
// the adapters only test for it.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTBaseVideoActivity extends Activity {
}
