// Backend replacement (stands in for the app's server): the start area — config keys, app version, SMS code,
// SMS and password login, the member's own info, goods categories.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONObject;

public class StartHandler extends AreaHandler {

    public StartHandler(FamilyTreeServer server) {
        super(server);
        server.route("GET", "system/config/configKey/{key}", true, this::configKey);
        server.route("GET", "app/update", true, req -> ok(server.appVersion()));
        server.route("POST", "app/sms", true, this::sendSms);
        server.route("POST", "app/login/sms", true, this::loginSms);
        server.route("POST", "login", true, this::login);
        server.route("GET", "genealogy/member/info", false, req -> ok(publicUser(req.user())));
        server.route("GET", "genealogy/category/tree", false, req -> ok(server.seed().getJSONArray("shopCategories")));
    }

    private Object configKey(ApiRequest req) {
        String value = server.seed().getJSONObject("config").getString(req.pathParams.get("key"));
        return value == null ? fail("参数不存在") : ok(value);
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private Object sendSms(ApiRequest req) {
        String phone = req.param("phonenumber");
        if (!isPhone(phone)) {
            return fail("手机号格式不正确");
        }
        server.newSmsCode(phone);
        return result(200, "验证码已发送");
    }

    private Object loginSms(ApiRequest req) {
        String phone = req.param("phonenumber");
        if (!isPhone(phone)) {
            return fail("手机号格式不正确");
        }
        if (!server.checkSmsCode(phone, req.param("code"))) {
            return fail("验证码错误或已失效");
        }
        JSONObject user = server.userByPhone(phone);
        if (user == null) {
            user = server.newUser(phone);
        }
        return loggedIn(user);
    }

    private Object login(ApiRequest req) {
        String username = req.param("username");
        String password = req.param("password");
        for (JSONObject user : server.users()) {
            boolean named = username != null && (username.equals(user.getString("userName")) || username.equals(user.getString("phonenumber")));
            if (named && password != null && password.equals(user.getString("password"))) {
                return loggedIn(user);
            }
        }
        return fail("用户不存在/密码错误");
    }

    private JSONObject loggedIn(JSONObject user) {
        JSONObject r = result(200, "登录成功");
        r.put("token", server.issueToken(user.getLongValue("userId")));
        return r;
    }

    /** the user as the app reads it (UserOa), without the password */
    public static JSONObject publicUser(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("password");
        return copy;
    }
}
