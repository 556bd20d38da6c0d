/*
 * Wraps a single nickname string with a getter and setter.
 */
package com.chat.robot.model;

public class Nickname {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
