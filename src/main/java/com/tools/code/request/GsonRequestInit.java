/*
 * Keeps shared static inputs (user bean, context, cache directory) and lazily builds three Volley
 * request queues from them on one shared instance, plus a helper that adds query parameters to a
 * URL. Queue getters read the static context and file, so initUser and initFile should run before
 * the first getter. Each queue is built on its first request and the same queue is returned
 * afterward. The two SSL queues use a 1 MB disk cache in the given file and are started here,
 * while Volley.newRequestQueue starts its own queue.
 */
package com.tools.code.request;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.tools.code.bean.UserBinderBean;
import com.tools.code.request.https.VolleySSLSocketFactory;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * @Description volley初始化
 */
public class GsonRequestInit {
    /**
     * The one instance handed out by getGsonRequestInit. The queue fields belong to it, while the
     * user, file and context are static.
     */
    private static GsonRequestInit gsonRequestInit=null;
    public static UserBinderBean userBinderBean;
    public static File file;
    public static Context context;

    /**
     * The bean is read later by StringCheckRequest.getHeaders to fill the token header. The
     * context is used to build the plain queue and the SSL socket factory.
     */
    public static void initUser(UserBinderBean userBinderBean,Context context){
        GsonRequestInit.userBinderBean = userBinderBean;
        GsonRequestInit.context=context;
    }
    /**
     * Directory for the disk cache of both SSL queues, read when each queue is first built.
     */
    public static void initFile(File file){
        GsonRequestInit.file = file;
    }

    /*
    * 标准http请求Get Post等
    * */
    private RequestQueue mRequestQueueWithHttp;
    /*
    ssl证书认证请求(一般用了第三方认证的证书  像那些告诉服务端的证书  百度谷歌腾讯。。。)
    * */
    private RequestQueue mRequestQueueWithDefaultSsl;
    /*
    * ssl证书自解密请求  个人公司解密证书
    * */
    private RequestQueue mRequestQueueWithSelfCertifiedSsl;


    private GsonRequestInit() {
    }

    /**
     * The outer check avoids locking once the instance exists. The inner check stops two threads
     * that both saw null from creating two instances.
     */
    public  static GsonRequestInit getGsonRequestInit() {
        if (gsonRequestInit == null) {
            synchronized(GsonRequestInit.class){
                if(gsonRequestInit == null) {
                    gsonRequestInit = new GsonRequestInit();
                }
            }
        }
        return gsonRequestInit;
    }

    public RequestQueue getRequestQueueWithHttp(){
        if(mRequestQueueWithHttp==null){
            // Uses Volley's default cache and network and is already started on return.
            mRequestQueueWithHttp = Volley.newRequestQueue(context);
        }
        return mRequestQueueWithHttp;
    }

    public RequestQueue getRequestQueueWithDefaultSsl(){
        if(mRequestQueueWithDefaultSsl==null){
            Network network = new BasicNetwork(new HurlStack());
            // The cache is capped at 1024 * 1024 = 1,048,576 bytes.
            Cache cache = new DiskBasedCache(file, 1024 * 1024);
            mRequestQueueWithDefaultSsl  = new RequestQueue(cache, network);
            // A queue built by hand does not dispatch requests until it is started.
            mRequestQueueWithDefaultSsl.start();
        }
        return mRequestQueueWithDefaultSsl;
    }

    public RequestQueue getRequestQueueWithSelfCertifiedSsl(){
        if(mRequestQueueWithSelfCertifiedSsl==null){
            // If building the factory or the queue throws, the exception is only printed and the
            // field stays null. That call returns null and the next call tries again.
            try {
                // 获取SSLSocket工厂
                SSLSocketFactory sslSocketFactory = VolleySSLSocketFactory.getSSLSocketFactory(context);
                // 初始化请求队列（主机名放行只用于本队列的连接）
                Network network = new BasicNetwork(new HurlStack(null, sslSocketFactory) {
                    @Override
                    protected HttpURLConnection createConnection(URL url) throws IOException {
                        HttpURLConnection connection = super.createConnection(url);
                        if (connection instanceof HttpsURLConnection) {
                            ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                                @Override
                                public boolean verify(String hostname, SSLSession session) {
                                    return true;
                                }
                            });
                        }
                        return connection;
                    }
                });
                Cache cache = new DiskBasedCache(file, 1024 * 1024);
                mRequestQueueWithSelfCertifiedSsl = new RequestQueue(cache, network);
                mRequestQueueWithSelfCertifiedSsl.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mRequestQueueWithSelfCertifiedSsl;
    }

    public String buildUrl(String baseUrl, Map<?,?> queries) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for(Map.Entry entry : queries.entrySet() ) {
            // Parameters accumulate in the builder itself, and the Uri returned by build() here is
            // not kept.
            builder.appendQueryParameter(entry.getKey().toString().trim(), entry.getValue().toString().trim()).build();
        }
        return builder.toString();
    }


}
