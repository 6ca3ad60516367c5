/*
 * Resolves and caches a directory path for downloaded files, preferring the app's external
 * "Download" files directory and falling back to internal app storage, then creates the directory
 * if absent and returns it with a trailing slash.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class DownloadPath {

    public static String directory = "";

    public static String getDownloadDirectory(Context context) {
        if (TextUtils.isEmpty(directory)) {
            try {
                // getExternalFilesDir can return null when external storage is unavailable, and
                // the resulting exception routes the path to internal storage.
                directory = context.getExternalFilesDir("Download").getAbsolutePath() + "/";
            } catch (Exception e) {
                e.printStackTrace();
                directory = context.getFilesDir().getAbsolutePath() + "/";
            }
        }
        Log.i("json", "download_file_path = " + directory);

        try {
            File dir = new File(directory);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return directory;
    }
}
