/*
 * Callback that receives each event as a code, a message and a data map.
 */
package com.privetro.jy_flssdk.listener;

import java.util.HashMap;

/**
 * description 事件监听器
 **/
public interface JYFLSEventListener {
    void eventListener(int code, String msg, HashMap<String, Object> data);
}
