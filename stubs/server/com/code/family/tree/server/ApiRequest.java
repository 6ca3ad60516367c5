// Backend replacement (stands in for the app's RuoYi-style server): one request as the area handlers see it.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ApiRequest {

    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    private final String contentType;
    /** the body as it came */
    private final byte[] raw;
    private final String body;
    private JSONObject json;
    private Map<String, String> form;
    /** the logged-in user (null on open routes) */
    JSONObject user;

    ApiRequest(String rawQuery, String contentType, byte[] raw, Map<String, String> pathParams) {
        this.contentType = contentType == null ? "" : contentType;
        this.raw = raw;
        this.body = new String(raw, StandardCharsets.UTF_8);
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

    /** the bytes of the multipart/form-data file part of this name, else null */
    public byte[] filePart(String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0 || !contentType.contains("multipart/form-data")) {
            return null;
        }
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + contentType.substring(b + 9).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"; filename=") && part.endsWith("\r\n")) {
                return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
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

    /** {@code a=1&b=2}, URL-decoded */
    public static Map<String, String> parseForm(String text) {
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
