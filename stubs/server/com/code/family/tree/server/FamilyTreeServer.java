// Backend replacement (stands in for the app's RuoYi-style "prod-api" server, which cannot be had): a small real
// server on 127.0.0.1 (JDK HttpServer, fastjson), state in memory, catalogue content from seed.json beside this file.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Paths are served at the root (the app's custom host has no /prod-api). Replies are HTTP 200 with
 * {code,msg,...}; every route but the open ones (config, update, sms, login) needs a token this server issued in
 * {@code Authorization}, else it answers {@link #CODE_TOKEN_INVALID}, the code the app's MTOkHttpUtils treats as re-login.
 */
public class FamilyTreeServer {

    public static final int CODE_TOKEN_INVALID = 401;
    static final long TOKEN_LIFETIME_MS = 12 * 60 * 60 * 1000L;

    public interface Api {
        Object handle(ApiRequest req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Api api;

        Route(String method, String pattern, boolean open, Api api) {
            this.method = method;
            this.parts = pattern.split("/");
            this.open = open;
            this.api = api;
        }

        /** path parameters when the path matches ({name} segments), else null */
        Map<String, String> match(String[] path) {
            if (path.length != parts.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, JSONObject> users = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(1);
    private final Map<String, long[]> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** uploaded files by path */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final JSONObject appVersion;
    public final PointsHandler points;
    public final HallHandler halls;
    public final ShopHandler shop;

    public FamilyTreeServer() throws IOException {
        this(0);
    }

    /** @param port 0 for a free port */
    public FamilyTreeServer(int port) throws IOException {
        seed = loadSeed();
        appVersion = (JSONObject) seed.getJSONObject("appVersion").clone();
        for (Object u : seed.getJSONArray("users")) {
            JSONObject user = (JSONObject) ((JSONObject) u).clone();
            users.put(user.getLong("userId"), user);
            nextUserId.set(Math.max(nextUserId.get(), user.getLong("userId") + 1));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(executor);
        // one handler per area
        new StartHandler(this);
        new AccountHandler(this);
        new FamilyTreeHandler(this);
        points = new PointsHandler(this);
        new HomeHandler(this);
        new QaBookHandler(this);
        halls = new HallHandler(this);
        shop = new ShopHandler(this);
    }

    public FamilyTreeServer start() {
        http.start();
        log("listening on " + getBaseUrl());
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** read-only catalogue content of seed.json */
    public JSONObject seed() {
        return seed;
    }

    // ---------------------------------------------------------------- for tests

    /** the last SMS code sent to this phone (null if none is pending) */
    public String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** every token issued so far expires now */
    public void expireTokens() {
        for (long[] t : tokens.values()) {
            t[1] = 0;
        }
    }

    /** the version app/update reports, its APK offered under this server's address */
    public void setAppVersion(int versionCode, String versionName, String content, boolean force) {
        appVersion.put("androidUpdateAddress", getBaseUrl() + "/app/download/family-tree-" + versionName + ".apk");
        appVersion.put("currentAndroidVersion", versionCode);
        appVersion.put("currentAndroidVersionName", versionName);
        appVersion.put("androidUpdateContent", content);
        appVersion.put("androidUpdateForce", force);
    }

    /** the bytes of an uploaded file, by the path its upload answered */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** a stored user (a copy), by phone number; null if none */
    public JSONObject findUser(String phone) {
        JSONObject user = userByPhone(phone);
        return user == null ? null : (JSONObject) user.clone();
    }

    // ---------------------------------------------------------------- for the area handlers

    public void route(String method, String pattern, boolean open, Api api) {
        routes.add(new Route(method, pattern, open, api));
    }

    JSONObject appVersion() {
        return appVersion;
    }

    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** true and the code is used up when it is the one sent to this phone */
    public boolean checkSmsCode(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject user : users.values()) {
            if (phone != null && phone.equals(user.getString("phonenumber"))) {
                return user;
            }
        }
        return null;
    }

    public JSONObject user(long userId) {
        return users.get(userId);
    }

    public List<JSONObject> users() {
        return new ArrayList<>(users.values());
    }

    /** a new member account for this phone (SMS login of an unknown number) */
    public JSONObject newUser(String phone) {
        JSONObject user = new JSONObject(true);
        user.put("userId", nextUserId.getAndIncrement());
        user.put("userName", phone);
        user.put("nickName", "用户" + phone.substring(phone.length() - 4));
        user.put("phonenumber", phone);
        user.put("sex", "0");
        user.put("avatar", "");
        user.put("surname", "");
        user.put("memberId", 0);
        user.put("points", 0);
        users.put(user.getLong("userId"), user);
        return user;
    }

    public String issueToken(long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new long[]{userId, System.currentTimeMillis() + TOKEN_LIFETIME_MS});
        return token;
    }

    /** the user a valid token belongs to, else null */
    JSONObject userOfToken(String token) {
        long[] t = token == null ? null : tokens.get(token.trim());
        if (t == null || t[1] < System.currentTimeMillis()) {
            return null;
        }
        return users.get(t[0]);
    }

    public static void log(String msg) {
        System.out.println("[server] " + msg);
    }

    // ---------------------------------------------------------------- HTTP

    private void dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        Object reply;
        int status = 200;
        try {
            Route route = null;
            Map<String, String> params = null;
            String[] parts = path.split("/");
            for (Route r : routes) { // a literal path wins over a {param} one
                Map<String, String> p = r.method.equals(method) ? r.match(parts) : null;
                if (p != null && (route == null || p.size() < params.size())) {
                    route = r;
                    params = p;
                }
            }
            if (route == null) {
                status = 404;
                reply = AreaHandler.result(404, "接口不存在：" + method + " /" + path);
            } else {
                ApiRequest req = new ApiRequest(ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), params);
                req.user = userOfToken(ex.getRequestHeaders().getFirst("Authorization"));
                if (!route.open && req.user == null) {
                    reply = AreaHandler.result(CODE_TOKEN_INVALID, "登录状态已过期，请重新登录");
                } else {
                    reply = route.api.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = AreaHandler.result(500, "服务器内部错误：" + e);
        }
        // a byte[] reply is a stored file, sent as it is
        byte[] out = reply instanceof byte[] ? (byte[]) reply : JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        log(method + " /" + path + " -> " + status + " " + (reply instanceof JSONObject ? ((JSONObject) reply).get("code") : ""));
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
        // the app turns okhttp's retries off: no connection is kept that this server could close while okhttp pools it
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** seed.json from its place in the source tree (run from the project root) */
    private static JSONObject loadSeed() throws IOException {
        File file = new File(System.getProperty("user.dir"),
                "stubs/server/" + FamilyTreeServer.class.getPackage().getName().replace('.', '/') + "/seed.json");
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** standalone: {@code FamilyTreeServer [port]} */
    public static void main(String[] args) throws Exception {
        final FamilyTreeServer server = new FamilyTreeServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        final CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        done.await();
    }
}
