/*
 * Reads Android ConnectivityManager state to report whether Wi-Fi, mobile or the active network is
 * connected, and whether network use is allowed. The constructor fetches the manager once; if the
 * system returns none, the connectivity checks all report false. Each check catches exceptions,
 * prints them and returns false instead of throwing.
 */
package com.evmelin.appdevcore.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusImpl implements ConnectStatus {

	private ConnectivityManager connectivityManager;
	private boolean enabled;
	private boolean telecomNetwork;

	public NetworkStatusImpl(Context context, boolean enabled, boolean telecomNetwork) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If the manager is null, enabled and telecomNetwork are not stored either, so both stay
		// false.
		if (null != cm) {
			this.connectivityManager = cm;
			this.enabled = enabled;
			this.telecomNetwork = telecomNetwork;
		}
	}

	@Override
	public final boolean isWifiConnected() {
		try {
			if (null != this.connectivityManager) {
				NetworkInfo localNetworkInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				return ((null != localNetworkInfo) && (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	@Override
	public final boolean isMobileConnected() {
		try {
			if (null != this.connectivityManager) {
				NetworkInfo localNetworkInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				return ((null != localNetworkInfo)
						&& (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	@Override
    public final boolean isActiveConnected() {
        try {
            if (this.connectivityManager != null) {
                NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
                // A null active network, as when there is no connection at all, counts as
                // disconnected.
                return activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

	public final boolean getEnabled(){
		return enabled;
	}

	/**
	 * Example: an active mobile link with telecomNetwork true gives false; with Wi-Fi connected,
	 * or with telecomNetwork false, it gives true.
	 */
	public final boolean isNetworkAllowed() {
		if (isActiveConnected()) {
			if (isWifiConnected()) {
				return true;
			} else {
				return !telecomNetwork;
			}
		}

		return false;
	}

}
