/*
 * Holds one reply under a post: the replier's profile fields, the reply text, the dyid of the
 * post, and a list of mention entries. Plain getters and setters with no checks, so unset object
 * fields stay null and unset ints stay 0.
 */
package com.chat.robot.model;

import java.util.List;

public class DynamicsReply {

    /**
     * distance_num : 0
     * createtime : 2018-10-11 00:00:00
     * sex : 1
     * id : 66
     * age : 0
     * dyid : 315
     */

    private String distance_num;
    private String createtime;
    private String head_url;
    /**
     * sex and age are plain ints. The sample shows age 0, which is kept as is; nothing here treats
     * it as missing.
     */
    private int sex;
    private String nickname;
    private int id;
    private int userid;
    private int age;
    private String text;
    /**
     * In the sample, dyid is 315 while the reply's own id is 66, so the two ids are separate.
     */
    private int dyid;
    /**
     * Null until setAtuserList runs; the getter returns the stored list itself.
     */
    private List<AtuserListEntity> atuserList;

    public void setDistance_num(String distance_num) {
        this.distance_num = distance_num;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }


    public void setAtuserList(List<AtuserListEntity> atuserList) {
        this.atuserList = atuserList;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDyid(int dyid) {
        this.dyid = dyid;
    }

    public String getDistance_num() {
        return distance_num;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getHead_url() {
        return head_url;
    }

    public int getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<AtuserListEntity> getAtuserList() {
        return atuserList;
    }

    public int getUserid() {
        return userid;
    }

    public int getAge() {
        return age;
    }

    public int getDyid() {
        return dyid;
    }

    /**
     * A non-static inner class, so instances need an enclosing DynamicsReply. In the sample, drid
     * is 66, the same as the reply's id.
     */
    public class AtuserListEntity {
        /**
         * drid : 66
         * id : 7
         */

        private int drid;
        private int atuserid;
        private int id;
        private String text;
        private int did;

        public void setDrid(int drid) {
            this.drid = drid;
        }

        public void setAtuserid(int atuserid) {
            this.atuserid = atuserid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setDid(int did) {
            this.did = did;
        }

        public int getDrid() {
            return drid;
        }

        public int getAtuserid() {
            return atuserid;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public int getDid() {
            return did;
        }
    }

}
