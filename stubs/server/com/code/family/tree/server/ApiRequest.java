// Backend replacement (stands in for the app's RuoYi-style server): one request as the area handlers see it.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ApiRequest {

    public final String method;
    public final String path;
    public final String body;
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    private final String contentType;
    private JSONObject json;
    private Map<String, String> form;
    /** the logged-in user (null on open routes) */
    JSONObject user;
    /** the body as sent (uploads) */
    byte[] raw;

    ApiRequest(String method, String path, String rawQuery, String contentType, String body, Map<String, String> pathParams) {
        this.method = method;
        this.path = path;
        this.contentType = contentType == null ? "" : contentType;
        this.body = body == null ? "" : body;
        this.pathParams = pathParams;
        this.query = parseForm(rawQuery);
    }

    /** JSON body (empty object when the body is empty or not JSON) */
    public JSONObject json() {
        if (json == null) {
            try {
                json = body.trim().startsWith("{") ? JSON.parseObject(body) : new JSONObject();
            } catch (Exception e) {
                json = new JSONObject();
            }
        }
        return json;
    }

    /** a parameter from the query string, a form body or a JSON body, in that order */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        if (contentType.contains("x-www-form-urlencoded")) {
            if (form == null) {
                form = parseForm(body);
            }
            if (form.containsKey(name)) {
                return form.get(name);
            }
        }
        return json().getString(name);
    }

    public int intParam(String name, int def) {
        try {
            String v = param(name);
            return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public JSONObject user() {
        return user;
    }

    public long userId() {
        return user == null ? 0 : user.getLongValue("userId");
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
