/*
 * Holds one charge option: an id, a money amount, several int counts, two texts and an isSelect
 * mark.
 */
package com.chat.robot.model;

public class WalletCharge {
    private int id;
    /**
     * money is a double while the counts are ints, and no field is derived from another.
     */
    private double money;
    private int num;
    private int descnum;
    private String descsend;
    private String tag;
    /**
     * isSelect is an int stored as given; setting it on one option does nothing to any other.
     */
    private int isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getDescnum() {
        return descnum;
    }

    public void setDescnum(int descnum) {
        this.descnum = descnum;
    }

    public String getDescsend() {
        return descsend;
    }

    public void setDescsend(String descsend) {
        this.descsend = descsend;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
