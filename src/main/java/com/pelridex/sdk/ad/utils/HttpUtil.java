/*
 * Network helpers that do their work on new threads and deliver results on the main thread through
 * one shared Handler. read opens a connection with 15-second timeouts, fails on HTTP status 400 or
 * above, and returns the whole body as bytes. get decodes that body as UTF-8 text for a Callback,
 * and loadImage decodes it into a Bitmap, plus a Movie for a GifView, before setting the view.
 * getCachePath maps a URL to a file name inside a cache directory.
 */
package com.pelridex.sdk.ad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.pelridex.sdk.ad.widget.GifView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

/**
 * 网络请求: GET、图片加载、缓存路径. 回调在主线程.
 */
public class HttpUtil {

    public interface Callback {
        void onSuccess(String response);

        void onFailure(String error);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 缓存目录中地址对应的文件路径
     */
    public static String getCachePath(File dir, String url) {
        String name;
        try {
            // The name is the MD5 of the UTF-8 URL as 32 lowercase hex digits, and %032x keeps
            // leading zero bytes as zeros; if hashing fails, the decimal hashCode of the URL is
            // used instead, and it can be negative.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        return new File(dir, name).getAbsolutePath();
    }

    static byte[] read(String url, String userAgent) throws IOException {
        URLConnection conn = new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        // Connections that are not HTTP, such as file URLs, skip the status check; for HTTP, codes
        // of 400 and up disconnect and throw an IOException "HTTP <code>", while lower codes are
        // read as a body.
        if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() >= 400) {
            IOException error = new IOException("HTTP " + ((HttpURLConnection) conn).getResponseCode());
            ((HttpURLConnection) conn).disconnect();
            throw error;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static void get(final String url, final String userAgent, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = new String(read(url, userAgent), "UTF-8");
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null exception message reaches onFailure as the text "null".
                            callback.onFailure(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 加载图片(GifView时也解码GIF动图), 加载前显示占位图
     */
    public static void loadImage(final String url, int placeholderResId, final ImageView view) {
        // A zero resource id leaves the current image in place until the download finishes.
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = read(url, null);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // The Movie is decoded only for a GifView, from the same bytes as the Bitmap.
                    final Movie movie = view instanceof GifView ? Movie.decodeByteArray(data, 0, data.length) : null;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view instanceof GifView) {
                                ((GifView) view).movie = movie;
                                ((GifView) view).bitmap = bitmap;
                            }
                            // If Bitmap decoding fails, a GifView still gets the Movie but the
                            // shown image is unchanged; network errors are dropped, so the
                            // placeholder stays.
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
