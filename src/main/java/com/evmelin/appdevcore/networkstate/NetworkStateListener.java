/*
 * Callback that receives whether the network is available, along with a NetInfo.
 */
package com.evmelin.appdevcore.networkstate;

/**
 * 网络状态变化回调
 */
public interface NetworkStateListener {
    void onNetworkState(boolean available, NetInfo info);
}
