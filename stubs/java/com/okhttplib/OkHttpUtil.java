// Stand-in for okhttplib (com.zhousf.lib:okhttp3) OkHttpUtil: async requests, uploads and downloads over okhttp3, results on the main thread.
package com.okhttplib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class OkHttpUtil {
    private static Builder config;
    private static OkHttpClient client;

    private final Object tag;

    private OkHttpUtil(Object tag) {
        this.tag = tag;
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static OkHttpUtil getDefault() {
        return new OkHttpUtil(null);
    }

    /** tag: the Activity or Fragment asking; its callbacks are dropped once it is destroyed. */
    public static OkHttpUtil getDefault(Object tag) {
        return new OkHttpUtil(tag);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) new Builder(null).build();
        return client;
    }

    public void doAsync(final HttpInfo info, final Callback callback) {
        final Request request;
        try {
            request = request(info, body(info));
        } catch (IllegalArgumentException e) {
            badUrl(info, callback, null);
            return;
        }
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ioError(info, e);
                deliver(info, callback, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                reply(info, response);
                deliver(info, callback, null, null);
            }
        });
    }

    public void doUploadFileAsync(HttpInfo info) {
        doUploadFileAsync(info, null);
    }

    /** multipart/form-data POST: params as fields, one part per file; with a callback it gets the progress of the whole body, else each file's own callback. */
    public void doUploadFileAsync(final HttpInfo info, final ProgressCallback callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : info.params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        String lastPath = null;
        for (HttpInfo.FileItem item : info.uploadFiles) {
            File file = new File(item.pathOrUrl);
            RequestBody part = RequestBody.create(MediaType.parse(mimeType(file.getName())), file);
            multipart.addFormDataPart(item.name, file.getName(), callback == null ? progress(part, item.callback) : part);
            lastPath = item.pathOrUrl;
        }
        final String filePath = lastPath;
        final Request request;
        try {
            info.requestType = HttpInfo.POST;
            request = request(info, progress(multipart.build(), callback));
        } catch (IllegalArgumentException | IllegalStateException e) {
            badUrl(info, null, callback);
            return;
        }
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ioError(info, e);
                uploaded();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                reply(info, response);
                uploaded();
            }

            private void uploaded() {
                if (callback != null) {
                    deliver(info, null, callback, filePath);
                } else {
                    for (HttpInfo.FileItem item : info.uploadFiles) deliver(info, null, item.callback, item.pathOrUrl);
                }
            }
        });
    }

    /** GETs each addDownloadFile url into the download dir; onResponseMain gets the saved path (also as getRetDetail) or the error. */
    public void doDownloadFileAsync(final HttpInfo info) {
        for (final HttpInfo.FileItem item : info.downloadFiles) {
            final File target = new File(downloadDir(), fileName(item.name, item.pathOrUrl));
            Request request;
            try {
                HttpInfo one = HttpInfo.Builder().setUrl(item.pathOrUrl).setRequestType(HttpInfo.GET).addHeads(info.heads).build();
                request = request(one, null);
            } catch (IllegalArgumentException e) {
                badUrl(info, null, item.callback);
                continue;
            }
            client().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ioError(info, e);
                    deliver(info, null, item.callback, target.getPath());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            info.setResult(response.code(), statusMessage(response.code()));
                        } else {
                            save(response.body(), target, item.callback);
                            info.setResult(response.code(), target.getPath());
                        }
                    } catch (IOException e) {
                        ioError(info, e);
                    } finally {
                        response.close();
                    }
                    deliver(info, null, item.callback, target.getPath());
                }
            });
        }
    }

    private void save(ResponseBody body, File target, ProgressCallback callback) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        // The .part file is written again from its first byte on every download. Unlike okhttplib,
        // this stub cannot resume a broken download.
        File part = new File(target.getPath() + ".part");
        long total = body.contentLength(), done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progressMain(callback, percent, done, total, false);
                }
            }
        }
        if (target.exists()) target.delete();
        if (!part.renameTo(target)) throw new IOException("cannot save " + target);
        progressMain(callback, 100, done, total > 0 ? total : done, true);
    }

    private Request request(HttpInfo info, RequestBody body) {
        HttpUrl url = info.url == null ? null : HttpUrl.parse(info.url);
        if (url == null) throw new IllegalArgumentException("bad url " + info.url);
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : info.heads.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) builder.addHeader(e.getKey(), e.getValue());
        }
        // Any cacheType other than 1 leaves okhttp's HTTP cache rules as they are. okhttplib also
        // has cache-first and cache-then-network types, and this stub does not tell them apart.
        if (client().cache() != null && config.cacheType == 1) builder.cacheControl(CacheControl.FORCE_NETWORK);
        switch (info.requestType) {
            case HttpInfo.GET:
                HttpUrl.Builder query = url.newBuilder();
                for (Map.Entry<String, String> e : info.params.entrySet()) {
                    if (e.getKey() != null) query.addQueryParameter(e.getKey(), e.getValue());
                }
                return builder.url(query.build()).get().build();
            case HttpInfo.PUT:
                return builder.url(url).put(body).build();
            case HttpInfo.DELETE:
                return builder.url(url).delete(body).build();
            default:
                return builder.url(url).post(body).build();
        }
    }

    /** JSON when addParamJson was given, else the params as a form (empty form when none). */
    private RequestBody body(HttpInfo info) {
        if (info.requestType == HttpInfo.GET) return null;
        String charset = config().requestEncoding;
        if (!TextUtils.isEmpty(info.paramJson)) {
            return RequestBody.create(MediaType.parse("application/json;charset=" + charset), info.paramJson);
        }
        FormBody.Builder form = new FormBody.Builder(Charset.forName(charset));
        for (Map.Entry<String, String> e : info.params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }

    private static void reply(HttpInfo info, Response response) throws IOException {
        try {
            ResponseBody body = response.body();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            Charset charset = body != null && body.contentType() != null ? body.contentType().charset(null) : null;
            if (charset == null) charset = Charset.forName(config().responseEncoding);
            String text = new String(bytes, charset);
            info.setResult(response.code(), response.isSuccessful() ? text : statusMessage(response.code()));
            log(response.request().method() + " " + response.request().url() + " -> " + response.code() + " " + text);
        } finally {
            response.close();
        }
    }

    private static void ioError(HttpInfo info, IOException e) {
        info.setResult(0, "[" + e.getMessage() + "]");
        log(info.url + " -> " + e);
    }

    private void badUrl(HttpInfo info, Callback callback, ProgressCallback progressCallback) {
        info.setResult(0, "请检查请求地址是否正确");
        deliver(info, callback, progressCallback, null);
    }

    private static String statusMessage(int code) {
        switch (code) {
            case 400: return "请求参数错误，请检查请求参数是否正确";
            case 404: return "服务器找不到请求页面（页面已被移除）";
            case 500: return "无法获取返回信息(服务器内部错误)";
            case 502: return "错误的网关";
            case 504: return "缓存不存在或网关超时";
            default: return "请检查网络连接是否正常";
        }
    }

    private void deliver(final HttpInfo info, final Callback callback, final ProgressCallback progressCallback, final String filePath) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!tagAlive()) return;
                try {
                    if (callback != null) {
                        if (info.isSuccessful()) callback.onSuccess(info);
                        else callback.onFailure(info);
                    }
                    if (progressCallback != null) progressCallback.onResponseMain(filePath, info);
                } catch (IOException e) {
                    log("callback: " + e);
                }
            }
        });
    }

    private void progressMain(final ProgressCallback callback, final int percent, final long bytes, final long length, final boolean done) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (tagAlive()) callback.onProgressMain(percent, bytes, length, done);
            }
        });
    }

    /**
     * For a destroyed Activity, or a Fragment without a live Activity, only the callbacks are
     * dropped and the call itself still runs to its end. okhttplib cancels the requests of a
     * destroyed tag.
     */
    private boolean tagAlive() {
        if (tag instanceof Activity) return !((Activity) tag).isDestroyed();
        if (tag instanceof androidx.fragment.app.Fragment) {
            Activity activity = ((androidx.fragment.app.Fragment) tag).getActivity();
            return activity != null && !activity.isDestroyed();
        }
        return true;
    }

    /** Wraps a body so that writing it reports progress to callback (none: the body itself). */
    private RequestBody progress(final RequestBody body, final ProgressCallback callback) {
        if (callback == null) return body;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long length = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;
                    int lastPercent = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        int percent = length > 0 ? (int) (written * 100 / length) : 0;
                        boolean done = length > 0 && written >= length;
                        if (percent != lastPercent || done) {
                            lastPercent = percent;
                            progressMain(callback, percent, written, length, done);
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private static File downloadDir() {
        Builder c = config();
        if (!TextUtils.isEmpty(c.downloadFileDir)) return new File(c.downloadFileDir);
        if (c.context != null) return new File(c.context.getCacheDir(), "okHttp_download");
        return new File(System.getProperty("java.io.tmpdir"), "okHttp_download");
    }

    private static String fileName(String name, String url) {
        String last = url == null ? "" : url.replaceAll("[?#].*$", "");
        last = last.substring(last.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(name)) return TextUtils.isEmpty(last) ? "download" : last;
        int dot = last.lastIndexOf('.');
        return name.contains(".") || dot < 0 ? name : name + last.substring(dot);
    }

    private static String mimeType(String fileName) {
        String type = java.net.URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    private static Builder config() {
        client();
        return config;
    }

    private static void log(String msg) {
        Builder c = config;
        if (c != null && c.showHttpLog) Log.d(c.httpLogTAG, msg);
    }

    /** Settings of the shared client; build() makes it the one getDefault() uses. */
    public static class Builder {
        private final Context context;
        private int connectTimeout = 30, writeTimeout = 30, readTimeout = 30;
        private int maxCacheSize;
        private int cacheType = 1;
        private String httpLogTAG = "OkHttpUtil";
        private boolean showHttpLog;
        private boolean retryOnConnectionFailure = true;
        private String downloadFileDir;
        private String responseEncoding = "UTF-8", requestEncoding = "UTF-8";
        private CookieJar cookieJar;

        Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        /** seconds */
        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        public Builder setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        /** bytes of the HTTP cache in the app's cache dir (0: none) */
        public Builder setMaxCacheSize(int bytes) {
            maxCacheSize = bytes;
            return this;
        }

        /** 1: always ask the network; else the HTTP cache rules */
        public Builder setCacheType(int type) {
            cacheType = type;
            return this;
        }

        public Builder setHttpLogTAG(String tag) {
            httpLogTAG = tag;
            return this;
        }

        /** okhttp already takes gzip replies; request bodies are sent as they are. */
        public Builder setIsGzip(boolean gzip) {
            return this;
        }

        public Builder setShowHttpLog(boolean show) {
            showHttpLog = show;
            return this;
        }

        /**
         * The flag is ignored here, whereas okhttplib uses it to log the request lifecycle.
         */
        public Builder setShowLifecycleLog(boolean show) {
            return this;
        }

        public Builder setRetryOnConnectionFailure(boolean retry) {
            retryOnConnectionFailure = retry;
            return this;
        }

        public Builder setDownloadFileDir(String dir) {
            downloadFileDir = dir;
            return this;
        }

        public Builder setResponseEncoding(String encoding) {
            responseEncoding = encoding;
            return this;
        }

        public Builder setRequestEncoding(String encoding) {
            requestEncoding = encoding;
            return this;
        }

        public Builder setCookieJar(CookieJar jar) {
            cookieJar = jar;
            return this;
        }

        public void build() {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(retryOnConnectionFailure);
            if (cookieJar != null) b.cookieJar(cookieJar);
            if (maxCacheSize > 0 && context != null) b.cache(new Cache(new File(context.getCacheDir(), "okhttp_cache"), maxCacheSize));
            synchronized (OkHttpUtil.class) {
                config = this;
                client = b.build();
            }
        }
    }
}
