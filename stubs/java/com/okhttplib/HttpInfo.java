// Stand-in for okhttplib (com.zhousf.lib:okhttp3) HttpInfo: one request (url, verb, headers, params, files) and its result.
package com.okhttplib;

import com.okhttplib.callback.ProgressCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpInfo {
    /** requestType: 1 POST, 2 GET, 3 PUT, 4 DELETE (anything else: POST). */
    public static final int POST = 1, GET = 2, PUT = 3, DELETE = 4;

    static class FileItem {
        final String name, pathOrUrl;
        final ProgressCallback callback;

        FileItem(String name, String pathOrUrl, ProgressCallback callback) {
            this.name = name;
            this.pathOrUrl = pathOrUrl;
            this.callback = callback;
        }
    }

    String url;
    int requestType = POST;
    final Map<String, String> heads = new LinkedHashMap<>();
    final Map<String, String> params = new LinkedHashMap<>();
    String paramJson;
    final List<FileItem> uploadFiles = new ArrayList<>();
    final List<FileItem> downloadFiles = new ArrayList<>();

    private int netCode;
    private String retDetail;

    public static Builder Builder() {
        return new Builder();
    }

    public String getRetDetail() {
        return retDetail;
    }

    /** HTTP status of the reply; 0 when no reply came (I/O error, bad URL). */
    public int getNetCode() {
        return netCode;
    }

    public boolean isSuccessful() {
        return netCode >= 200 && netCode < 300;
    }

    HttpInfo setResult(int netCode, String retDetail) {
        this.netCode = netCode;
        this.retDetail = retDetail;
        return this;
    }

    public static class Builder {
        private final HttpInfo info = new HttpInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder setRequestType(int requestType) {
            info.requestType = requestType;
            return this;
        }

        public Builder addHeads(Map<String, String> heads) {
            if (heads != null) info.heads.putAll(heads);
            return this;
        }

        /** JSON body of POST/PUT/DELETE (a GET sends no body). */
        public Builder addParamJson(String json) {
            info.paramJson = json;
            return this;
        }

        /** Query of a GET, form fields otherwise. */
        public Builder addParams(Map<String, String> params) {
            if (params != null) info.params.putAll(params);
            return this;
        }

        public Builder addUploadFile(String name, String filePath, ProgressCallback callback) {
            info.uploadFiles.add(new FileItem(name, filePath, callback));
            return this;
        }

        /** Saves url into the download dir under fileName (the URL's extension added when fileName has none). */
        public Builder addDownloadFile(String url, String fileName, ProgressCallback callback) {
            info.downloadFiles.add(new FileItem(fileName, url, callback));
            return this;
        }

        public HttpInfo build() {
            return info;
        }
    }
}
