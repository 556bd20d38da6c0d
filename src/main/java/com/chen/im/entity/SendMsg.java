/*
 * Mutable holder that pairs a Msg with a send state, an in-use flag and a time value. Both int
 * flags start at 0, and nothing here gives meaning to other values.
 */
package com.chen.im.entity;

public class SendMsg {

    private int isUsed=0;  //判断是否使用中
    private  int state=0;  //发送状态

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    /**
     * timeMillins is not set on construction, so it reads 0 until setTimeMillins is called.
     */
    public long getTimeMillins() {
        return timeMillins;
    }

    public void setTimeMillins(long timeMillins) {
        this.timeMillins = timeMillins;
    }

    //发送消息
    private  Msg msg;
   //消息的时间
    private  long timeMillins;
}
