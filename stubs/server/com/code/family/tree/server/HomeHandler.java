// Backend replacement (stands in for the app's server): the home tab and the personal centre — banners, home modules,
// notices (catalogue of seed.json), profile edit and avatar upload.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeHandler extends AreaHandler {

    static final String AVATAR_DIR = "profile/avatar";
    /** uploaded avatars by file name */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private final AtomicInteger nextAvatar = new AtomicInteger(1);

    public HomeHandler(FamilyTreeServer server) {
        super(server);
        server.route("GET", "genealogy/banner/list/all", false, req -> ok(server.seed().getJSONArray("banners")));
        server.route("GET", "genealogy/modular/list", false, req -> rows(server.seed().getJSONArray("modules")));
        server.route("GET", "genealogy/notice/list/all", false, req -> ok(server.seed().getJSONArray("notices")));
        server.route("GET", "genealogy/notice/{noticeId}", false, this::notice);
        server.route("POST", "genealogy/member/edit/info", false, this::editInfo);
        server.route("POST", "genealogy/member/avatar", false, this::uploadAvatar);
        server.route("GET", AVATAR_DIR + "/{name}", true, req -> avatars.containsKey(req.pathParams.get("name"))
                ? avatars.get(req.pathParams.get("name")) : result(404, "文件不存在"));
    }

    /** {code:200,msg,rows,total}: the RuoYi table shape the module grid reads */
    private static JSONObject rows(JSONArray all) {
        JSONObject r = ok(null);
        r.put("rows", all);
        r.put("total", all.size());
        return r;
    }

    private Object notice(ApiRequest req) {
        for (Object n : server.seed().getJSONArray("notices")) {
            if (((JSONObject) n).getString("noticeId").equals(req.pathParams.get("noticeId"))) {
                return ok(n);
            }
        }
        return fail("通知不存在");
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** nickname, sex and surname of the logged-in member (the UserOa the app sends) */
    private Object editInfo(ApiRequest req) {
        JSONObject info = req.json();
        String nickName = info.getString("nickName");
        String surname = info.getString("surname");
        String sex = info.getString("sex");
        if (isBlank(nickName)) {
            return fail("昵称不能为空");
        }
        if (isBlank(surname)) {
            return fail("姓氏不能为空");
        }
        if (!"0".equals(sex) && !"1".equals(sex)) {
            return fail("性别不正确");
        }
        JSONObject user = req.user();
        user.put("nickName", nickName.trim());
        user.put("surname", surname.trim());
        user.put("sex", sex);
        return ok(null);
    }

    /** multipart part "file": stored, its path becomes the member's avatar and the reply's data */
    private Object uploadAvatar(ApiRequest req) {
        byte[] file = req.filePart("file");
        if (file == null || file.length == 0) {
            return fail("请选择头像图片");
        }
        String name = req.userId() + "_" + nextAvatar.getAndIncrement() + ".jpg";
        avatars.put(name, file);
        String path = "/" + AVATAR_DIR + "/" + name;
        req.user().put("avatar", path);
        return ok(path);
    }
}
