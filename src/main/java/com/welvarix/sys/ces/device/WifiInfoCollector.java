/*
 * Gathers Wi-Fi and location details from an ISdkInfo provider held by SdkCore and flattens them
 * into strings: a delimiter-joined summary of the current connection, a JSON array of at most ten
 * scan results ordered strongest first, and a longitude,latitude pair. When the provider is absent
 * or anything throws, each method returns an empty string or "[]" instead of propagating.
 */
package com.welvarix.sys.ces.device;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.welvarix.sys.ces.SdkCore;
import com.welvarix.sys.ces.out.ISdkInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiInfoCollector {
    public static String getWifiConnectionInfo(Context context) {
        try {
            String ret = null;
            WifiInfo wifiinfo = null;
            ISdkInfo iface = SdkCore.getSdkInfo();
            if (iface != null) {
                wifiinfo = iface.getConnectionInfo();
            }
            if (wifiinfo != null) {
                String bssid = wifiinfo.getBSSID();
                if (bssid == null) {
                    bssid = "";
                } else {
                    bssid = bssid.trim();
                }

                String ssid = wifiinfo.getSSID();
                if (ssid == null) {
                    ssid = "";
                } else {
                    ssid = ssid.trim();
                }
                ssid = ssid.replace(' ', ' ');
                // Single and double quotes become spaces, so the SSID, which Android reports
                // wrapped in double quotes, carries no quote characters.
                ssid = ssid.replace('\'', ' ');
                ssid = ssid.replace('\"', ' ');
                // The address is the raw int from WifiInfo written as signed decimal, not dotted
                // notation.
                String ip = Integer.toString(wifiinfo.getIpAddress());
                if (ip == null)
                    ip = "";
                else {
                    ip = ip.trim();
                }

                // Each field is followed by "[<!>]", e.g. "aa:bb[<!>]Home[<!>]123[<!>]"; the final
                // trim does not remove the trailing separator.
                ret = bssid + "[<!>]" + ssid + "[<!>]" + ip + "[<!>]";
            }
            if (ret == null) {
                return "";
            } else {
                return ret.trim();
            }
        } catch (Throwable exc) {
        }
        return "";
    }

    public static String getScanResultsJson(Context context) {
        JSONArray jsLists = new JSONArray();
        try {
            if (context == null) {
                return jsLists.toString();
            }
            ISdkInfo iface = SdkCore.getSdkInfo();
            List scanResults = null;
            if (iface != null) {
                scanResults = iface.getScanResults();
            }
            // A null provider, null list or empty list all give "[]".
            if (scanResults == null || scanResults.size() <= 0) {
                return jsLists.toString();
            }
            // Collections.sort reorders the provider's list in place, strongest signal first, so
            // the loop below keeps the ten strongest networks.
            Collections.sort(scanResults, new ScanResultComparator());
            for (int i = 0; i < scanResults.size() && i < 10; i++) {
                JSONObject item = new JSONObject();
                try {
                    // Double quotes become underscores; a null SSID or BSSID throws
                    // NullPointerException, which is not caught here and reaches the outer catch,
                    // returning "[]".
                    item.put("ss", ((ScanResult) scanResults.get(i)).SSID.replaceAll("\"", "_"));
                    item.put("bs", ((ScanResult) scanResults.get(i)).BSSID.replaceAll("\"", "_"));
                    jsLists.put(item);
                } catch (JSONException e) {
                }
            }
            String ret = jsLists.toString();
            if (ret == null) {
                return "[]";
            } else {
                return ret.trim();
            }
        } catch (Throwable exc) {
        }
        return "[]";
    }

    /**
     * Sorts by absolute RSSI ascending; levels are negative dBm, so -40 (40) precedes -70 (70),
     * putting stronger signals first.
     */
    static class ScanResultComparator implements Comparator<Object> {
        @Override
        public final int compare(Object first, Object second) {
            int firstLevel = Math.abs(((ScanResult) first).level);
            int secondLevel = Math.abs(((ScanResult) second).level);
            if (firstLevel > secondLevel) {
                return 1;
            } else if (firstLevel == secondLevel) {
                return 0;
            }
            return -1;
        }
    }


    public static String getLocation(Context context) {
        try {
            String gps = null;
            // Location is reported only when the mode is 1; any other mode returns an empty
            // string.
            if (SdkCore.getLocationMode() == 1) {
                ISdkInfo iface = SdkCore.getSdkInfo();
                if (iface != null) {
                    // Longitude comes first, then latitude, joined by a comma.
                    gps = iface.getLongitude() + "," + iface.getLatitude();
                }
            }
            if (gps != null)
                return gps.trim();
        } catch (Throwable exc) {
        }
        return "";
    }
}
