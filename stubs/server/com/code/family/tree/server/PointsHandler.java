// Backend replacement (stands in for the app's server): points and money — daily sign-in, points for watching ads,
// invitees and distribution, balance and withdrawals, real-name verification, feedback.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Points live in the user's {@code points}, money in {@code balance}; a user registered through an invitation link
 * has {@code inviterId}. Sign-in points (POINT_SIGN), points per ad (POINT_LOOK_AD) and ads per day (AD_POINT_TIMES)
 * are seed.json config keys.
 */
public class PointsHandler extends AreaHandler {

    /** withdrawal status: 0 提现中, 1 已完成, 2 已拒绝 */
    public static final int APPLIED = 0, REFUSED = 2;

    /** userId → days signed in (yyyy-MM-dd) */
    private final Map<Long, List<String>> signs = new ConcurrentHashMap<>();
    /** every points gain: {userId, day, points, reason} */
    private final List<JSONObject> pointLog = new CopyOnWriteArrayList<>();
    /** userId → the day and its count of ads rewarded ("yyyy-MM-dd", n) */
    private final Map<Long, Object[]> adViews = new ConcurrentHashMap<>();
    private final List<JSONObject> withdrawals = new CopyOnWriteArrayList<>();
    private final Map<Long, JSONObject> realNames = new ConcurrentHashMap<>();
    private final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);

    public PointsHandler(FamilyTreeServer server) {
        super(server);
        server.route("GET", "genealogy/sign/info", false, req -> ok(String.format(
                "每天可签到一次，每次签到获得%d积分；每天观看广告最多%d次，每次获得%d积分。",
                config("POINT_SIGN"), config("AD_POINT_TIMES"), config("POINT_LOOK_AD"))));
        server.route("GET", "genealogy/sign/record", false, req -> ok(signs(req.userId())));
        server.route("POST", "genealogy/sign", false, this::sign);
        server.route("GET", "genealogy/member/ad/points", false, this::adPoints);
        server.route("GET", "genealogy/member/today/points", false, req -> ok(todayPoints(req.userId())));
        server.route("GET", "genealogy/member/invite/list", false, req -> ok(page(invitees(req.userId()), req).get("rows")));
        server.route("GET", "genealogy/member/invite/num", false, req -> ok(invitees(req.userId()).size()));
        server.route("GET", "genealogy/member/distribute/num", false, req -> ok(downline(req.userId())));
        server.route("GET", "genealogy/member/balance", false, req -> ok(req.user().getIntValue("balance")));
        server.route("GET", "genealogy/withdrawal/list/personal", false, req -> ok(page(withdrawalsOf(req.userId()), req)));
        server.route("POST", "genealogy/withdrawal", false, this::withdraw);
        server.route("GET", "genealogy/real/name/authentication/authenticated", false,
                req -> ok(realNames.containsKey(req.userId())));
        server.route("POST", "genealogy/real/name/authentication", false, this::realName);
        server.route("POST", "genealogy/feedback", false, this::feedback);
    }

    // ---------------------------------------------------------------- for tests (what other people and the admin do)

    /** a user registered through the invitation link of {@code inviterId} (register.html?inviterId=), with a password */
    public JSONObject register(String phone, String password, long inviterId) {
        JSONObject user = server.newUser(phone);
        user.put("password", password);
        user.put("inviterId", inviterId);
        return user;
    }

    /** the admin pays (1) or refuses ({@link #REFUSED}: the amount goes back to the balance) a withdrawal */
    public void review(long withdrawalId, int status) {
        for (JSONObject w : withdrawals) {
            if (w.getLongValue("id") == withdrawalId && w.getIntValue("status") == APPLIED) {
                w.put("status", status);
                if (status == REFUSED) {
                    JSONObject user = server.user(w.getLongValue("userId"));
                    user.put("balance", user.getIntValue("balance") + w.getIntValue("amount"));
                }
            }
        }
    }

    public List<JSONObject> withdrawals() {
        return new ArrayList<>(withdrawals);
    }

    public List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** the real name and ID number a user was verified with, null if not verified */
    public JSONObject realName(long userId) {
        return realNames.get(userId);
    }

    // ---------------------------------------------------------------- sign-in and points

    private int config(String key) {
        return Integer.parseInt(server.seed().getJSONObject("config").getString(key));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private List<String> signs(long userId) {
        return signs.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    private synchronized void addPoints(JSONObject user, int points, String reason) {
        user.put("points", user.getIntValue("points") + points);
        JSONObject log = new JSONObject(true);
        log.put("userId", user.getLongValue("userId"));
        log.put("day", today());
        log.put("points", points);
        log.put("reason", reason);
        pointLog.add(log);
    }

    private synchronized Object sign(ApiRequest req) {
        List<String> days = signs(req.userId());
        if (days.contains(today())) {
            return fail("今天已经签到过了，明天再来吧！");
        }
        days.add(today());
        addPoints(req.user(), config("POINT_SIGN"), "签到");
        return result(200, "签到成功，获得" + config("POINT_SIGN") + "积分！");
    }

    private synchronized Object adPoints(ApiRequest req) {
        Object[] views = adViews.get(req.userId());
        int count = views != null && today().equals(views[0]) ? (Integer) views[1] : 0;
        if (count >= config("AD_POINT_TIMES")) {
            return fail("今天观看广告获取积分的次数已用完！");
        }
        adViews.put(req.userId(), new Object[]{today(), count + 1});
        addPoints(req.user(), config("POINT_LOOK_AD"), "观看广告");
        return ok(config("POINT_LOOK_AD"));
    }

    private int todayPoints(long userId) {
        int sum = 0;
        for (JSONObject log : pointLog) {
            if (log.getLongValue("userId") == userId && today().equals(log.getString("day"))) {
                sum += log.getIntValue("points");
            }
        }
        return sum;
    }

    // ---------------------------------------------------------------- invitations

    private List<JSONObject> invitees(long userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : server.users()) {
            if (user.getLongValue("inviterId") == userId && userId > 0) {
                list.add(StartHandler.publicUser(user));
            }
        }
        list.sort((a, b) -> Long.compare(a.getLongValue("userId"), b.getLongValue("userId")));
        return list;
    }

    /** everyone below the user in the invitation tree (invitees, their invitees, ...) */
    private int downline(long userId) {
        int n = 0;
        for (JSONObject invitee : invitees(userId)) {
            n += 1 + downline(invitee.getLongValue("userId"));
        }
        return n;
    }

    // ---------------------------------------------------------------- money

    private List<JSONObject> withdrawalsOf(long userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject w : withdrawals) {
            if (w.getLongValue("userId") == userId) {
                list.add(0, w);
            }
        }
        return list;
    }

    private synchronized Object withdraw(ApiRequest req) {
        JSONObject body = req.json();
        int amount = body.getIntValue("amount");
        for (String field : new String[]{"nickName", "bankName", "bankNo", "phone"}) {
            if (blank(body.getString(field))) {
                return fail("请填写完整的提现信息");
            }
        }
        if (amount <= 0) {
            return fail("提现金额必须大于0");
        }
        JSONObject user = req.user();
        if (amount > user.getIntValue("balance")) {
            return fail("提现金额不能大于账户余额（" + user.getIntValue("balance") + "元）");
        }
        user.put("balance", user.getIntValue("balance") - amount);
        JSONObject w = new JSONObject(true);
        w.put("id", nextId.getAndIncrement());
        w.put("userId", req.userId());
        for (String field : new String[]{"nickName", "bankName", "bankNo", "phone", "note"}) {
            w.put(field, body.getString(field));
        }
        w.put("amount", amount);
        w.put("withdrawalTime", now());
        w.put("status", APPLIED);
        withdrawals.add(w);
        return result(200, "申请成功");
    }

    // ---------------------------------------------------------------- real name, feedback

    private Object realName(ApiRequest req) {
        JSONObject body = req.json();
        if (blank(body.getString("realName")) || blank(body.getString("idNumber"))) {
            return fail("请填写真实姓名和证件号码");
        }
        JSONObject state = new JSONObject(true);
        state.put("realName", body.getString("realName"));
        state.put("idNumber", body.getString("idNumber"));
        realNames.put(req.userId(), state);
        return result(200, "认证成功");
    }

    private Object feedback(ApiRequest req) {
        String content = req.json().getString("content");
        if (blank(content)) {
            return fail("反馈内容不能为空");
        }
        JSONObject f = new JSONObject(true);
        f.put("userId", req.userId());
        f.put("content", content);
        f.put("createTime", now());
        feedback.add(f);
        return result(200, "提交成功");
    }
}
