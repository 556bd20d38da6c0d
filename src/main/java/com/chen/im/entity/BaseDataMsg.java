/*
 * Holds a chat message's data beyond the type and userid it inherits from BaseMsg, as plain fields
 * with getters and setters and no checks. Every int reads 0 and every String null until set. The
 * field names match the JSON keys that ImPeer writes into its frames, such as touserid, nickname,
 * ordernum and createtime, so the same names are used on the wire.
 */
package com.chen.im.entity;

public class BaseDataMsg extends BaseMsg {
    private int id;
    private int touserid;
    private int ownid;
    /**
     * ImPeer builds this as the current milliseconds followed by an unpadded random int below
     * 1000000, so its length varies from message to message.
     */
    private String ordernum;
    /**
     * This is text, not a parsed time; ImPeer writes it in yyyy-MM-dd HH:mm:ss form.
     */
    private String createtime;
    private int state;
    /**
     * Nothing limits this or the other flag-like ints to 0 and 1.
     */
    private int isreturn;
    private int isRead;
    private String nickname;
    private String head_url;
    private int level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTouserid() {
        return touserid;
    }

    public void setTouserid(int touserid) {
        this.touserid = touserid;
    }

    public int getOwnid() {
        return ownid;
    }

    public void setOwnid(int ownid) {
        this.ownid = ownid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsreturn() {
        return isreturn;
    }

    public void setIsreturn(int isreturn) {
        this.isreturn = isreturn;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
}
