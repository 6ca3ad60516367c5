// Stand-in for the Mintegral splash load listener (com.mintegral.msdk.out.MTGSplashLoadListener).
package com.mintegral.msdk.out;

public interface MTGSplashLoadListener {

    void onLoadSuccessed(int reqType);

    void onLoadFailed(String message, int reqType);
}
