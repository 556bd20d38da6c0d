/*
 * Part of the stand-in for the app's own server (see ChatServer): the /chat/... paths, each reading the form fields
 * that the app sends and answering the fields that the app reads, over the users kept in memory.
 */
package com.chat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Api {
    interface Route {
        Object answer(ChatServer.Request request);
    }

    private final ChatServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Users by id; each is the JSON that the app stores as its user. */
    final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    /** The last SMS code sent to each phone, for login and for a new password. */
    private final Map<String, String> loginCodes = new HashMap<>();
    final Map<String, String> forgetCodes = new HashMap<>();
    private int nextUserId = 1000;

    /** Coins that each act costs (a match, a minute of a call, a message) and the gift at registration. */
    static final Map<String, Double> COIN_REDUCE = new LinkedHashMap<>();

    static {
        COIN_REDUCE.put("COIN_RTC", 10.0);
        COIN_REDUCE.put("COIN_MATCH_CHAT", 10.0);
        COIN_REDUCE.put("COIN_MATCH_RTC", 20.0);
        COIN_REDUCE.put("COIN_REGISTER_SEND", 30.0);
        COIN_REDUCE.put("COIN_CHAT", 1.0);
        COIN_REDUCE.put("COIN_RTC_MATCH_SILL", 20.0);
        COIN_REDUCE.put("COIN_CHAT_MATCH_SILL", 10.0);
    }

    private final Im im;
    /** Each coin spent or bought: userid, createtime, flag (0 spent, 1 bought), num, tonickname, way. */
    final List<JSONObject> walletRecords = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Whom each user follows, in the order followed. */
    final Map<Integer, List<Integer>> follows = new HashMap<>();
    /** Each opening of a person's details: who looked, at whom, when. */
    private final List<JSONObject> looks = new ArrayList<>();

    Api(ChatServer server) {
        this.server = server;
        this.im = server.im;
        routes.put("/chat/sms/loginCode", r -> sendCode(loginCodes, r.get("phone"), "login"));
        routes.put("/chat/sms/forgetCode", r -> sendCode(forgetCodes,
                r.get("phone").isEmpty() ? userOf(r).getString("phone") : r.get("phone"), "password"));
        routes.put("/chat/login/updatePwd", this::updatePassword);
        routes.put("/chat/user/getUserInfoByToken", this::userOf);
        routes.put("/chat/login/doLoginByCode2", this::loginByCode);
        routes.put("/chat/login/doLoginByWx4", this::loginByWeixin);
        routes.put("/chat/login/getNicknames", r -> nicknames());
        routes.put("/chat/user/updateUserInfo3", this::updateUserInfo);
        routes.put("/chat/home/getHomeData", r -> homeData(userOf(r)));
        routes.put("/chat/user/getUserNum", r -> {
            userOf(r);
            return String.valueOf(im.online.size());
        });
        routes.put("/chat/match/match", this::match);
        routes.put("/chat/home/getNearbyPeople", this::nearbyPeople);
        routes.put("/chat/user/getUserDetailByUserid2", this::userDetail);
        routes.put("/chat/user/focus", this::focus);
        routes.put("/chat/user/getMyFocus", r -> page(r, myFocus(userOf(r))));
        routes.put("/chat/user/getLookMe", r -> page(r, lookMe(userOf(r))));
        routes.put("/chat/statistics/bt", r -> {
            server.log("statistics: user " + userOf(r).getIntValue("id") + " pressed button " + r.get("position"));
            return "";
        });
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    synchronized Object handle(String path, ChatServer.Request request) {
        Route route = routes.get(path);
        if (route == null) {
            throw new ChatServer.Refusal(404, "没有这个接口: " + path);
        }
        return route.answer(request);
    }

    /** The user whose token the post carries. */
    JSONObject userOf(ChatServer.Request request) {
        String token = request.form.get("token");
        for (JSONObject user : users.values()) {
            if (token != null && token.equals(user.getString("token"))) {
                return user;
            }
        }
        throw new ChatServer.Refusal(3001, "登录已失效,请重新登录");
    }

    private Object sendCode(Map<String, String> codes, String phone, String purpose) {
        if (!phone.matches("1\\d{10}")) {
            throw new ChatServer.Refusal("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        server.log("SMS " + purpose + " code for " + phone + ": " + code);
        return "";
    }

    /** Uses up the code sent to that phone; a wrong or missing code is refused. */
    void checkCode(Map<String, String> codes, String phone, String code) {
        if (!code.equals(codes.get(phone))) {
            throw new ChatServer.Refusal("验证码错误");
        }
        codes.remove(phone);
    }

    /** A new password (6 to 12 characters) with the code sent to the user's phone. */
    private Object updatePassword(ChatServer.Request r) {
        JSONObject user = userOf(r);
        String password = r.get("password");
        if (password.length() < 6 || password.length() > 12) {
            throw new ChatServer.Refusal("请输入6~12位密码");
        }
        checkCode(forgetCodes, user.getString("phone"), r.get("code"));
        user.put("password", password);
        server.log("password: user " + user.getIntValue("id") + " has a new password");
        return "";
    }

    private Object loginByCode(ChatServer.Request r) {
        String phone = r.get("phone");
        checkCode(loginCodes, phone, r.get("code"));
        JSONObject user = find("phone", phone);
        if (user == null) {
            user = newUser();
            user.put("phone", phone);
            user.put("nickname", "用户" + phone.substring(7));
        }
        return login(user, r, "phone " + phone);
    }

    private Object loginByWeixin(ChatServer.Request r) {
        String openid = r.get("openid");
        JSONObject user = find("openid", openid);
        if (user == null) {
            user = newUser();
            user.put("openid", openid);
            user.put("unionid", r.form.get("unionid"));
            user.put("nickname", r.form.get("nickname"));
            user.put("headUrl", r.form.get("iconurl"));
            user.put("sex", "女".equals(r.form.get("gender")) ? 1 : 0);
            user.put("cname", r.form.get("city"));
        }
        return login(user, r, "WeChat " + openid);
    }

    /** A new token for each login, so a login elsewhere ends the earlier one. */
    private Object login(JSONObject user, ChatServer.Request r, String how) {
        user.put("token", UUID.randomUUID().toString());
        user.put("updatetime", now());
        user.put("platform", r.form.get("platform"));
        user.put("app_version", r.form.get("app_version"));
        server.log("login: user " + user.getIntValue("id") + " by " + how);
        return user;
    }

    private JSONObject newUser() {
        JSONObject user = new JSONObject(true);
        int id = nextUserId++;
        user.put("id", id);
        user.put("phone", "");
        user.put("nickname", "");
        user.put("headUrl", "");
        user.put("sex", 0);
        user.put("age", 0);
        user.put("birthday", "");
        user.put("cname", "");
        user.put("sign", "");
        user.put("level", 0);
        user.put("coin", COIN_REDUCE.get("COIN_REGISTER_SEND"));
        user.put("islock", 0);
        user.put("ismatch", 0);
        user.put("isagree", 0);
        user.put("focusNum", 0);
        user.put("funsNum", 0);
        user.put("lookNum", 0);
        user.put("newLookNum", 0);
        users.put(id, user);
        record(user, 1, user.getDoubleValue("coin"), 1, null);
        return user;
    }

    /**
     * A wallet record: flag 1 coins in, 0 coins out; way as the app describes it (1 registration reward, -3 a chat
     * line to tonickname, -4 home video match, -5 home text match).
     */
    void record(JSONObject user, int flag, double num, int way, String tonickname) {
        JSONObject record = new JSONObject(true);
        record.put("userid", user.getIntValue("id"));
        record.put("createtime", now());
        record.put("flag", flag);
        record.put("num", num);
        record.put("tonickname", tonickname);
        record.put("way", way);
        walletRecords.add(record);
    }

    JSONObject find(String field, String value) {
        for (JSONObject user : users.values()) {
            if (value.equals(user.getString(field))) {
                return user;
            }
        }
        return null;
    }

    private static final String[] FIRST = {"快乐的", "安静的", "勇敢的", "温柔的", "爱笑的", "孤独的", "自由的", "淡定的"};
    private static final String[] SECOND = {"小鹿", "星星", "海风", "猫咪", "月亮", "向日葵", "旅人", "橙子"};

    private List<Map<String, String>> nicknames() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Map<String, String> item = new HashMap<>();
            item.put("nickname", FIRST[random.nextInt(FIRST.length)] + SECOND[random.nextInt(SECOND.length)]);
            list.add(item);
        }
        return list;
    }

    /**
     * The profile form. The app reaches it only through the agreement, so the user has agreed by now.
     */
    private Object updateUserInfo(ChatServer.Request r) {
        JSONObject user = userOf(r);
        int cityid = Integer.parseInt(r.get("cityid"));
        JSONObject city = city(cityid);
        user.put("nickname", r.get("nickname"));
        user.put("age", Integer.parseInt(r.get("age")));
        user.put("sex", Integer.parseInt(r.get("sex")));
        user.put("cityid", cityid);
        user.put("cname", city.getString("cname"));
        user.put("latitude", r.get("latitude"));
        user.put("longitude", r.get("longitude"));
        user.put("birthday", r.get("birthday"));
        user.put("constellation", r.form.get("constellation"));
        user.put("isagree", 1);
        server.log("profile: user " + user.getIntValue("id") + " is " + user.getString("nickname") + " of "
                + user.getString("cname"));
        return user;
    }

    /** A city of the app's city list (res/raw/cities.json). */
    private static JSONObject city(int id) {
        try {
            String text = new String(Files.readAllBytes(new File("src/main/res/raw/cities.json").toPath()),
                    StandardCharsets.UTF_8);
            for (Object item : JSONArray.parseArray(text)) {
                JSONObject city = (JSONObject) item;
                if (city.getIntValue("id") == id) {
                    return city;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new ChatServer.Refusal("没有这个城市");
    }

    /** Page start (from 1) of limit rows, newest first as the list is given. */
    static List<JSONObject> page(ChatServer.Request r, List<JSONObject> all) {
        int start = r.getInt("start", 1);
        int limit = r.getInt("limit", 10);
        int from = Math.max(0, (start - 1) * limit);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    /**
     * The other users of the sex asked (0 male, 1 female, 2 either) whose age is within minAge to maxAge, the newest
     * first, paged; the type is 0 (nearby: the app shows the distance).
     */
    private Object nearbyPeople(ChatServer.Request r) {
        JSONObject me = userOf(r);
        int sex = r.getInt("sex", 2);
        int minAge = r.getInt("minAge", 0);
        int maxAge = r.getInt("maxAge", Integer.MAX_VALUE);
        List<JSONObject> people = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(users.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject user = all.get(i);
            int age = user.getIntValue("age");
            if (user != me && (sex == 2 || user.getIntValue("sex") == sex)
                    && age >= minAge && age <= maxAge) {
                JSONObject row = summary(user, "id");
                row.put("sign", user.getString("sign"));
                row.put("updatetime", user.getString("updatetime"));
                row.put("type", 0);
                people.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("people", page(r, people));
        return data;
    }

    JSONObject user(int id) {
        JSONObject user = users.get(id);
        if (user == null) {
            throw new ChatServer.Refusal("用户不存在");
        }
        return user;
    }

    private Object homeData(JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("coin", user.getDoubleValue("coin"));
        data.put("coinReduce", COIN_REDUCE);
        return data;
    }

    /** Type 2 is a text match, type 1 a video or voice match; each costs its coins, and too few is refused. */
    private Object match(ChatServer.Request r) {
        JSONObject user = userOf(r);
        double cost = COIN_REDUCE.get("2".equals(r.get("type")) ? "COIN_MATCH_CHAT" : "COIN_MATCH_RTC");
        double coin = user.getDoubleValue("coin");
        if (coin < cost) {
            throw new ChatServer.Refusal("金币不足");
        }
        user.put("coin", coin - cost);
        record(user, 0, cost, "2".equals(r.get("type")) ? -5 : -4, null);
        server.log("match: user " + user.getIntValue("id") + " paid " + cost + ", " + (coin - cost) + " left");
        return wallet(user);
    }

    JSONObject wallet(JSONObject user) {
        JSONObject wallet = new JSONObject(true);
        wallet.put("userid", user.getIntValue("id"));
        wallet.put("coin", user.getDoubleValue("coin"));
        return wallet;
    }

    /** A person's details, as the viewer sees them; a look at another's details is recorded for who-viewed-me. */
    private Object userDetail(ChatServer.Request r) {
        JSONObject viewer = userOf(r);
        JSONObject person = (JSONObject) user(Integer.parseInt(r.get("toUserid"))).clone();
        person.remove("token");
        person.remove("password");
        int id = person.getIntValue("id");
        server.log("detail: user " + viewer.getIntValue("id") + " viewed user " + id);
        person.put("isfocus", follows.getOrDefault(viewer.getIntValue("id"), new ArrayList<>()).contains(id) ? 1 : 0);
        if (id != viewer.getIntValue("id")) {
            JSONObject look = new JSONObject(true);
            look.put("fromUserid", viewer.getIntValue("id"));
            look.put("toUserid", id);
            look.put("createtime", now());
            looks.add(look);
            users.get(id).put("lookNum", users.get(id).getIntValue("lookNum") + 1);
            users.get(id).put("newLookNum", users.get(id).getIntValue("newLookNum") + 1);
        }
        return person;
    }

    /** flag 1 follows, flag 0 unfollows; answers the new state. */
    private Object focus(ChatServer.Request r) {
        JSONObject user = userOf(r);
        int other = user(Integer.parseInt(r.get("focusUserid"))).getIntValue("id");
        List<Integer> mine = follows.computeIfAbsent(user.getIntValue("id"), k -> new ArrayList<>());
        boolean follow = "1".equals(r.get("flag"));
        if (follow && !mine.contains(other)) {
            mine.add(other);
        } else if (!follow) {
            mine.remove(Integer.valueOf(other));
        }
        user.put("focusNum", mine.size());
        int funs = 0;
        for (List<Integer> list : follows.values()) {
            funs += list.contains(other) ? 1 : 0;
        }
        users.get(other).put("funsNum", funs);
        server.log("focus: user " + user.getIntValue("id") + (follow ? " follows " : " unfollows ") + other);
        return follow ? "1" : "0";
    }

    private List<JSONObject> myFocus(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        List<Integer> mine = follows.getOrDefault(user.getIntValue("id"), new ArrayList<>());
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject row = summary(users.get(mine.get(i)), "id");
            row.put("sign", users.get(mine.get(i)).getString("sign"));
            list.add(row);
        }
        return list;
    }

    private List<JSONObject> lookMe(JSONObject user) {
        user.put("newLookNum", 0);
        List<JSONObject> list = new ArrayList<>();
        for (int i = looks.size() - 1; i >= 0; i--) {
            JSONObject look = looks.get(i);
            if (look.getIntValue("toUserid") == user.getIntValue("id")) {
                JSONObject row = summary(users.get(look.getIntValue("fromUserid")), "fromUserid");
                row.put("createtime", look.getString("createtime"));
                list.add(row);
            }
        }
        return list;
    }

    /** A user as lists show one: id (under idKey), nickname, head, sex, age, level. */
    static JSONObject summary(JSONObject user, String idKey) {
        JSONObject row = new JSONObject(true);
        row.put(idKey, user.getIntValue("id"));
        row.put("nickname", user.getString("nickname"));
        row.put("head_url", user.getString("headUrl"));
        row.put("sex", user.getIntValue("sex"));
        row.put("age", user.getIntValue("age"));
        row.put("level", user.getIntValue("level"));
        return row;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
