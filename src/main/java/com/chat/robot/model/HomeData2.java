/*
 * Holds a coin balance, a CoinReduce, three count strings and three lists of strings, each with a
 * getter and setter. There are no checks, and every field starts null.
 */
package com.chat.robot.model;

import com.chen.im.model.CoinReduce;

import java.util.List;

public class HomeData2 {
    /**
     * A boxed Double, so it is null until set, and unboxing a null into a double throws
     * NullPointerException.
     */
    private Double coin;
    private CoinReduce coinReduce;
    /**
     * num1 to num3 are strings; nothing here links them to the sizes of head1 to head3.
     */
    private String num1;
    private String num2;
    private String num3;
    private List<String> head1;
    private List<String> head2;
    private List<String> head3;

    public Double getCoin() {
        return coin;
    }

    public void setCoin(Double coin) {
        this.coin = coin;
    }

    public CoinReduce getCoinReduce() {
        return coinReduce;
    }

    public void setCoinReduce(CoinReduce coinReduce) {
        this.coinReduce = coinReduce;
    }

    public String getNum1() {
        return num1;
    }

    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public String getNum2() {
        return num2;
    }

    public void setNum2(String num2) {
        this.num2 = num2;
    }

    public String getNum3() {
        return num3;
    }

    public void setNum3(String num3) {
        this.num3 = num3;
    }

    public List<String> getHead1() {
        return head1;
    }

    public void setHead1(List<String> head1) {
        this.head1 = head1;
    }

    public List<String> getHead2() {
        return head2;
    }

    public void setHead2(List<String> head2) {
        this.head2 = head2;
    }

    public List<String> getHead3() {
        return head3;
    }

    public void setHead3(List<String> head3) {
        this.head3 = head3;
    }
}
