/*
 * Watches for download content changes. On each change it queries DownloadManager for the one
 * download whose id is in downloadId, caches that download's progress fields, and posts them to a
 * Handler. The caller must set downloadId before changes arrive, because otherwise the query
 * filters on the default id 0. A download that finishes successfully has its URI entry removed
 * from the shared DownloadHelper.downloadIds map.
 */
package app.download.observer;

import app.download.DownloadHelper;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

public class DownloadObserver extends ContentObserver {
    public DownloadManager downloadManager;
    public Handler handler;
    public int downloadId;

    public int bytesSoFar;
    public int totalSize;
    public String uri;
    public int status;

    public DownloadObserver(Context context, Handler handler) {
        // Passing the handler to the superclass makes onChange run on that handler's thread.
        super(handler);
        this.handler = handler;
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void onChange(boolean selfChange) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(
                downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                bytesSoFar = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));// 已经下载的字节数
                totalSize = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));// 总需下载的字节数
                uri = cursor.getString(cursor
                        .getColumnIndex(DownloadManager.COLUMN_URI));// 下载地址
                status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));// 任务状态
                if (handler != null) {
                    Message message = new Message();
                    // A what value of 1 marks a progress update, with arg1 holding the status,
                    // arg2 the percentage and obj the download URI.
                    message.what = 1;
                    int perc = 0;
                    // The total size can be zero or negative before it is known. This guard avoids
                    // dividing by it and leaves perc at 0. For example, 512 bytes of 2048 gives
                    // 25.
                    if (totalSize > 0) {
                        perc = (int) (bytesSoFar * 1.0f / totalSize * 100);
                    }
                    message.arg1 = status;//如果下载出错,status=16
                    message.arg2 = perc;
                    message.obj = uri;
                    handler.sendMessage(message);
                }

                // Only a successful finish clears the map entry, so downloads that fail keep their
                // recorded id.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    if (DownloadHelper.downloadIds.containsKey(uri)) {
                        DownloadHelper.downloadIds.remove(uri);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
