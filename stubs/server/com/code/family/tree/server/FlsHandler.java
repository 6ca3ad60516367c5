// Backend replacement, welfare (福利社) server: the package check that JYFLSManager.initSDK calls,
// GET <FlsUrls.FLS_CHECK_URL>channel_id=..&pack_name=..&device_type=android. Each channel is registered with the
// package name of its app (addChannel). Answers {code,msg}: 200 the package matches the channel, 2003 it does not,
// 2001 unknown channel, 400 a parameter is missing.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlsHandler implements HttpHandler {
    public static final String PATH = "/fls/checkPackage";
    private final Map<String, String> channels = new ConcurrentHashMap<>();

    public void addChannel(String channelId, String packName) {
        channels.put(channelId, packName);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = ApiRequest.parseForm(exchange.getRequestURI().getRawQuery());
        String channel = query.get("channel_id");
        String pack = query.get("pack_name");
        JSONObject body = new JSONObject();
        if (channel == null || channel.isEmpty() || pack == null || pack.isEmpty()) {
            body.put("code", 400);
            body.put("msg", "参数缺失");
        } else if (!channels.containsKey(channel)) {
            body.put("code", 2001);
            body.put("msg", "渠道不存在");
        } else if (!channels.get(channel).equals(pack)) {
            body.put("code", 2003);
            body.put("msg", "包名校验失败");
        } else {
            body.put("code", 200);
            body.put("msg", "校验成功");
        }
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
