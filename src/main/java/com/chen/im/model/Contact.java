/*
 * Holds one contact entry as plain fields with getters and setters and no logic: ids, display
 * details, the latest message text and its time, an unread count and a background. Ints read 0 and
 * Strings null until set.
 */
package com.chen.im.model;

public class Contact {
    private int id;
    private int userid;
    private int toUserid;
    private String nickname;
    private String msg;
    private String head_url;
    private int level;
    /**
     * This is a String, not a timestamp, so sorting by it compares characters unless it is parsed
     * first.
     */
    private String updateTime;
    /**
     * A setter accepts any int here, negatives included. A reader that shows this as a badge must
     * keep it at 0 or more itself.
     */
    private int noRead;
    /**
     * Person has a chatBg field of its own; nothing in this class ties the two together.
     */
    private String chatBg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getToUserid() {
        return toUserid;
    }

    public void setToUserid(int toUserid) {
        this.toUserid = toUserid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public String getChatBg() {
        return chatBg;
    }

    public void setChatBg(String chatBg) {
        this.chatBg = chatBg;
    }
}
