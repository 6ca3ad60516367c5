// Backend replacement (stands in for the app's server): the account area — change password, forgot password
// (code check, then reset), photo upload slots.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountHandler extends AreaHandler {

    /** phones whose SMS code was checked for a password reset, until the reset */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();

    public AccountHandler(FamilyTreeServer server) {
        super(server);
        server.route("POST", "person/changePassword", false, this::changePassword);
        server.route("POST", "person/checkVerifyCode", true, this::checkVerifyCode);
        server.route("POST", "person/resetPassword", true, this::resetPassword);
        server.route("POST", "person/getPictureConfigure", false, this::pictureConfigure);
    }

    static boolean isPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    private Object changePassword(ApiRequest req) {
        JSONObject user = req.user();
        if (!String.valueOf(req.userId()).equals(req.param("userId"))) {
            return fail("用户信息不正确");
        }
        String oldPassword = req.param("oldPassword");
        if (oldPassword == null || !oldPassword.equals(user.getString("password"))) {
            return fail("修改密码失败，旧密码错误");
        }
        String newPassword = req.param("newPassword");
        if (!isPassword(newPassword)) {
            return fail("密码长度在6-20位");
        }
        user.put("password", newPassword);
        return ok(null);
    }

    private Object checkVerifyCode(ApiRequest req) {
        String phone = req.param("phonenumber");
        if (server.userByPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        if (!server.checkSmsCode(phone, req.param("code"))) {
            return fail("验证码错误或已失效");
        }
        verified.add(phone);
        return ok(null);
    }

    private Object resetPassword(ApiRequest req) {
        String phone = req.param("phonenumber");
        JSONObject user = server.userByPhone(phone);
        if (user == null || !verified.contains(phone)) {
            return fail("请先验证手机号");
        }
        String password = req.param("password");
        if (!isPassword(password)) {
            return fail("密码长度在6-20位");
        }
        verified.remove(phone);
        user.put("password", password);
        return ok(null);
    }

    /** read at the top level of the reply (RespImgConfig) */
    private Object pictureConfigure(ApiRequest req) {
        JSONObject r = ok(null);
        r.putAll(server.seed().getJSONObject("pictureConfigure"));
        return r;
    }
}
