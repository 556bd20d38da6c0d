/*
 * Part of the stand-in for the app's own server (see ChatServer): the version check, the wallet and the VIP
 * offers. Orders are recorded unpaid: payments go through WeChat Pay and Alipay, which can't be had here, so no
 * order is ever paid and no balance or level changes by one.
 */
package com.chat.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Money {
    /** The newest version of the app, and its APK on the file server. */
    static final String VERSION = "1.0.1";
    private final ChatServer server;
    private final Api api;
    private final String apk;
    private final List<JSONObject> orders = new ArrayList<>();
    /** Coin packages by id: price in yuan, coins, bonus coins. */
    private final Map<Integer, JSONObject> charges = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> vips = new LinkedHashMap<>();

    Money(ChatServer server, Api api) throws IOException {
        this.server = server;
        this.api = api;
        this.apk = server.store("chat-" + VERSION + ".apk",
                ("APK of version " + VERSION).getBytes(StandardCharsets.UTF_8));
        charge(1, 6, 60, 0, "");
        charge(2, 30, 300, 30, "首冲特惠");
        charge(3, 98, 980, 120, "");
        // In the order that Member3Activity's three slots take them (17, 18, 24); Member4Activity keeps 24 and 25.
        vip(17, "季度会员", 3, 78, 90);
        vip(18, "半年会员", 6, 128, 180);
        vip(24, "月度会员", 1, 30, 30);
        vip(25, "年度会员", 12, 198, 360);
        // Member2Activity's lifetime offer, after the types that Member3Activity and Member4Activity read.
        vip(19, "终身会员", 0, 298, 598);
        api.route("/chat/system/getVersion", this::version);
        api.route("/chat/wallet/getWalletCoin", r -> api.wallet(api.userOf(r)));
        api.route("/chat/wallet/getWalletChargeList", r -> new ArrayList<>(charges.values()));
        api.route("/chat/wallet/makeOrder", r -> order(r, charges, "wid"));
        api.route("/chat/wallet/getMyWalletRecord", this::records);
        api.route("/chat/vip/getVipType", r -> {
            JSONObject data = new JSONObject(true);
            data.put("vip", new ArrayList<>(vips.values()));
            JSONObject desc = new JSONObject();
            desc.put("text", "会员可查看谁看过我、无限匹配、专属标识");
            data.put("desc", desc);
            return data;
        });
        api.route("/chat/vip/vipMakeOrder", r -> order(r, vips, "vid"));
        api.route("/chat/vip/isFirstPay", r -> paid(api.userOf(r)) ? "1" : "0");
    }

    private void charge(int id, double money, int num, int descnum, String tag) {
        JSONObject charge = new JSONObject(true);
        charge.put("id", id);
        charge.put("money", money);
        charge.put("num", num);
        charge.put("descnum", descnum);
        charge.put("descsend", descnum == 0 ? "" : "送" + descnum + "金币");
        charge.put("tag", tag);
        charges.put(id, charge);
    }

    /** A VIP type: its price in yuan for the months (0 for life), the original price, the price a month and a day. */
    private void vip(int id, String name, int months, int total, int original) {
        JSONObject vip = new JSONObject(true);
        vip.put("id", id);
        vip.put("mname", name);
        vip.put("months", months);
        vip.put("totalPrice", String.valueOf(total));
        vip.put("oriPrice", String.valueOf(original));
        // The lifetime type is paid once: its price stands in for both.
        vip.put("unitPrice", months > 0 ? String.format("%.2f", (double) total / months) : String.valueOf(total));
        vip.put("priceDay", months > 0 ? String.format("%.2f元/天", total / (months * 30.0)) : total + "元");
        vip.put("desction", months > 0 ? months + "个月会员" : name);
        vip.put("tag", months == 12 ? "超值" : "");
        vips.put(id, vip);
    }

    private Object version(ChatServer.Request r) {
        JSONObject version = new JSONObject(true);
        version.put("androidVersion", VERSION);
        version.put("appUrl", "http://" + r.host + ":" + ChatServer.FILE_PORT + "/" + apk);
        version.put("text", "新版本 " + VERSION + "：修复已知问题");
        return version;
    }

    private boolean paid(JSONObject user) {
        for (JSONObject order : orders) {
            if (order.getIntValue("userid") == user.getIntValue("id") && order.getBooleanValue("paid")) {
                return true;
            }
        }
        return false;
    }

    /** An order for the goods (way 1 WeChat Pay, 2 Alipay), recorded unpaid; answers what the payment needs. */
    private Object order(ChatServer.Request r, Map<Integer, JSONObject> goods, String field) {
        JSONObject user = api.userOf(r);
        JSONObject item = goods.get(Integer.parseInt(r.get(field)));
        if (item == null) {
            throw new ChatServer.Refusal("商品不存在");
        }
        JSONObject order = new JSONObject(true);
        String ordernum = System.currentTimeMillis() + "" + (orders.size() + 1);
        order.put("ordernum", ordernum);
        order.put("userid", user.getIntValue("id"));
        order.put("item", item.getIntValue("id"));
        order.put("way", r.get("way"));
        order.put("paid", false);
        orders.add(order);
        server.log("order: user " + user.getIntValue("id") + " ordered " + field + " " + item.getIntValue("id")
                + " as " + ordernum + ", unpaid");
        if ("1".equals(r.get("way"))) {
            JSONObject wx = new JSONObject(true);
            wx.put("appid", "wx-app");
            wx.put("partnerid", "partner");
            wx.put("prepayid", ordernum);
            wx.put("noncestr", ordernum);
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", Integer.toHexString(ordernum.hashCode()));
            return wx;
        }
        return "app_id=alipay-app&out_trade_no=" + ordernum;
    }

    /** Wallet records (page from 1, pageSize rows), newest first. */
    private Object records(ChatServer.Request r) {
        JSONObject user = api.userOf(r);
        List<JSONObject> list = new ArrayList<>();
        for (int i = api.walletRecords.size() - 1; i >= 0; i--) {
            if (api.walletRecords.get(i).getIntValue("userid") == user.getIntValue("id")) {
                list.add(api.walletRecords.get(i));
            }
        }
        int size = r.getInt("pageSize", 10);
        int from = (r.getInt("page", 1) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }
}
