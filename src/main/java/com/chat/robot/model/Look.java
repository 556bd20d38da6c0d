/*
 * Plain holder for one entry: an id, that user's profile fields and a createtime text.
 */
package com.chat.robot.model;

public class Look {
    /**
     * Reads 0 when never set, and no check here tells that apart from a real id.
     */
    private int fromUserid;
    private String head_url;
    private String nickname;
    private int age;
    private int sex;
    private int level;
    /**
     * Kept as text; in yyyy-MM-dd HH:mm:ss form it can go to UtilTime.getTimeRange for a relative
     * label, and text in any other form is returned by that method as it is.
     */
    private String createtime;

    public int getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(int fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
