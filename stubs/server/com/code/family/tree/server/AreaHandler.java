// Backend replacement (stands in for the app's RuoYi-style server): base of the per-area handlers (reply shapes, helpers).
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * One area of the API. A subclass registers its routes in its constructor:
 * {@code server.route("GET", "genealogy/member/info", false, req -> ok(req.user()))}.
 */
public abstract class AreaHandler {

    protected final FamilyTreeServer server;

    protected AreaHandler(FamilyTreeServer server) {
        this.server = server;
    }

    /** {code:200,msg,data} (data left out when null) */
    public static JSONObject ok(Object data) {
        JSONObject r = result(200, "操作成功");
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    /** {code:500,msg} */
    public static JSONObject fail(String msg) {
        return result(500, msg);
    }

    public static JSONObject result(int code, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    /** one page of a list, by pageNum/pageSize (default 1/10): {rows,total} */
    public static JSONObject page(List<?> all, ApiRequest req) {
        int size = Math.max(1, req.intParam("pageSize", 10));
        int num = Math.max(1, req.intParam("pageNum", 1));
        int from = Math.min(all.size(), (num - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject page = new JSONObject(true);
        page.put("rows", all.subList(from, to));
        page.put("total", all.size());
        return page;
    }

    public static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** the first object of the list whose {@code key} reads as {@code value}, else null */
    public static JSONObject find(List<?> list, String key, Object value) {
        for (Object o : list) {
            if (value != null && String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** the multipart part "file" stored under {@code dir} with a new name: its path, null when no file came */
    protected String store(ApiRequest req, String dir) {
        byte[] file = req.filePart("file");
        if (file == null || file.length == 0) {
            return null;
        }
        String path = "/" + dir + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        server.files.put(path, file);
        return path;
    }
}
