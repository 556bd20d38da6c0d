/*
 * Plain holder for one person row: profile text fields plus an updatetime, each stored and
 * returned unchanged.
 */
package com.chat.robot.model;

public class PersonLetter {
    private int id;
    private String head_url;
    private String nickname;
    private String sign;
    /**
     * updatetime is text, not a date; in yyyy-MM-dd HH:mm:ss form it suits UtilTime.getTimeRange.
     */
    private String updatetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
