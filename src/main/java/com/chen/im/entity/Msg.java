/*
 * Extends TextMsg with further message fields, held as plain properties with no checks and no
 * logic. Any field that a message does not carry stays null or 0. Several values that look numeric
 * are kept as Strings, so a reader parses them before doing arithmetic or comparing them as
 * numbers.
 */
package com.chen.im.entity;

public class Msg extends TextMsg {
    private String picurl;
    private String audiourl;
    /**
     * This is a String, so a length kept here is text to parse, not a number.
     */
    private String during;
    /**
     * longitude and latitude are both Strings, and null means never set. Turning them into doubles
     * is left to whoever reads them.
     */
    private String longitude;
    private String latitude;
    private String address;
    private String addressname;
    /**
     * distance is text too, so comparing two distances as Strings orders them by characters: "9"
     * sorts after "10".
     */
    private String distance;
    /**
     * This and the following ints default to 0 when never set. A setter accepts any int, so 0
     * cannot be told apart from "not sent".
     */
    private int isdim;
    private int isListen;
    private int otherid;
    private String dynamicstime;
    /**
     * coin is an int, so it has no fractional part and is bounded by the int range.
     */
    private int coin;
    private int yuyin;
    private int islock;
    /**
     * chatNum is a plain counter with no bounds; negative values are accepted as well.
     */
    private int chatNum;
    /** 1 while this voice message plays. */
    private int isPlay;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressname() {
        return addressname;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIsdim() {
        return isdim;
    }

    public void setIsdim(int isdim) {
        this.isdim = isdim;
    }

    public int getIsListen() {
        return isListen;
    }

    public void setIsListen(int isListen) {
        this.isListen = isListen;
    }

    public int getOtherid() {
        return otherid;
    }

    public void setOtherid(int otherid) {
        this.otherid = otherid;
    }

    public String getDynamicstime() {
        return dynamicstime;
    }

    public void setDynamicstime(String dynamicstime) {
        this.dynamicstime = dynamicstime;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getYuyin() {
        return yuyin;
    }

    public void setYuyin(int yuyin) {
        this.yuyin = yuyin;
    }

    public int getIslock() {
        return islock;
    }

    public void setIslock(int islock) {
        this.islock = islock;
    }

    public int getChatNum() {
        return chatNum;
    }

    public void setChatNum(int chatNum) {
        this.chatNum = chatNum;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }
}
