package com.evmelin.appdevcore.networkstate;

/**
 * 变化后的网络信息
 */
public class NetInfo {

    public final boolean isNetworkAvailable;
    /** 网络类型名称（WIFI、MOBILE…），无网络时为null */
    public final String networkType;

    public NetInfo(boolean isNetworkAvailable, String networkType) {
        this.isNetworkAvailable = isNetworkAvailable;
        this.networkType = networkType;
    }
}
