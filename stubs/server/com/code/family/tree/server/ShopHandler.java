// Backend replacement (stands in for the app's server): the shop area — goods of seed.json's shopGoods, delivery
// addresses, orders and their statuses, the WeChat pre-order and its pay notification, paying with points.
package com.code.family.tree.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Order status: 0 待支付, 1 待发货 (paid), 2 已发货, 3 已完成 (received), 4 交易完毕 (cancelled); paymentWay 1 WeChat, 2 points.
 * A paid order of an offering (top category {@link #OFFERINGS}) adds its goods to the hall's backpack of the user.
 */
public class ShopHandler extends AreaHandler {

    static final int OFFERINGS = 1;
    /**
     * WX_KEY is a fresh random value on each run, unlike a WeChat Pay merchant API key, which is
     * fixed, so a sign made in one run never matches one made in another.
     */
    static final String WX_APP_ID = "YOUR_WX_APP_ID", WX_PARTNER_ID = "1900000109", WX_KEY = UUID.randomUUID().toString();

    private final Map<Long, List<JSONObject>> addresses = new ConcurrentHashMap<>();
    private final Map<Long, List<JSONObject>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public ShopHandler(FamilyTreeServer server) {
        super(server);
        server.route("GET", "genealogy/goods/list/app", false, this::goods);
        server.route("GET", "genealogy/address/list", false, req -> ok(addresses(req)));
        server.route("POST", "genealogy/address/add", false, req -> saveAddress(req, new JSONObject(true)));
        server.route("POST", "genealogy/address/edit", false, req -> saveAddress(req, find(addresses(req), "id", req.param("id"))));
        server.route("POST", "genealogy/address/{id}", false, this::deleteAddress);
        server.route("POST", "genealogy/order", false, this::createOrder);
        server.route("GET", "genealogy/order/list/personal", false, this::listOrders);
        server.route("POST", "genealogy/order/cancel/{id}", false, req -> changeOrder(orders(req), req.pathParams.get("id"), 0, 4, null));
        server.route("POST", "genealogy/order/receipt/{id}", false, req -> changeOrder(orders(req), req.pathParams.get("id"), 2, 3, "receiveTime"));
        server.route("POST", "pay/wx", false, this::wxPreOrder);
        server.route("POST", "pay/points", false, this::payPoints);
    }

    // ---------------------------------------------------------------- for tests (what the back office and WeChat Pay's server do)

    /** the back office ships a paid order */
    public void ship(int orderId) {
        for (List<JSONObject> list : orders.values()) {
            changeOrder(list, String.valueOf(orderId), 1, 2, "consignTime");
        }
    }

    /** WeChat Pay's server tells of a paid pre-order */
    public void wxPaid(String prepayId) {
        for (Map.Entry<Long, List<JSONObject>> e : orders.entrySet()) {
            JSONObject order = find(e.getValue(), "prepayId", prepayId);
            if (order != null && order.getIntValue("status") == 0) {
                paid(server.user(e.getKey()), order);
            }
        }
    }

    // ---------------------------------------------------------------- goods

    private Object goods(ApiRequest req) {
        String category = req.param("categoryId"), keyword = req.param("keyword");
        List<Object> rows = new ArrayList<>();
        for (Object o : server.seed().getJSONArray("shopGoods")) {
            JSONObject g = (JSONObject) o;
            boolean inCategory = blank(category) || category.equals(g.getString("categoryId"))
                    || category.equals(String.valueOf(topCategory(g.getIntValue("categoryId"))));
            boolean found = blank(keyword) || g.getString("name").contains(keyword.trim())
                    || g.getString("description").contains(keyword.trim());
            if (inCategory && found) {
                rows.add(g);
            }
        }
        return ok(page(rows, req));
    }

    private int topCategory(int categoryId) {
        for (Object o : server.seed().getJSONArray("shopCategories")) {
            JSONObject top = (JSONObject) o;
            for (Object c : top.getJSONArray("children")) {
                if (((JSONObject) c).getIntValue("id") == categoryId) {
                    return top.getIntValue("id");
                }
            }
        }
        return 0;
    }

    /** the goods of the offerings category: what a hall's backpack holds */
    List<JSONObject> offerings() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.seed().getJSONArray("shopGoods")) {
            if (topCategory(((JSONObject) o).getIntValue("categoryId")) == OFFERINGS) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- addresses

    private List<JSONObject> addresses(ApiRequest req) {
        return addresses.computeIfAbsent(req.userId(), k -> new CopyOnWriteArrayList<>());
    }

    private Object saveAddress(ApiRequest req, JSONObject address) {
        if (address == null) {
            return fail("地址不存在");
        }
        JSONObject body = req.json();
        for (String key : new String[]{"name", "phone", "provinceName", "address"}) {
            if (blank(body.getString(key))) {
                return fail("请填写完整的收货地址");
            }
        }
        if (!StartHandler.isPhone(body.getString("phone"))) {
            return fail("手机号格式不正确");
        }
        List<JSONObject> list = addresses(req);
        for (String key : new String[]{"name", "phone", "provinceName", "cityName", "countyName", "address"}) {
            address.put(key, body.getString(key));
        }
        boolean isDefault = body.getBooleanValue("defaultFlag") || list.isEmpty() || list.size() == 1 && list.contains(address);
        if (isDefault) {
            for (JSONObject a : list) {
                a.put("defaultFlag", false);
            }
        }
        address.put("defaultFlag", isDefault);
        if (!address.containsKey("id")) {
            address.put("id", nextId.getAndIncrement());
            list.add(address);
        }
        return ok(null);
    }

    private Object deleteAddress(ApiRequest req) {
        List<JSONObject> list = addresses(req);
        JSONObject address = find(list, "id", req.pathParams.get("id"));
        if (address == null) {
            return fail("地址不存在");
        }
        list.remove(address);
        if (address.getBooleanValue("defaultFlag") && !list.isEmpty()) {
            list.get(0).put("defaultFlag", true);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- orders

    private List<JSONObject> orders(ApiRequest req) {
        return orders.computeIfAbsent(req.userId(), k -> new CopyOnWriteArrayList<>());
    }

    private Object createOrder(ApiRequest req) {
        JSONObject body = req.json();
        JSONObject goods = find(server.seed().getJSONArray("shopGoods"), "id", body.getIntValue("goodsId"));
        int number = body.getIntValue("buyNumber"), way = body.getIntValue("paymentWay");
        if (goods == null) {
            return fail("商品不存在");
        }
        if (number < 1) {
            return fail("购买数量不正确");
        }
        if (way != 1 && way != 2) {
            return fail("支付方式不正确");
        }
        if (blank(body.getString("consigneeName")) || blank(body.getString("consigneePhone")) || blank(body.getString("consigneeAddress"))) {
            return fail("请选择收货地址");
        }
        JSONObject order = new JSONObject(true);
        int id = nextId.getAndIncrement();
        order.put("id", id);
        order.put("code", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id));
        order.put("goodsId", goods.getIntValue("id"));
        order.put("goodsName", goods.getString("name"));
        order.put("buyNumber", number);
        order.put("paymentWay", way);
        order.put("actualPrice", way == 2 ? BigDecimal.valueOf(goods.getIntValue("points") * number)
                : goods.getBigDecimal("price").multiply(BigDecimal.valueOf(number)).add(goods.getBigDecimal("postFee"))
                .setScale(2, RoundingMode.HALF_UP));
        order.put("status", 0);
        for (String key : new String[]{"consigneeName", "consigneePhone", "consigneeAddress"}) {
            order.put(key, body.getString(key));
        }
        order.put("createTime", now());
        orders(req).add(0, order);
        return ok(order.getString("code"));
    }

    private Object listOrders(ApiRequest req) {
        String status = req.param("status");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders(req)) {
            if (blank(status) || status.equals(o.getString("status"))) {
                rows.add(o);
            }
        }
        return ok(page(rows, req));
    }

    private Object changeOrder(List<JSONObject> orders, String id, int from, int to, String timeKey) {
        JSONObject order = find(orders, "id", id);
        if (order == null) {
            return fail("订单不存在");
        }
        if (order.getIntValue("status") != from) {
            return fail("订单状态不允许此操作");
        }
        order.put("status", to);
        if (timeKey != null) {
            order.put(timeKey, now());
        }
        return ok(null);
    }

    /** the caller's unpaid order of this code and payment way, else null */
    private JSONObject unpaid(ApiRequest req, int way) {
        JSONObject order = find(orders(req), "code", req.param("orderCode"));
        return order == null || order.getIntValue("status") != 0 || order.getIntValue("paymentWay") != way ? null : order;
    }

    private void paid(JSONObject user, JSONObject order) {
        order.put("status", 1);
        order.put("payTime", now());
        if (find(offerings(), "id", order.getIntValue("goodsId")) != null) {
            server.halls.addToBackpack(user.getLongValue("userId"), order.getIntValue("goodsId"), order.getIntValue("buyNumber"));
        }
    }

    private Object payPoints(ApiRequest req) {
        JSONObject order = unpaid(req, 2);
        if (order == null) {
            return fail("订单不存在或无需支付");
        }
        JSONObject user = req.user();
        synchronized (user) {
            int points = user.getIntValue("points"), price = order.getIntValue("actualPrice");
            if (points < price) {
                return fail("积分不足");
            }
            user.put("points", points - price);
            paid(user, order);
        }
        return ok(null);
    }

    private Object wxPreOrder(ApiRequest req) throws Exception {
        JSONObject order = unpaid(req, 1);
        if (order == null) {
            return fail("订单不存在或无需支付");
        }
        JSONObject pre = new JSONObject(true);
        pre.put("appid", WX_APP_ID);
        pre.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pre.put("package", "Sign=WXPay");
        pre.put("partnerid", WX_PARTNER_ID);
        // The prepay id is made up here at random, unlike WeChat Pay, where it is issued by
        // WeChat's unified-order call; wxPaid then plays the part of WeChat's pay notification for
        // it.
        pre.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        pre.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : pre.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((text + "key=" + WX_KEY).getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        pre.put("sign", sign.toString());
        order.put("prepayId", pre.getString("prepayid"));
        return ok(pre);
    }
}
