// Stand-in for the core of the ad service's device-security SDK (com.welvarix.sys.ces) that SdkSignature and
// WifiInfoCollector read. Not rebuilt: it holds the host's context and location mode (set by init), reports no token,
// and its device info reads the system's Wi-Fi and location services.
package com.welvarix.sys.ces;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.welvarix.sys.ces.out.ISdkInfo;

import java.util.List;

public class SdkCore {
    private static final SdkCore instance = new SdkCore();
    private static int locationMode;
    private static ISdkInfo sdkInfo;

    public Context appContext;

    public static SdkCore getInstance() {
        return instance;
    }

    /** The host's start: its context, and 1 when location may be read. */
    public static SdkCore init(Context context, int mode) {
        final Context app = context.getApplicationContext();
        instance.appContext = app;
        locationMode = mode;
        sdkInfo = new ISdkInfo() {
            WifiManager wifi() {
                return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            }

            Location location() {
                LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            @Override
            public WifiInfo getConnectionInfo() {
                return wifi().getConnectionInfo();
            }

            @Override
            public List<ScanResult> getScanResults() {
                return wifi().getScanResults();
            }

            @Override
            public String getLongitude() {
                Location location = location();
                return location == null ? "" : String.valueOf(location.getLongitude());
            }

            @Override
            public String getLatitude() {
                Location location = location();
                return location == null ? "" : String.valueOf(location.getLatitude());
            }
        };
        return instance;
    }

    public static String getLastToken() {
        return "";
    }

    public static String getTokenChange() {
        return "";
    }

    public static ISdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public static int getLocationMode() {
        return locationMode;
    }
}
