/*
 * Plain holder for one message: its id, text, createtime, two int marks and a separate time text.
 */
package com.chat.robot.model;

public class SystemMsg {
    private int id;
    private String text;
    private String createtime;
    /**
     * isread and isTime are ints, not booleans; any value is stored as given, and 0 is the
     * default.
     */
    private int isread;
    private int isTime;
    /**
     * time is separate from createtime, and nothing here fills one from the other, so each must be
     * set on its own.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getIsTime() {
        return isTime;
    }

    public void setIsTime(int isTime) {
        this.isTime = isTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
