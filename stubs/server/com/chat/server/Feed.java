/*
 * Part of the stand-in for the app's own server (see ChatServer): the feed. Posts, their pictures, praises, reads
 * and replies are kept in memory; each post is answered as its viewer sees it (praised, following the author).
 */
package com.chat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Feed {
    private final ChatServer server;
    private final Api api;
    /** Posts by id, oldest first. */
    private final TreeMap<Integer, JSONObject> posts = new TreeMap<>();
    private final Map<Integer, Set<Integer>> praises = new TreeMap<>();
    private final Map<Integer, List<JSONObject>> replies = new TreeMap<>();
    private int nextId = 1;

    Feed(ChatServer server, Api api) {
        this.server = server;
        this.api = api;
        api.route("/chat/dynamics/publishDynamics", this::publish);
        api.route("/chat/home/getDynamic", r -> Api.page(r, posts(api.userOf(r), null)));
        api.route("/chat/dynamics/getMyDynamics", r -> {
            JSONObject user = api.userOf(r);
            List<JSONObject> mine = posts(user, user.getIntValue("id"));
            JSONObject data = new JSONObject(true);
            data.put("num", mine.size());
            data.put("dynamics", Api.page(r, mine));
            return data;
        });
        api.route("/chat/dynamics/praiseDynamics", this::praise);
        api.route("/chat/dynamics/dynamicsDetail", this::detail);
        api.route("/chat/dynamics/dynamicsReply", this::reply);
        api.route("/chat/dynamics/delDynamics", this::delete);
        api.route("/chat/system/reportIllegal", r -> {
            server.log("report: user " + api.userOf(r).getIntValue("id") + " reported " + r.get("id") + " (type "
                    + r.get("type") + ") for " + r.get("text"));
            return "";
        });
    }

    private JSONObject post(String id) {
        JSONObject post = posts.get(Integer.parseInt(id));
        if (post == null) {
            throw new ChatServer.Refusal("动态不存在");
        }
        return post;
    }

    private Object publish(ChatServer.Request r) {
        JSONObject user = api.userOf(r);
        JSONObject post = new JSONObject(true);
        int id = nextId++;
        post.put("id", id);
        post.put("userid", user.getIntValue("id"));
        post.put("text", r.form.getOrDefault("text", ""));
        post.put("address", r.form.getOrDefault("address", ""));
        post.put("latitude", r.form.get("latitude"));
        post.put("longitude", r.form.get("longitude"));
        post.put("createtime", Api.now());
        post.put("num", 0);
        JSONArray pics = new JSONArray();
        for (String part : r.files.keySet()) {
            JSONObject pic = new JSONObject(true);
            try {
                pic.put("picurl", server.store(r.fileNames.get(part), r.files.get(part)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            pic.put("dyid", id);
            pics.add(pic);
        }
        post.put("listPic", pics);
        posts.put(id, post);
        server.log("post: user " + user.getIntValue("id") + " posted " + id + " with " + pics.size() + " pictures");
        return view(user, post);
    }

    /** The posts, newest first (of that author only, where given), as the viewer sees them. */
    private List<JSONObject> posts(JSONObject viewer, Integer author) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject post : posts.descendingMap().values()) {
            if (author == null || author == post.getIntValue("userid")) {
                list.add(view(viewer, post));
            }
        }
        return list;
    }

    private JSONObject view(JSONObject viewer, JSONObject post) {
        JSONObject seen = (JSONObject) post.clone();
        int id = post.getIntValue("id");
        JSONObject author = api.user(post.getIntValue("userid"));
        seen.put("nickname", author.getString("nickname"));
        seen.put("head_url", author.getString("headUrl"));
        seen.put("sex", author.getIntValue("sex"));
        seen.put("age", author.getIntValue("age"));
        seen.put("distance_num", "-1");
        Set<Integer> praised = praises.getOrDefault(id, new HashSet<>());
        seen.put("parise_num", praised.size());
        seen.put("ispraise", praised.contains(viewer.getIntValue("id")) ? 1 : 0);
        seen.put("reply_num", replies.getOrDefault(id, new ArrayList<>()).size());
        seen.put("isfocus", api.follows.getOrDefault(viewer.getIntValue("id"), new ArrayList<>())
                .contains(author.getIntValue("id")) ? 1 : 0);
        return seen;
    }

    /** flag 1 praises, flag 0 takes the praise back; answers the new state. */
    private Object praise(ChatServer.Request r) {
        JSONObject user = api.userOf(r);
        int id = post(r.get("did")).getIntValue("id");
        Set<Integer> praised = praises.computeIfAbsent(id, k -> new HashSet<>());
        boolean praise = "1".equals(r.get("flag"));
        if (praise) {
            praised.add(user.getIntValue("id"));
        } else {
            praised.remove(user.getIntValue("id"));
        }
        return praise ? "1" : "0";
    }

    /** One post with its replies; each opening counts as a read. */
    private Object detail(ChatServer.Request r) {
        JSONObject user = api.userOf(r);
        JSONObject post = post(r.get("did"));
        post.put("num", post.getIntValue("num") + 1);
        JSONObject seen = view(user, post);
        seen.put("listReply", replies.getOrDefault(post.getIntValue("id"), new ArrayList<>()));
        return seen;
    }

    /** A reply, with the people it @mentions (replaceText: [{atUserid, replaceText}]); answers all replies. */
    private Object reply(ChatServer.Request r) {
        JSONObject user = api.userOf(r);
        int id = post(r.get("did")).getIntValue("id");
        String text = r.get("text").trim();
        if (text.isEmpty()) {
            throw new ChatServer.Refusal("请输入评论内容!");
        }
        List<JSONObject> list = replies.computeIfAbsent(id, k -> new ArrayList<>());
        JSONObject reply = Api.summary(user, "userid");
        reply.put("id", list.size() + 1);
        reply.put("dyid", id);
        reply.put("text", text);
        reply.put("createtime", Api.now());
        reply.put("distance_num", "-1");
        JSONArray at = new JSONArray();
        for (Object item : JSON.parseArray(r.form.getOrDefault("replaceText", "[]"))) {
            JSONObject mention = (JSONObject) item;
            JSONObject row = new JSONObject(true);
            row.put("atuserid", mention.getIntValue("atUserid"));
            row.put("text", mention.getString("replaceText"));
            row.put("did", id);
            at.add(row);
        }
        reply.put("atuserList", at);
        list.add(reply);
        server.log("reply: user " + user.getIntValue("id") + " on " + id + ": " + text + " @" + at.size());
        return list;
    }

    private Object delete(ChatServer.Request r) {
        JSONObject user = api.userOf(r);
        JSONObject post = post(r.get("id"));
        if (post.getIntValue("userid") != user.getIntValue("id")) {
            throw new ChatServer.Refusal("只能删除自己的动态");
        }
        posts.remove(post.getIntValue("id"));
        server.log("delete: post " + post.getIntValue("id"));
        return "";
    }
}
