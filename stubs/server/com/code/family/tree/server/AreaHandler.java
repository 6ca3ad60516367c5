// Backend replacement (stands in for the app's RuoYi-style server): base of the per-area handlers (reply shapes).
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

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
}
