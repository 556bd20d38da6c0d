/*
 * A plain bean for one wallet entry. It holds a time string, an int flag, an amount, a tonickname
 * and an int way. Each field is read and written only through its getter and setter, with no
 * checks or conversion.
 */
package com.chat.robot.model;

public class WalletRecord {
    private String createtime;
    private int flag;
    private double num;
    private String tonickname;
    private int way;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public String getTonickname() {
        return tonickname;
    }

    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }
}
