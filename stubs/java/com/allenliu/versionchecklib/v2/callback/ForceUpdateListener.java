// Stand-in for AllenVersionChecker's v2.callback.ForceUpdateListener: a forced update was not taken here.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
