/*
 * Holds a user's profile as plain fields with getters and setters and no checks: identity and
 * contact details, personal details, place, status flags and display settings. Most numbers are
 * int and read 0 when never set. age, provinceid and cityid are Integer and read null instead,
 * which lets a caller tell a missing value from 0. People extends this class and adds a head_url
 * field beside headUrl.
 */
package com.chen.im.model;

public class Person {
    private int id;
    private String phone;
    /**
     * type and source are bare int codes; any value is accepted, and 0 is also the value when
     * never set.
     */
    private int type;
    private int source;
    private String nickname;
    private int sex;
    /**
     * This is an Integer, so getAge() can return null. Unboxing it, as in int a = p.getAge(),
     * throws NullPointerException when no age was set.
     */
    private Integer age;
    private String birthday;
    /**
     * provinceid and cityid are nullable like age. Compare them with equals or after a null check:
     * == on two Integers compares references, which only happens to work inside the small cached
     * range of -128 to 127.
     */
    private Integer provinceid;
    private Integer cityid;
    /**
     * height and weight are Strings, so "170" and "170.0" are different values, and any arithmetic
     * needs parsing first.
     */
    private String height;
    private String weight;
    private String bloodType;
    private String constellation;
    /**
     * createtime and updatetime are text, not parsed dates.
     */
    private String createtime;
    private String sign;
    private int level;
    /**
     * isagree, isfocus and the other flag-like ints take any int value; nothing limits them to 0
     * and 1.
     */
    private int isagree;
    /**
     * headUrl is camel case, while the subclass People adds head_url as a separate field. A Person
     * filled through one name leaves the other null.
     */
    private String headUrl;
    private String updatetime;
    private String address;
    private int isfocus;
    private int yuyin;
    private String chatBg;
    private String cname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(Integer provinceid) {
        this.provinceid = provinceid;
    }

    public Integer getCityid() {
        return cityid;
    }

    public void setCityid(Integer cityid) {
        this.cityid = cityid;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsagree() {
        return isagree;
    }

    public void setIsagree(int isagree) {
        this.isagree = isagree;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public int getYuyin() {
        return yuyin;
    }

    public void setYuyin(int yuyin) {
        this.yuyin = yuyin;
    }

    public String getChatBg() {
        return chatBg;
    }

    public void setChatBg(String chatBg) {
        this.chatBg = chatBg;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
