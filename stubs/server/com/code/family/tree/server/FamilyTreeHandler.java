// Backend replacement (stands in for the app's server): the family-tree area — surname culture, family members kept as
// trees (father/spouse/child), the member's own tree and list, counts per surname and per region.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FamilyTreeHandler extends AreaHandler {

    private static final String[] FIELDS = {"name", "surname", "sex", "birthday", "provinceName", "provinceCode",
            "cityName", "cityCode", "countyName", "countyCode"};
    /** id → member {id, parentId (father), wifeId, name, surname, sex, avatar, birthday, region names and codes} */
    private final Map<Integer, JSONObject> members = new TreeMap<>();
    private int nextId = 1;

    public FamilyTreeHandler(FamilyTreeServer server) {
        super(server);
        for (Object m : server.seed().getJSONArray("familyMembers")) {
            JSONObject member = (JSONObject) ((JSONObject) m).clone();
            members.put(member.getInteger("id"), member);
            nextId = Math.max(nextId, member.getIntValue("id") + 1);
        }
        server.route("GET", "genealogy/culture/list/all", false, req -> ok(server.seed().getJSONArray("surnames")));
        server.route("GET", "genealogy/culture/{id}", false, this::surname);
        server.route("GET", "genealogy/member/count", false, this::countBySurname);
        server.route("GET", "genealogy/member/distribution", false, this::distribution);
        server.route("GET", "genealogy/member/distribution/list", false, this::membersOfRegion);
        server.route("GET", "genealogy/member/family", false, req -> tree(mine(req)));
        server.route("GET", "genealogy/member/family/list", false, req -> list(mine(req)));
        server.route("GET", "genealogy/member/family/someone/{id}", false, req -> tree(member(req.pathParams.get("id"))));
        server.route("GET", "genealogy/member/family/someone/list/{id}", false, req -> list(member(req.pathParams.get("id"))));
        server.route("POST", "genealogy/member/add", false, this::add);
        server.route("POST", "genealogy/member/edit", false, this::edit);
        server.route("POST", "genealogy/member/{id}", false, this::delete);
    }

    private Object surname(ApiRequest req) {
        JSONObject surname = find(server.seed().getJSONArray("surnames"), "id", req.pathParams.get("id"));
        return surname == null ? fail("姓氏不存在") : ok(surname);
    }

    // ---------------------------------------------------------------- the trees

    private JSONObject member(Object id) {
        try {
            return members.get(Integer.valueOf(String.valueOf(id).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JSONObject husbandOf(JSONObject wife) {
        for (JSONObject m : members.values()) {
            if (m.getIntValue("wifeId") == wife.getIntValue("id")) {
                return m;
            }
        }
        return null;
    }

    /** the top ancestor of the tree a member belongs to (a wife belongs to her husband's) */
    private JSONObject root(JSONObject m) {
        JSONObject husband = husbandOf(m);
        m = husband == null ? m : husband;
        while (member(m.getIntValue("parentId")) != null) {
            m = member(m.getIntValue("parentId"));
        }
        return m;
    }

    private List<JSONObject> children(JSONObject m) {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject c : members.values()) {
            if (c.getIntValue("parentId") == m.getIntValue("id")) {
                children.add(c);
            }
        }
        return children;
    }

    /** the blood members of a tree, generation by generation */
    private List<JSONObject> generations(JSONObject root) {
        List<JSONObject> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            all.addAll(children(all.get(i)));
        }
        return all;
    }

    /** a member as the app reads it (FamilyBean): wife and children nested when asked */
    private JSONObject bean(JSONObject m, boolean withFamily) {
        JSONObject bean = (JSONObject) m.clone();
        bean.remove("wifeId");
        bean.remove("userId");
        JSONArray children = new JSONArray();
        JSONObject wife = withFamily ? member(m.getIntValue("wifeId")) : null;
        bean.put("wife", wife == null ? null : bean(wife, false));
        for (JSONObject c : withFamily ? children(m) : new ArrayList<JSONObject>()) {
            children.add(bean(c, true));
        }
        bean.put("children", children);
        return bean;
    }

    private synchronized Object tree(JSONObject m) {
        return m == null ? fail("成员不存在") : ok(bean(root(m), true));
    }

    private synchronized Object list(JSONObject m) {
        if (m == null) {
            return fail("成员不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject g : generations(root(m))) {
            JSONObject bean = bean(g, true);
            bean.put("children", new JSONArray());
            list.add(bean);
        }
        return ok(list);
    }

    /** the user's own member; made from the user's profile the first time (null while the user has no surname) */
    private synchronized JSONObject mine(ApiRequest req) {
        JSONObject user = req.user();
        JSONObject m = member(user.getIntValue("memberId"));
        if (m == null && !blank(user.getString("surname"))) {
            m = new JSONObject(true);
            m.put("id", nextId++);
            m.put("userId", user.getLongValue("userId"));
            m.put("surname", user.getString("surname"));
            m.put("name", user.getString("nickName").replaceFirst("^" + user.getString("surname"), ""));
            m.put("sex", user.getString("sex"));
            m.put("avatar", user.getString("avatar"));
            members.put(m.getInteger("id"), m);
            user.put("memberId", m.getIntValue("id"));
        }
        return m;
    }

    /** the member when it is in the user's own tree, else null */
    private JSONObject inMyTree(ApiRequest req, Object id) {
        JSONObject m = member(id);
        JSONObject me = mine(req);
        return m != null && me != null && root(m) == root(me) ? m : null;
    }

    private synchronized Object add(ApiRequest req) {
        JSONObject body = req.json();
        JSONObject at = inMyTree(req, body.getString("currentMemberId"));
        int relation = body.getIntValue("relationType");
        if (at == null) {
            return fail("成员不存在或不在您的家谱中");
        }
        if (blank(body.getString("name")) || blank(body.getString("surname"))) {
            return fail("请填写姓名和姓氏");
        }
        if (!"0".equals(body.getString("sex")) && !"1".equals(body.getString("sex"))) {
            return fail("性别不正确");
        }
        if (husbandOf(at) != null) {
            return fail("请在其配偶处添加成员");
        }
        if (relation == 0 && (member(at.getIntValue("parentId")) != null || !"0".equals(body.getString("sex")))) {
            return fail(member(at.getIntValue("parentId")) != null ? "该成员已有父亲" : "父亲须为男性");
        }
        if (relation == 2 && member(at.getIntValue("wifeId")) != null) {
            return fail("该成员已有配偶");
        }
        if (relation < 0 || relation > 2) {
            return fail("关系不正确");
        }
        JSONObject m = new JSONObject(true);
        m.put("id", nextId++);
        m.put("parentId", relation == 1 ? at.getIntValue("id") : 0);
        m.put("avatar", "");
        for (String f : FIELDS) {
            m.put(f, body.getString(f));
        }
        members.put(m.getInteger("id"), m);
        if (relation == 0) {
            at.put("parentId", m.getIntValue("id"));
        } else if (relation == 2) {
            at.put("wifeId", m.getIntValue("id"));
        }
        return ok(bean(m, false));
    }

    private synchronized Object edit(ApiRequest req) {
        JSONObject body = req.json();
        JSONObject m = inMyTree(req, body.getString("id"));
        if (m == null) {
            return fail("成员不存在或不在您的家谱中");
        }
        if (blank(body.getString("name"))) {
            return fail("请输入名称");
        }
        for (String f : FIELDS) {
            if (body.containsKey(f)) {
                m.put(f, body.getString(f));
            }
        }
        return ok(bean(m, false));
    }

    /** removes a member with his wife; his children start trees of their own */
    private synchronized Object delete(ApiRequest req) {
        JSONObject m = inMyTree(req, req.pathParams.get("id"));
        if (m == null) {
            return fail("成员不存在或不在您的家谱中");
        }
        if (m == mine(req)) {
            return fail("不能删除自己");
        }
        JSONObject husband = husbandOf(m);
        if (husband != null) {
            husband.remove("wifeId");
        }
        for (JSONObject c : children(m)) {
            c.put("parentId", 0);
        }
        members.remove(m.getInteger("id"));
        members.remove(m.getIntValue("wifeId"));
        return ok(null);
    }

    // ---------------------------------------------------------------- counts

    /** one row a family of this surname: its eldest member, where he is from, how many the family holds */
    private synchronized Object countBySurname(ApiRequest req) {
        JSONArray rows = new JSONArray();
        for (JSONObject m : members.values()) {
            if (m == root(m) && String.valueOf(m.getString("surname")).equals(req.param("surname"))) {
                JSONObject row = region(m);
                int num = 0;
                for (JSONObject g : generations(m)) {
                    num += member(g.getIntValue("wifeId")) == null ? 1 : 2;
                }
                row.put("memberId", m.getIntValue("id"));
                row.put("name", m.getString("surname") + m.getString("name"));
                row.put("num", num);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> ((JSONObject) b).getIntValue("num") - ((JSONObject) a).getIntValue("num"));
        return ok(rows);
    }

    private static JSONObject region(JSONObject m) {
        JSONObject row = new JSONObject(true);
        row.put("provinceName", m.getString("provinceName"));
        row.put("cityName", m.getString("cityName"));
        row.put("countyName", m.getString("countyName"));
        return row;
    }

    /** members of this surname counted per province/city/county */
    private synchronized Object distribution(ApiRequest req) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject m : members.values()) {
            if (String.valueOf(m.getString("surname")).equals(req.param("surname")) && !blank(m.getString("countyName"))) {
                JSONObject row = rows.computeIfAbsent(region(m).toJSONString(), k -> region(m));
                row.put("num", row.getIntValue("num") + 1);
            }
        }
        List<JSONObject> list = new ArrayList<>(rows.values());
        list.sort((a, b) -> b.getIntValue("num") - a.getIntValue("num"));
        return ok(list);
    }

    private synchronized Object membersOfRegion(ApiRequest req) {
        JSONArray list = new JSONArray();
        JSONObject region = region(new JSONObject(new LinkedHashMap<String, Object>(req.query)));
        for (JSONObject m : members.values()) {
            if (region(m).equals(region)) {
                list.add(bean(m, false));
            }
        }
        return ok(list);
    }
}
