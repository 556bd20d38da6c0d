/*
 * Holds a count and a list of posts. Each post carries its text, place, time, counters and a list
 * of pictures, nested as DynamicsBean and ListPicBean. The outer num is set on its own, and
 * nothing here ties it to the list's size, so it can exceed the number of posts loaded.
 */
package com.chat.robot.model;

import java.util.List;

/**
 * My posts: one page of them and how many I have.
 */
public class MyDynamics {
    private int num;
    /**
     * Null until set; a missing list is not replaced by an empty one, so callers must check before
     * iterating.
     */
    private List<DynamicsBean> dynamics;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<DynamicsBean> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<DynamicsBean> dynamics) {
        this.dynamics = dynamics;
    }

    /**
     * Static, so a post can be built without an outer MyDynamics.
     */
    public static class DynamicsBean {
        private int id;
        private String text;
        private String address;
        private String createtime;
        /**
         * distance_num is text rather than a number, so it is stored and shown as given.
         */
        private String distance_num;
        /**
         * num, reply_num and parise_num are separate int counters that read 0 when unset; their
         * spelling fixes the accessor names.
         */
        private int num;
        private int reply_num;
        private int parise_num;
        /**
         * Null until set; each entry wraps one picurl string.
         */
        private List<ListPicBean> listPic;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDistance_num() {
            return distance_num;
        }

        public void setDistance_num(String distance_num) {
            this.distance_num = distance_num;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public int getParise_num() {
            return parise_num;
        }

        public void setParise_num(int parise_num) {
            this.parise_num = parise_num;
        }

        public List<ListPicBean> getListPic() {
            return listPic;
        }

        public void setListPic(List<ListPicBean> listPic) {
            this.listPic = listPic;
        }

        /**
         * Wraps one picture address, so list entries have their own type.
         */
        public static class ListPicBean {
            private String picurl;

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }
        }
    }
}
