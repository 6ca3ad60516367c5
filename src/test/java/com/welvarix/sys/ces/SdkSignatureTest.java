/*
 * Checks welvarix device helpers against Robolectric's application and its shadows. setUp calls
 * SdkCore.init with 0 before each test; wifiAndLocation re-inits with 1 and shows that getLocation
 * returns an empty string after init with 0 and the coordinates after init with 1. Signature,
 * Wi-Fi and location values are planted directly in the shadow package, Wi-Fi and location
 * managers before the helpers read them.
 */
package com.welvarix.sys.ces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.welvarix.sys.ces.device.AndroidEnvUtil;
import com.welvarix.sys.ces.device.WifiInfoCollector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** welvarix device helpers: app signature, environment paths, Wi-Fi and location strings. */
@RunWith(RobolectricTestRunner.class)
public class SdkSignatureTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SdkCore.init(app, 0);
    }

    @Test
    public void signatureHashAndSignedToken() {
        assertEquals("0000000000000000000000000000000000000000", SdkSignature.getAppSignature());
        // Writes the signature into the shadow package manager's stored package info, so later
        // lookups of this package see it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // 40 uppercase hex digits, i.e. a 20-byte digest of the signature bytes {1, 2, 3, 4}.
        assertEquals("12DADA1FFF4D4787ADE3333147202C3B443E376F", SdkSignature.getAppSignature());

        String token = SdkSignature.buildSignedToken("abc");
        // 64 lowercase hex digits, a 32-byte value; the message argument prints the token on
        // failure.
        assertTrue(token, token.matches("[0-9a-f]{64}"));
        // Changing one character of the input must change the token.
        assertNotEquals(token, SdkSignature.buildSignedToken("abd"));
    }

    @Test
    public void environmentPaths() throws Exception {
        assertEquals(app.getFilesDir().getAbsolutePath(), AndroidEnvUtil.getFilesDirPath(app));
        assertEquals(app.getApplicationInfo().sourceDir, AndroidEnvUtil.getSourceDirPath(app));
        assertEquals(Environment.getDataDirectory().getPath(), AndroidEnvUtil.getDataDirPath());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), AndroidEnvUtil.getExternalStoragePath());
        assertEquals("com.code.family.tree", AndroidEnvUtil.getPackageName(app));
        // A null context yields an empty name rather than an exception.
        assertEquals("", AndroidEnvUtil.getPackageName(null));
        assertEquals(1, AndroidEnvUtil.getVersionCode(app));
        assertSame(app, AndroidEnvUtil.getCurrentApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertSame(activity, AndroidEnvUtil.getCurrentActivity());
    }

    @Test
    public void wifiAndLocation() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setSSID("home");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.5"));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("aa:bb:cc:dd:ee:ff[<!>] home [<!>]83994816[<!>]", WifiInfoCollector.getWifiConnectionInfo(app));

        List<ScanResult> scans = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // (i*7)%12 visits each of 0..11 once, since 7 and 12 share no factor, so levels run
            // -30 to -85 in steps of 5, added out of order; e.g. i=1 gives 7, level -65.
            int level = -30 - (i * 7) % 12 * 5;
            // Each SSID holds a double quote, e.g. n"-30.
            scans.add(ShadowScanResult.newInstance("n\"" + level, "b" + level, "", level, 2412));
        }
        shadowOf(wifi).setScanResults(scans);
        String json = WifiInfoCollector.getScanResultsJson(app);
        // Results are expected strongest first, keyed ss and bs, with the quote in each SSID
        // replaced by an underscore.
        assertTrue(json, json.startsWith("[{\"ss\":\"n_-30\",\"bs\":\"b-30\"},{\"ss\":\"n_-35\",\"bs\":\"b-35\"},"));
        // Ending at -75, not -85, means only ten of the twelve networks (-30 through -75) are
        // expected.
        assertTrue(json, json.endsWith("{\"ss\":\"n_-75\",\"bs\":\"b-75\"}]"));
        // A null context gives an empty JSON array.
        assertEquals("[]", WifiInfoCollector.getScanResultsJson(null));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(116.5);
        location.setLatitude(39.75);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        assertEquals("", WifiInfoCollector.getLocation(app));
        SdkCore.init(app, 1);
        // Longitude first, then latitude, comma-separated.
        assertEquals("116.5,39.75", WifiInfoCollector.getLocation(app));
    }
}
