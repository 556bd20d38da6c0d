/*
 * Root of the message entities: an int type code and a user id, both 0 until set.
 */
package com.chen.im.entity;

public class BaseMsg {
    private int type;
    private int userid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
