/*
 * Holds only a user's id and headUrl, a smaller form than User.
 */
package com.chat.robot.model;

public class TUser {
    private int id;
    private String headUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
