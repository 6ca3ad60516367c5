/*
 * Declares yes-or-no checks for Wi-Fi, mobile and the active network.
 */
package com.evmelin.appdevcore.utils.http;

public interface ConnectStatus {

	boolean isWifiConnected();

	boolean isMobileConnected();

	boolean isActiveConnected();

}
