/*
 * Plain holder for one listed person's profile fields, each with a getter and setter that store
 * and return the value unchanged.
 */
package com.chat.robot.model;

public class Focus {
    private int id;
    private String nickname;
    /**
     * head_url keeps its underscore in the field and in its accessors (getHead_url), unlike
     * headUrl in User; renaming it changes the accessor names that callers use.
     */
    private String head_url;
    /**
     * sex, age and level are ints that read 0 when never set.
     */
    private int sex;
    private int age;
    private int level;
    private String sign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
