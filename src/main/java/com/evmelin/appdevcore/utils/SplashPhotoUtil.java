/*
 * Downloads an image with HTTP GET to a fixed splash.jpg path on external storage, either on the
 * caller's thread or on a new background thread. getImgFullPath names the target that download
 * writes.
 */
package com.evmelin.appdevcore.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SplashPhotoUtil {

    /**
     * Rebuilt on each call from the external storage root and Const.DEFAULTBASEPATHS.
     */
    public String getImgFullPath() {
        return Environment.getExternalStorageDirectory() + File.separator
                + Const.DEFAULTBASEPATHS + "/splash.jpg";
    }

    /**
     * Each call starts its own thread and returns at once; failures are only printed.
     */
    public void downloadAsync(final String url) {
        new Thread() {
            @Override
            public void run() {
                download(url);
            }
        }.start();
    }

    public void download(String path) {
        File file = new File(getImgFullPath());
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Parent directories are created before the response code is known, so they exist even
            // when nothing is downloaded.
            if(!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Only a 200 response writes the file; any other code leaves an existing image as it
            // is.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An I/O failure deletes the target, whether partly written or an earlier image.
            file.delete();
            e.printStackTrace();
        } finally {
            // Covers the exception paths where the closes inside the try were skipped.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
        }
    }
}
