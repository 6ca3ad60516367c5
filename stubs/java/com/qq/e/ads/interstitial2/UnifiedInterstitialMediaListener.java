// Stand-in for the GDT SDK's interstitial video listener (com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener).
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialMediaListener {

    void onVideoComplete();
}
