/*
 * Plain data holder for a user's wallet: a user id, a coin balance, an update time and an order
 * number. Each field is read and written only through its getter and setter pair, which fastjson
 * uses when it parses a wallet reply into this class.
 */
package com.chat.robot.model;

public class Wallet {
    private Integer userid;
    /**
     * Boxed Double, so a balance missing from the JSON stays null rather than 0.
     */
    private Double coin;
    private String updatetime;
    private String ordernum;

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Double getCoin() {
        return coin;
    }

    public void setCoin(Double coin) {
        this.coin = coin;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }
}
