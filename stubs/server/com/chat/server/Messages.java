/*
 * Part of the stand-in for the app's own server (see ChatServer): the messages tab's paths. System messages (a
 * welcome to each new user, kept per user with their read state), the letters (the people who wrote to me), and
 * the uploads of chat pictures and voice, stored on the file server and answered with their name.
 */
package com.chat.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Messages {
    private final ChatServer server;
    private final Api api;
    private final Map<Integer, List<JSONObject>> system = new LinkedHashMap<>();

    Messages(ChatServer server, Api api) {
        this.server = server;
        this.api = api;
        api.route("/chat/system/getLastSystemMsg", r -> {
            List<JSONObject> mine = systemMessages(api.userOf(r));
            JSONObject last = new JSONObject(true);
            last.put("msg", mine.get(0));
            last.put("num", mine.stream().filter(m -> m.getIntValue("isread") == 0).count());
            return last;
        });
        api.route("/chat/system/getSystemMsgList", r -> {
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject msg : pageOf(systemMessages(api.userOf(r)), r.getInt("page", 1), r.getInt("limit", 10))) {
                page.add((JSONObject) msg.clone());
                msg.put("isread", 1);
            }
            return page;
        });
        api.route("/chat/user/getMyPersonLetter", this::letters);
        api.route("/chat/upload/uploadChatSingleFile", this::upload);
        api.route("/chat/upload/uploadAudio", this::upload);
        api.route("/chat/msg/dealQuestion", r -> {
            api.userOf(r);
            return "";
        });
    }

    private static List<JSONObject> pageOf(List<JSONObject> all, int page, int limit) {
        int from = (page - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    /** The user's system messages, newest first; the first is the welcome made with the account. */
    private synchronized List<JSONObject> systemMessages(JSONObject user) {
        return system.computeIfAbsent(user.getIntValue("id"), id -> {
            List<JSONObject> list = new ArrayList<>();
            JSONObject welcome = new JSONObject(true);
            welcome.put("id", 1);
            welcome.put("text", "欢迎你，" + user.getString("nickname") + "！完善资料，开始认识新朋友吧。");
            welcome.put("createtime", Api.now());
            welcome.put("isread", 0);
            list.add(welcome);
            return list;
        });
    }

    /** The people who wrote to the user, the latest first. */
    private Object letters(ChatServer.Request r) {
        JSONObject user = api.userOf(r);
        Map<Integer, JSONObject> people = new LinkedHashMap<>();
        List<JSONObject> all = new ArrayList<>(server.messages);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject msg = all.get(i);
            int from = msg.getIntValue("userid");
            if (msg.getIntValue("touserid") == user.getIntValue("id") && !people.containsKey(from)) {
                JSONObject person = Api.summary(api.user(from), "id");
                person.put("sign", api.user(from).getString("sign"));
                person.put("updatetime", msg.getString("createtime"));
                people.put(from, person);
            }
        }
        return new ArrayList<>(people.values());
    }

    private Object upload(ChatServer.Request r) {
        api.userOf(r);
        if (!r.files.containsKey("f")) {
            throw new ChatServer.Refusal("没有文件");
        }
        JSONObject uploaded = new JSONObject(true);
        uploaded.put("orderNum", r.form.get("orderNum"));
        try {
            uploaded.put("url", server.store(r.fileNames.get("f"), r.files.get("f")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.log("upload: " + uploaded.getString("url") + " for " + uploaded.getString("orderNum"));
        return uploaded;
    }
}
