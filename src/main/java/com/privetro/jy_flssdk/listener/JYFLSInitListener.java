/*
 * Receives the initialisation status code and message; the second overload also carries a map of
 * extra data.
 */
package com.privetro.jy_flssdk.listener;

import java.util.HashMap;

/**
 * description 初始化监听器（成功时两个方法都会回调）
 **/
public interface JYFLSInitListener {
    void getInitStatus(int code, String msg);

    void getInitStatus(int code, String msg, HashMap<String, Object> data);
}
