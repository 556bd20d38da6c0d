package com.chat.robot.model;

/**
 * The user as the app reads it: the common library's User with the profile fields that routing after login needs.
 */
public class User extends com.beldetec.common.model.User {
    private String birthday;
    private int isagree;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getIsagree() {
        return isagree;
    }

    public void setIsagree(int isagree) {
        this.isagree = isagree;
    }
}
