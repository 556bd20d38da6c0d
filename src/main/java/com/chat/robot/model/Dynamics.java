/*
 * Holds one feed post as flat fields: author profile, location, text, a picture list, a reply
 * list, counts and int flags. Every field has a plain getter and setter with no checks, so unset
 * object fields stay null and unset ints stay 0.
 */
package com.chat.robot.model;

import java.util.ArrayList;
import java.util.List;

public class Dynamics {

    /**
     * distance_num : 190m
     * createtime : 2018-7-30 00:00:00
     * latitude : 5
     * num : 0/0
     * sex : 1
     * isfocus : 1
     * ispraise : 0
     * age : 18
     * id : 43
     * longitude : 112
     */

    private String distance_num;
    /**
     * Creation time is kept as text; nothing here parses or checks it.
     */
    private String createtime;
    private String address;
    /**
     * Latitude and longitude are strings, so callers must parse them before any map or distance
     * math.
     */
    private String latitude;
    /**
     * Kept as one string, such as 0/0 in the sample, not as two numbers.
     */
    private String num;
    private int sex;
    private int userid;
    /**
     * isfocus and ispraise are int flags; the sample shows the values 1 and 0.
     */
    private int isfocus;
    private String head_url;
    /**
     * Declared as ArrayList rather than List, so its setter and getter require that concrete type.
     * It is null until set.
     */
    private ArrayList<ListPicBean> listPic;
    private String nickname;
    private int ispraise;
    private int age;
    private int id;
    private String longitude;
    private String text;
    /**
     * reply_num and parise_num are stored values; they are never derived from the size of
     * listReply or any other list.
     */
    private int reply_num;
    private int parise_num;

    /**
     * getListReply returns this list itself, not a copy, so changes made by a caller show up in
     * this object.
     */
    private List<DynamicsReply> listReply;

    public List<DynamicsReply> getListReply() {
        return listReply;
    }

    public void setListReply(List<DynamicsReply> listReply) {
        this.listReply = listReply;
    }

    public void setDistance_num(String distance_num) {
        this.distance_num = distance_num;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setListPic(ArrayList<ListPicBean> listPic) {
        this.listPic = listPic;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIspraise(int ispraise) {
        this.ispraise = ispraise;
    }

    public void setParise_num(int parise_num) {
        this.parise_num = parise_num;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistance_num() {
        return distance_num;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getNum() {
        return num;
    }

    public int getSex() {
        return sex;
    }

    public int getUserid() {
        return userid;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public String getHead_url() {
        return head_url;
    }

    public ArrayList<ListPicBean> getListPic() {
        return listPic;
    }

    public String getNickname() {
        return nickname;
    }

    public int getReply_num() {
        return reply_num;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getIspraise() {
        return ispraise;
    }

    public int getParise_num() {
        return parise_num;
    }

    public int getAge() {
        return age;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing Dynamics and
     * cannot be created without one. In the sample, dyid is 43, the same as the post's id.
     */
    public class ListPicBean {
        /**
         * id : 2
         * dyid : 43
         */

        private String picurl;
        private int id;
        private int dyid;

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDyid(int dyid) {
            this.dyid = dyid;
        }

        public String getPicurl() {
            return picurl;
        }

        public int getId() {
            return id;
        }

        public int getDyid() {
            return dyid;
        }
    }
}
