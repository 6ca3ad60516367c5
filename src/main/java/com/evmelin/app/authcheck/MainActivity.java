/*
 * Runs the remote authorization check when the activity is created, using the default credentials;
 * a denial closes the activity and network errors are ignored.
 */
package com.evmelin.app.authcheck;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doCheckAuthByEvmelin();
    }

    private void doCheckAuthByEvmelin() {
        CheckAuthUtil checkAuthUtil = new CheckAuthUtil(this);
        checkAuthUtil.checkAuth("YOUR_APP_KEY", new CheckAuthUtil.AuthResultListener() {
            @Override
            public void onSuccess() {
                //判断通过，在这里写你的主逻辑
            }

            @Override
            public void onForbided() {
                // Runs only after the user taps the denial alert, so the activity stays visible
                // until then.
                finish();
            }

            @Override
            public void onNetError() {
            }
        });
    }
}
