// Backend replacement (stands in for the app's server): the hall area — memorial halls (the system 炎黄祠堂, each
// surname's default hall, the members' own), visits, messages, offerings in each user's backpack and in use in each
// hall, and file uploads (cover pictures).
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A hall list starts with the system halls (炎黄祠堂, then the default hall of the surname asked for), then the public
 * halls of that surname, or with isSelectMyHall the caller's own halls. System halls cannot be edited or deleted.
 * The backpack is kept on the user as "tributes" (id, goodsId, goodsName, quantity, pictureUrl), as paid orders fill it.
 */
public class HallHandler extends AreaHandler {

    static final String YANHUANG = "炎黄祠堂", DEFAULT = "氏默认祠堂";

    private final List<JSONObject> halls = new CopyOnWriteArrayList<>();
    private final Map<Integer, List<JSONObject>> used = new ConcurrentHashMap<>();
    private final Map<Integer, List<JSONObject>> comments = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public HallHandler(FamilyTreeServer server) {
        super(server);
        systemHall(YANHUANG, "");
        server.route("GET", "genealogy/hall/list/app", false, this::list);
        server.route("GET", "genealogy/hall/list/index/app", false, this::index);
        server.route("POST", "genealogy/hall/add", false, req -> save(req, null));
        server.route("POST", "genealogy/hall/edit", false, this::edit);
        server.route("GET", "genealogy/hall/{id}", false, this::detail);
        server.route("POST", "genealogy/hall/{id}", false, this::delete);
        server.route("POST", "genealogy/hall/visit/{id}", false, this::visit);
        server.route("POST", "genealogy/hall/comment/page/{id}", false, this::commentPage);
        server.route("POST", "genealogy/hall/comment/add", false, this::commentAdd);
        server.route("GET", "genealogy/tribute/list/my", false, this::myTributeTypes);
        server.route("GET", "genealogy/tribute/list/my/detail", false, req -> ok(tributes(req.user())));
        server.route("POST", "genealogy/tribute/use", false, this::use);
        server.route("GET", "genealogy/tribute/use/list", false, this::usedList);
        server.route("POST", "file/upload", false, this::upload);
    }

    // ---------------------------------------------------------------- for the shop's paid orders and for tests

    /** a paid order of an offering: its quantity goes into the user's backpack */
    public void addToBackpack(long userId, int goodsId, int quantity) {
        JSONObject user = server.user(userId);
        JSONObject goods = find(server.shop.offerings(), "id", goodsId);
        synchronized (user) {
            JSONArray tributes = tributes(user);
            for (Object o : tributes) {
                JSONObject t = (JSONObject) o;
                if (t.getIntValue("goodsId") == goodsId) {
                    t.put("quantity", t.getIntValue("quantity") + quantity);
                    return;
                }
            }
            JSONObject t = new JSONObject(true);
            t.put("id", tributes.size() + 1);
            t.put("goodsId", goodsId);
            t.put("goodsName", goods.getString("name"));
            t.put("quantity", quantity);
            t.put("pictureUrl", picture(goods));
            tributes.add(t);
        }
    }

    /** a stored hall (a copy) by name, or null */
    public JSONObject findHall(String name) {
        JSONObject h = find(halls, "name", name);
        return h == null ? null : (JSONObject) h.clone();
    }

    /** the offerings in use in a hall */
    public List<JSONObject> usedIn(int hallId) {
        return new ArrayList<>(used.getOrDefault(hallId, new ArrayList<>()));
    }

    // ---------------------------------------------------------------- halls

    private JSONObject systemHall(String name, String surname) {
        JSONObject h = new JSONObject(true);
        h.put("name", name);
        h.put("instruction", "慎终追远，民德归厚");
        h.put("introduction", YANHUANG.equals(name) ? "华夏儿女共同的祠堂" : surname + "姓宗亲共同的祠堂");
        h.put("isPublic", true);
        h.put("system", true);
        return add(h, 0, surname);
    }

    private JSONObject add(JSONObject h, long userId, String surname) {
        h.put("id", nextId.getAndIncrement());
        h.put("userId", userId);
        h.put("surname", surname);
        h.put("visit", 0);
        h.put("hot", 0);
        h.put("messageNumber", 0);
        h.put("likeNumber", 0);
        h.put("createTime", now());
        halls.add(h);
        return h;
    }

