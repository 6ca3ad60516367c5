/*
 * Downloads a URL to a file on a worker thread and reports start, progress, finish or failure to a
 * listener on the main thread. start puts the listener in a static map keyed by the URL, then
 * starts the service with the URL and path as extras. onStartCommand takes the listener back out
 * of that map and runs download on a new thread. Bytes go to a sibling ".tmp" file that is renamed
 * onto the target only after the whole body has been read.
 */
package com.pelridex.sdk.ad.component;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载广告APK, 进度回调在主线程
 */
public class DownloadService extends Service {

    public interface DownloadListener2 {
        void onFinished(long totalBytes, String filePath, String name);

        void onProgress(long currentBytes, long totalBytes);

        void onStarted(long totalBytes, String filePath, String name);

        void onFailed(String fileName, String errMsg);
    }

    /**
     * Shared by start and onStartCommand, so every access holds its lock; a second start with the
     * same URL before the first is handled replaces the earlier listener.
     */
    private static final Map<String, DownloadListener2> listeners = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * 开始下载url到filePath
     */
    public static void start(Context context, String url, String filePath, DownloadListener2 listener) {
        synchronized (listeners) {
            listeners.put(url, listener);
        }
        context.startService(new Intent(context, DownloadService.class).putExtra("url", url).putExtra("path", filePath));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra("url");
        final String path = intent == null ? null : intent.getStringExtra("path");
        final DownloadListener2 listener;
        synchronized (listeners) {
            // Removing the entry means each registered listener serves one command; a redelivered
            // or unknown intent finds nothing, and that command only stops itself.
            listener = listeners.remove(url);
        }
        if (url == null || path == null || listener == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, new File(path), listener);
                // Posted after download has posted its last callback, so on the main queue the
                // stop runs after that callback; stopSelf(startId) stops the service only when
                // startId is the latest start, so a newer download keeps it running.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, final File file, final DownloadListener2 listener) {
        final String name = file.getName();
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Only 200 counts as success; any other code ends in onFailed with the message "HTTP
            // <code>".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the length is unknown, and that value is passed as
            // totalBytes to onStarted and to every onProgress.
            final long total = conn.getContentLength();
            file.getParentFile().mkdirs();
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStarted(total, file.getPath(), name);
                }
            });
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    final long done = current;
                    // One post per read, each carrying the running count; if every read fills the
                    // 8192-byte buffer, a 20000-byte body reports 8192, 16384, then 20000.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(done, total);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file)) {
                throw new Exception("rename failed");
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished(file.length(), file.getPath(), name);
                }
            });
        } catch (final Exception e) {
            // Any failure deletes the partial tmp file, including a path with no parent directory
            // or a failed rename; a null exception message reaches onFailed as the text "null".
            tmp.delete();
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(name, String.valueOf(e.getMessage()));
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
