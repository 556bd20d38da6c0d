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

    Api(ChatServer server) {
        this.server = server;
        routes.put("/chat/sms/loginCode", r -> sendCode(loginCodes, r.get("phone"), "login"));
        routes.put("/chat/sms/forgetCode", r -> sendCode(forgetCodes, r.get("phone"), "password"));
        routes.put("/chat/login/doLoginByCode2", this::loginByCode);
        routes.put("/chat/login/doLoginByWx4", this::loginByWeixin);
        routes.put("/chat/login/getNicknames", r -> nicknames());
        routes.put("/chat/user/updateUserInfo3", this::updateUserInfo);
        routes.put("/chat/statistics/bt", r -> {
            server.log("statistics: user " + userOf(r).getIntValue("id") + " pressed button " + r.get("position"));
            return "";
        });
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
        user.put("coin", 0.0);
        user.put("islock", 0);
        user.put("ismatch", 0);
        user.put("isagree", 0);
        user.put("focusNum", 0);
        user.put("funsNum", 0);
        user.put("lookNum", 0);
        user.put("newLookNum", 0);
        users.put(id, user);
        return user;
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
}
