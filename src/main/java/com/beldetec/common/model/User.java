/*
 * Holds one account's data as plain fields, each with a getter and setter that store and return
 * the value unchanged; nothing is checked or derived here. BaseActivity hands it out through
 * getLoginUser and getUserNoCache, and the app's own User extends it with birthday and isagree, so
 * every field here is also read through that subclass.
 */
package com.beldetec.common.model;

public class User {
    /**
     * Until a setter runs, the int fields default to 0 and the String fields to null, so an unset
     * value reads as 0 or null rather than failing.
     */
    private int id;
    private String token;
    private String phone;
    /**
     * Stored and returned exactly as given; the class never changes a value on the way in or out.
     */
    private String password;
    private String nickname;
    private String headUrl;
    private int sex;
    private int age;
    private String cname;
    private int level;
    /**
     * coin is a double, unlike the int counters around it, so fractional amounts are kept as they
     * were set.
     */
    private double coin;
    private int islock;
    private int ismatch;
    /**
     * The counters below accept any int, negative included, because no setter checks a range.
     */
    private int focusNum;
    private int funsNum;
    private int lookNum;
    private int newLookNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public int getIslock() {
        return islock;
    }

    public void setIslock(int islock) {
        this.islock = islock;
    }

    public int getIsmatch() {
        return ismatch;
    }

    public void setIsmatch(int ismatch) {
        this.ismatch = ismatch;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getFunsNum() {
        return funsNum;
    }

    public void setFunsNum(int funsNum) {
        this.funsNum = funsNum;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public int getNewLookNum() {
        return newLookNum;
    }

    public void setNewLookNum(int newLookNum) {
        this.newLookNum = newLookNum;
    }
}
