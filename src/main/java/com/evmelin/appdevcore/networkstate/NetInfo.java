package com.evmelin.appdevcore.networkstate;

/**
 * 变化后的网络信息
 */
public class NetInfo {
}
