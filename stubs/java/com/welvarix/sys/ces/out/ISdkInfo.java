// Stand-in for the device-info interface com.welvarix.sys.ces.out.ISdkInfo that the ad service's SDK hands to its
// device-security module (Wi-Fi state and location as the host reads them).
package com.welvarix.sys.ces.out;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface ISdkInfo {
    WifiInfo getConnectionInfo();

    List<ScanResult> getScanResults();

    String getLongitude();

    String getLatitude();
}
