// Backend replacement (stands in for the app's server): the home tab and the personal centre — banners, home modules,
// notices (catalogue of seed.json), profile edit and avatar upload.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HomeHandler extends AreaHandler {

    static final String AVATAR_DIR = "profile/avatar";

    public HomeHandler(FamilyTreeServer server) {
        super(server);
        server.route("GET", "genealogy/banner/list/all", false, req -> ok(server.seed().getJSONArray("banners")));
        server.route("GET", "genealogy/modular/list", false, req -> rows(server.seed().getJSONArray("modules")));
        server.route("GET", "genealogy/notice/list/all", false, req -> ok(server.seed().getJSONArray("notices")));
        server.route("GET", "genealogy/notice/{noticeId}", false, this::notice);
        server.route("POST", "genealogy/member/edit/info", false, this::editInfo);
        server.route("POST", "genealogy/member/avatar", false, this::uploadAvatar);
        // stored uploads (avatars, hall covers of file/upload) served back by the path their upload answered
        server.route("GET", "profile/{dir}/{name}", true, req -> {
            byte[] file = server.file("/profile/" + req.pathParams.get("dir") + "/" + req.pathParams.get("name"));
            return file == null ? result(404, "文件不存在") : file;
        });
    }

    /** {code:200,msg,rows,total}: the RuoYi table shape the module grid reads */
    private static JSONObject rows(JSONArray all) {
        JSONObject r = ok(null);
        r.put("rows", all);
        r.put("total", all.size());
        return r;
    }

    private Object notice(ApiRequest req) {
        JSONObject notice = find(server.seed().getJSONArray("notices"), "noticeId", req.pathParams.get("noticeId"));
        return notice == null ? fail("通知不存在") : ok(notice);
    }

    /** nickname, sex and surname of the logged-in member (the UserOa the app sends) */
    private Object editInfo(ApiRequest req) {
        JSONObject info = req.json();
        String nickName = info.getString("nickName");
        String surname = info.getString("surname");
        String sex = info.getString("sex");
        if (blank(nickName)) {
            return fail("昵称不能为空");
        }
        if (blank(surname)) {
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
        String path = store(req, AVATAR_DIR);
        if (path == null) {
            return fail("请选择头像图片");
        }
        req.user().put("avatar", path);
        return ok(path);
    }
}
