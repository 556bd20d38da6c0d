/*
 * Pairs the count flag with one RadarHello. hello stays null until setHello runs, whatever value
 * count holds.
 */
package com.chat.robot.model;

public class IsMatch {
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RadarHello getHello() {
        return hello;
    }

    public void setHello(RadarHello hello) {
        this.hello = hello;
    }

    /**
     * 是否有匹配 0：没有 1：有
     */
    private int count;
    /**
     * 关系中的一个
     */
    private RadarHello hello;
}
