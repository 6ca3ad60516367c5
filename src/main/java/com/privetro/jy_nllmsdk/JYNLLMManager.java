/*
 * Builds a web address from caller-supplied identifiers and opens it in JYWebViewActiviy as a new
 * task. The title and title-bar colour stored on the shared instance are added to every launch
 * intent. Each entry point checks its required strings first; on an empty one it calls the
 * listener's onError with code 10001 and starts nothing. Set the title and colour before calling
 * an entry point, because each launch copies the values current at that moment.
 */
package com.privetro.jy_nllmsdk;

import app.download.UrlType;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.privetro.jy_nllmsdk.listener.JYNLLMInitListener;
import com.privetro.jy_nllmsdk.mainclass.JYWebViewActiviy;

public class JYNLLMManager extends Application {

    public String Tag = "JY_NLLM";
    /**
     * Volatile is what makes the double-checked locking in getInstance correct: other threads
     * never see a half-built instance.
     */
    public static volatile JYNLLMManager manager = null;

    /**
     * Returns an instance made with new, which is separate from any instance the system creates
     * when this class serves as the Application.
     */
    public static JYNLLMManager getInstance() {
        if (manager == null) {
            synchronized (JYNLLMManager.class) {
                if (manager == null) {
                    manager = new JYNLLMManager();
                }
            }
        }
        return manager;
    }

    /**
     * Both defaults are copied into each intent, so later changes do not affect a screen that is
     * already open.
     */
    public String nl_title = "示例平台";
    public int nl_titleBarColor = Color.rgb(255, 125, 18);
    public static String url = "";

    public void nl_setTitle(String str) {
        // An empty string keeps the current title; a null string throws NullPointerException.
        if (str.length() <= 0) return;
        nl_title = str;
    }

    public void nl_setTitleBarColor(String r, String g, String b) {
        if (r.length() <= 0) return;
        if (g.length() <= 0) return;
        if (b.length() <= 0) return;
        // Each part goes through Integer.parseInt, so non-numeric text throws
        // NumberFormatException; for example "255","125","18" gives 0xFFFF7D12, the default.
        nl_titleBarColor = Color.rgb(Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b));
    }

    //初始化SDK
    public void initSDK(String cuid, Context context, JYNLLMInitListener nllmInitListener) {
        // The cuid string is passed unchanged as the page address.
        if (cuid.length() == 0) {
            nllmInitListener.onError(10001, "url为空");
            return;
        }
        Intent intent = new Intent(context, JYWebViewActiviy.class);
        Bundle bundle = new Bundle();
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.putExtra("url", cuid);

        intent.putExtra("title", nl_title);
        intent.putExtra("titleBarColor", nl_titleBarColor);

        context.startActivity(intent);
    }

    /**
     * 进入网站
     */
    public void initSDK(String cuid, String uid, String extra,
                        Boolean isdebug, Context context, JYNLLMInitListener jyNllmInitListener) {
        if (cuid.length() == 0) {
            jyNllmInitListener.onError(10001, "ch为空");
            return;
        }

        if (uid.length() == 0) {
            jyNllmInitListener.onError(10001, "uid为空");
            return;
        }
        // Only extra is encoded; cuid and uid are appended raw. For example, cuid "a", uid "b",
        // extra "x y" gives "cuid=a&uid=b&os=2&extra=x%20y".
        StringBuilder param = new StringBuilder("cuid=");
        param.append(cuid)
                .append("&uid=")
                .append(uid)
                .append("&os=")
                .append("2");

        // An empty extra leaves out the parameter entirely; a null extra throws
        // NullPointerException.
        if (extra.length() != 0) {
            param.append("&extra=")
                    .append(Uri.encode(extra));
        }

        // The query is appended with no separator added, so any '?' must already be part of the
        // base value.
        String url = isdebug ? UrlType.NLLM_TEST_URL.url + param.toString() :
                UrlType.NLLM_URL.url + param.toString();

        Intent intent = new Intent(context, JYWebViewActiviy.class);
        Bundle bundle = new Bundle();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.putExtra("url", url);
        intent.putExtra("title", nl_title);
        intent.putExtra("titleBarColor", nl_titleBarColor);
        context.startActivity(intent);
    }

    /**
     * 跳转悬赏任务详情
     */
    public void jumpToDetail(String cuid, String uid, String appId, String extra,
                             Boolean isdebug, Context context, JYNLLMInitListener jyNllmInitListener) {
        // Checks run in the order cuid, appId, uid, and only the first failure is reported.
        if (cuid.length() == 0) {
            jyNllmInitListener.onError(10001, "ch为空");
            return;
        }

        if (appId.length() == 0) {
            jyNllmInitListener.onError(10001, "pid为空");
            return;
        }

        if (uid.length() == 0) {
            jyNllmInitListener.onError(10001, "uid为空");
            return;
        }

        StringBuilder param = new StringBuilder("cuid=");
        // cuid is sent twice, as both cuid and channelCode.
        param.append(cuid)
                .append("&uid=")
                .append(uid)
                .append("&os=")
                .append("2")
                .append("&appid=")
                .append(appId)
                .append("&channelCode=")
                .append(cuid);

        if (extra.length() != 0) {
            param.append("&extra=")
                    .append(Uri.encode(extra));
        }

        String url = isdebug ? UrlType.NLLM_SWDETAIL_TEST_URL.url + param.toString() :
                UrlType.NLLM_SWDETAIL_URL.url + param.toString();

        Intent intent = new Intent(context, JYWebViewActiviy.class);
        Bundle bundle = new Bundle();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.putExtra("url", url);
        intent.putExtra("title", nl_title);
        intent.putExtra("titleBarColor", nl_titleBarColor);
        context.startActivity(intent);
    }

    /**
     * 进入包含悬赏任务的网站
     */
    public void initSWKZSDK(String ch, String uid, String extra,
                            Boolean isdebug, Context context, JYNLLMInitListener jyNllmInitListener) {
        // Same flow as the second initSDK, except that the ch argument is sent as cuid and a
        // different pair of base addresses is used.
        if (ch.length() == 0) {
            jyNllmInitListener.onError(10001, "ch为空");
            return;
        }

        if (uid.length() == 0) {
            jyNllmInitListener.onError(10001, "uid为空");
            return;
        }
        StringBuilder param = new StringBuilder("cuid=");
        param.append(ch)
                .append("&uid=")
                .append(uid)
                .append("&os=")
                .append("2");

        if (extra.length() != 0) {
            param.append("&extra=")
                    .append(Uri.encode(extra));
        }

        String url = isdebug ? UrlType.NLLMSWKZ_TEST_URL.url + param.toString() :
                UrlType.NLLMSWKZ_URL.url + param.toString();

        Intent intent = new Intent(context, JYWebViewActiviy.class);
        Bundle bundle = new Bundle();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.putExtra("url", url);
        intent.putExtra("title", nl_title);
        intent.putExtra("titleBarColor", nl_titleBarColor);
        context.startActivity(intent);
    }

}
