/*
 * Text message model that extends TextBaseMsg with a look-time flag and text, a counter and a
 * timestamp in milliseconds. timeMillions is filled with System.currentTimeMillis() when the
 * object is created, unless a setter replaces it later.
 */
package com.chen.im.entity;

// 基本的文字消息 模型
public class TextMsg extends TextBaseMsg {

    /**
     * Starts at 0, and lookTime stays null until it is set.
     */
    private int isLookTime=0;
    private String lookTime;
    private long timeMillions=System.currentTimeMillis();

    public int getIsLookTime() {
        return isLookTime;
    }

    public void setIsLookTime(int isLookTime) {
        this.isLookTime = isLookTime;
    }

    public String getLookTime() {
        return lookTime;
    }

    public void setLookTime(String lookTime) {
        this.lookTime = lookTime;
    }

    public long getTimeMillions() {
        return timeMillions;
    }

    public void setTimeMillions(long timeMillions) {
        this.timeMillions = timeMillions;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Declared after its accessors, it starts at 0.
     */
    private int num=0;
}