    private synchronized JSONObject surnameHall(String surname) {
        for (JSONObject h : halls) {
            if (h.getBooleanValue("system") && surname.equals(h.getString("surname"))) {
                return h;
            }
        }
        return systemHall(surname + DEFAULT, surname);
    }

    private Object list(ApiRequest req) {
        boolean mine = "true".equals(req.param("isSelectMyHall"));
        String surname = blank(req.param("surname")) ? req.user().getString("surname") : req.param("surname").trim();
        String name = req.param("name");
        List<JSONObject> rows = new ArrayList<>();
        rows.add(halls.get(0));
        if (!blank(surname)) {
            rows.add(surnameHall(surname));
        }
        for (JSONObject h : halls) {
            boolean shown = mine ? h.getLongValue("userId") == req.userId()
                    : h.getBooleanValue("isPublic") && surname != null && surname.equals(h.getString("surname"));
            if (shown && !h.getBooleanValue("system")) {
                rows.add(h);
            }
        }
        if (!blank(name)) {
            rows.removeIf(h -> !h.getString("name").contains(name.trim()));
        }
        return ok(page(rows, req));
    }

    /** recommended halls: the public ones, hottest first */
    private Object index(ApiRequest req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : halls) {
            if (h.getBooleanValue("isPublic")) {
                rows.add(h);
            }
        }
        rows.sort((a, b) -> b.getIntValue("hot") - a.getIntValue("hot"));
        return ok(page(rows, req));
    }

    private int id(ApiRequest req) {
        try {
            return Integer.parseInt(req.pathParams.get("id"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** a hall the caller may see (public or own), else null */
    private JSONObject visible(ApiRequest req, int id) {
        for (JSONObject h : halls) {
            if (h.getIntValue("id") == id && (h.getBooleanValue("isPublic") || h.getLongValue("userId") == req.userId())) {
                return h;
            }
        }
        return null;
    }

    /** a hall the caller may change (own, not a system hall), else null */
    private JSONObject own(ApiRequest req, int id) {
        JSONObject h = visible(req, id);
        return h == null || h.getBooleanValue("system") || h.getLongValue("userId") != req.userId() ? null : h;
    }

    private Object detail(ApiRequest req) {
        JSONObject h = visible(req, id(req));
        return h == null ? fail("祠堂不存在") : ok(h);
    }

    private Object edit(ApiRequest req) {
        JSONObject h = own(req, req.intParam("id", 0));
        return h == null ? fail("只能修改自己创建的祠堂") : save(req, h);
    }

    private Object save(ApiRequest req, JSONObject hall) {
        JSONObject in = req.json();
        String name = in.getString("name");
        if (blank(name) || name.trim().length() > 6) {
            return fail("祠堂名称不能为空，最多6个字");
        }
        if (blank(in.getString("instruction")) || blank(in.getString("introduction"))) {
            return fail("家训和介绍不能为空");
        }
        JSONObject h = hall == null ? new JSONObject(true) : hall;
        for (String key : new String[]{"name", "instruction", "introduction", "provinceName", "provinceCode",
                "cityName", "cityCode", "countyName", "countyCode"}) {
            h.put(key, in.getString(key) == null ? null : in.getString(key).trim());
        }
        h.put("isPublic", in.getBooleanValue("isPublic"));
        JSONArray pictures = in.getJSONArray("hallPictures");
        h.put("hallPictures", pictures == null ? new JSONArray() : pictures);
        if (hall == null) {
            add(h, req.userId(), req.user().getString("surname"));
        }
        return ok(h.getIntValue("id"));
    }

    private Object delete(ApiRequest req) {
        JSONObject h = own(req, id(req));
        if (h == null) {
            return fail("只能删除自己创建的祠堂");
        }
        halls.remove(h);
        used.remove(h.getIntValue("id"));
        comments.remove(h.getIntValue("id"));
        return ok(null);
    }

    private Object visit(ApiRequest req) {
        JSONObject h = visible(req, id(req));
        if (h == null) {
            return fail("祠堂不存在");
        }
        synchronized (h) {
            h.put("visit", h.getIntValue("visit") + 1);
            h.put("hot", h.getIntValue("hot") + 1);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- messages

    private Object commentPage(ApiRequest req) {
        JSONObject h = visible(req, id(req));
        if (h == null) {
            return fail("祠堂不存在");
        }
        List<JSONObject> list = new ArrayList<>(comments.getOrDefault(h.getIntValue("id"), new ArrayList<>()));
        list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        return ok(page(list, req));
    }

    private Object commentAdd(ApiRequest req) {
        JSONObject h = visible(req, req.intParam("hallId", 0));
        String content = req.param("content");
        if (h == null) {
            return fail("祠堂不存在");
        }
        if (blank(content)) {
            return fail("留言内容不能为空");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", nextId.getAndIncrement());
        c.put("hallId", h.getIntValue("id"));
        c.put("userId", req.userId());
        c.put("nickName", req.user().getString("nickName"));
        c.put("content", content.trim());
        c.put("createTime", now());
        comments.computeIfAbsent(h.getIntValue("id"), k -> new CopyOnWriteArrayList<>()).add(c);
        synchronized (h) {
            h.put("messageNumber", h.getIntValue("messageNumber") + 1);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- offerings

    private static JSONArray tributes(JSONObject user) {
        JSONArray tributes = user.getJSONArray("tributes");
        if (tributes == null) {
            tributes = new JSONArray();
            user.put("tributes", tributes);
        }
        return tributes;
    }

    private static String picture(JSONObject goods) {
        JSONArray pictures = goods.getJSONArray("pictures");
        return pictures.isEmpty() ? "" : pictures.getString(0);
    }

    /** every offering type (the shop's offerings) with the quantity the caller holds */
    private Object myTributeTypes(ApiRequest req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject goods : server.shop.offerings()) {
            JSONObject t = new JSONObject(true);
            t.put("id", goods.getIntValue("id"));
            t.put("goodsName", goods.getString("name"));
            t.put("pictureUrl", picture(goods));
            t.put("quantity", 0);
            for (Object line : tributes(req.user())) {
                if (((JSONObject) line).getIntValue("goodsId") == t.getIntValue("id")) {
                    t.put("quantity", t.getIntValue("quantity") + ((JSONObject) line).getIntValue("quantity"));
                }
            }
            list.add(t);
        }
        return ok(list);
    }

    private Object use(ApiRequest req) {
        JSONObject h = visible(req, req.intParam("hallId", 0));
        if (h == null) {
            return fail("祠堂不存在");
        }
        int quantity = Math.max(1, req.intParam("quantity", 1));
        JSONObject user = req.user();
        JSONObject line = null;
        synchronized (user) {
            for (Object o : tributes(user)) {
                if (((JSONObject) o).getIntValue("id") == req.intParam("tributeId", 0)) {
                    line = (JSONObject) o;
                }
            }
            if (line == null || line.getIntValue("quantity") < quantity) {
                return fail("供品数量不足，请先购买");
            }
            line.put("quantity", line.getIntValue("quantity") - quantity);
        }
        List<JSONObject> inHall = used.computeIfAbsent(h.getIntValue("id"), k -> new CopyOnWriteArrayList<>());
        synchronized (inHall) {
            JSONObject u = null;
            for (JSONObject o : inHall) {
                u = o.getIntValue("goodsId") == line.getIntValue("goodsId") ? o : u;
            }
            if (u == null) {
                u = new JSONObject(true);
                u.put("id", line.getIntValue("goodsId"));
                u.put("goodsId", line.getIntValue("goodsId"));
                u.put("goodsName", line.getString("goodsName"));
                u.put("pictureUrl", line.getString("pictureUrl"));
                inHall.add(u);
            }
            u.put("quantity", u.getIntValue("quantity") + quantity);
        }
        synchronized (h) {
            h.put("hot", h.getIntValue("hot") + quantity);
        }
        return ok(null);
    }

    private Object usedList(ApiRequest req) {
        JSONObject h = visible(req, req.intParam("hallId", 0));
        return h == null ? fail("祠堂不存在") : ok(usedIn(h.getIntValue("id")));
    }

    // ---------------------------------------------------------------- uploads

    /** multipart/form-data, part "file": stored under a new path, answered as data */
    private Object upload(ApiRequest req) {
        String path = store(req, "profile/upload");
        return path == null ? fail("请选择要上传的文件") : ok(path);
    }
}
