/*
 * Starts file downloads through the system DownloadManager and keeps two static maps that every
 * caller shares: url to download id, used to refuse a second start while one is running, and a
 * caller key to the local path. download builds the local path from the url and enqueues a request
 * when no file is there. When a file is already there it tries to open it, and offers a
 * re-download dialog if that fails. Each enqueue can register one ContentObserver on the downloads
 * provider, which replaces the previous one. Any exception falls back to a browser chooser.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;

import app.download.observer.DownloadObserver;

import java.io.File;
import java.util.HashMap;

/**
 * DownloadHelper.java:下载工具类
 *
 */

public class DownloadHelper {

    /**
     * 用于监听下载进度的ContentObserver
     */
    public static DownloadObserver downloadObserver;

    /**
     * Maps the caller's sdcardfile key to the full local path the file was or will be saved at,
     * written only when that key is non-empty.
     */
    public static HashMap<String, String> fileNames = new HashMap<String, String>();
    /**
     * Latest DownloadManager id per url, stored as int; a re-download overwrites the entry, so
     * only the newest id is checked for a running task.
     */
    public static HashMap<String, Integer> downloadIds = new HashMap<String, Integer>();
    /**
     * 下载操作
     *
     * @param activity 调用页面
     * @param url      下载地址
     */
    public static void download(final Activity activity, final String url, final String sdcardfile, final Handler handler) {
        try {
            //判断是否存在任务在进行下载
            if (downloadIds.containsKey(url)) {
                // Only STATUS_RUNNING blocks a new start; pending, paused, failed or finished
                // tasks, and -1 from a failed query, fall through and enqueue again.
                if (getDownloadStatus(activity, downloadIds.get(url)) == DownloadManager.STATUS_RUNNING) {
                    CommonUtil.showToast(activity, "当前任务正在下载，请在通知栏查看");
                    return;
                }
            }
            final DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Replaces the VM policy with an empty one, so no VM-level StrictMode detection stays
            // active for the process from here on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            //创建请求
            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request.setRequiresDeviceIdle(false);
                request.setRequiresCharging(false);
            }
            //显示下载界面
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            String fileName = "" + System.currentTimeMillis();
            try {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The directory string is joined directly to the name, so it must end with a separator
            // for the file to land inside it.
            final String path = DownloadPath.getDownloadDirectory(activity) + fileName;
            if (!CommonUtil.fileExists(activity, path)) {
                request.setDestinationUri(Uri.fromFile(new File(path)));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                }
                // enqueue returns the id at once while the transfer runs in the system service;
                // the id is recorded before the observer is registered with it.
                long id = dm.enqueue(request);
                if (!TextUtils.isEmpty(sdcardfile)) {
                    fileNames.put(sdcardfile, path);
                }
                downloadIds.put(url, (int) id);
                if (handler != null) {
                    // Progress is reported only when a Handler is passed, and only for this id,
                    // since registering drops the earlier observer.
                    registerDownloadObserver(activity, handler, (int) id);
                }
                CommonUtil.showToast(activity, "当前任务正在下载中，可在通知栏查看");
            } else {
                // An existing file is opened first; the dialog below appears only when opening it
                // fails, and the path is still recorded for the key.
                boolean openfile = CommonUtil.openFile(activity, path);
                if (!TextUtils.isEmpty(sdcardfile)) {
                    fileNames.put(sdcardfile, path);
                }
                if (!openfile) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("温馨提示");
                    builder.setMessage("当前文件已经存在，是否重新下载？");
                    builder.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The existing file is removed before the same path is reused, and the
                            // request built before the dialog is enqueued again.
                            new File(path).delete();
                            request.setDestinationUri(Uri.fromFile(new File(path)));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                request.allowScanningByMediaScanner();
                            }
                            long id = dm.enqueue(request);
                            downloadIds.put(url, (int) id);
                            if (handler != null) {
                                registerDownloadObserver(activity, handler, (int) id);
                            }
                            CommonUtil.showToast(activity, "当前任务正在下载中，可在通知栏查看");
                        }
                    });
                    builder.setNegativeButton("打开该文件", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Opens the system downloads list rather than the file itself,
                                // with NEW_TASK set because the launch happens from a dialog
                                // callback.
                                Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //启动系统浏览器进行下载
            try {
                String browserUrl = url;
                if (TextUtils.isEmpty(url) || !url.contains("://")) {
                    browserUrl = "http://" + url;
                }
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(browserUrl));
                activity.startActivity(Intent.createChooser(i, "请选择浏览器"));
            } catch (Exception e2) {
                e2.printStackTrace();
                CommonUtil.showToast(activity, "无法打开地址，请复制自行打开");
            }
        }

    }

    /**
     * 获取DownloadManager中downId的下载任务当前状态
     */
    public static int getDownloadStatus(Context context, int downId) {
        // Returns a DownloadManager STATUS_* value for the id, or -1 when no row matches or the
        // query throws; the cursor is closed on every path.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
        Cursor c = null;
        try {
            DownloadManager dManager = (DownloadManager) context.getSystemService(
                    Context.DOWNLOAD_SERVICE);
            c = dManager.query(query);
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * 注册ContentObserver用于监听下载进度
     */
    public static void registerDownloadObserver(Context context, Handler handler, int downId) {
        try {
            // Only one observer is kept at a time, so starting a download stops progress reports
            // for the one before it.
            if (downloadObserver != null) {//解注册原来的监听
                context.getContentResolver()
                        .unregisterContentObserver(downloadObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            downloadObserver = new DownloadObserver(context, handler);
            downloadObserver.downloadId = downId;
            //注册新的监听
            context.getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), true,
                    downloadObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
