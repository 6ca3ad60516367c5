/*
 * Thin wrappers for download results. Toasts go through AppUtils.showToast, and there is a
 * file-existence check and a way to open a downloaded file with whatever app handles its type.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class CommonUtil {

    public static void showToast(Context context, String msg) {
        AppUtils.showToast(context, msg);
    }

    public static boolean fileExists(Context context, String path) {
        return new File(path).exists();
    }

    /**
     * 用系统应用打开已下载的文件（APK 即安装），没有能打开的应用时返回 false
     */
    public static boolean openFile(Activity activity, String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity can handle the intent, nothing is started and false is returned.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
