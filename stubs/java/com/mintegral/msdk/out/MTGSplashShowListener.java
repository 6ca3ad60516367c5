// Stand-in for the Mintegral splash show listener (com.mintegral.msdk.out.MTGSplashShowListener).
package com.mintegral.msdk.out;

public interface MTGSplashShowListener {

    void onShowSuccessed();

    void onShowFailed(String message);

    void onAdClicked();

    void onDismiss(int type);

    void onAdTick(long millisUntilFinished);
}
