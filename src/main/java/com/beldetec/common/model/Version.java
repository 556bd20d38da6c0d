/*
 * Holds one version record as plain data: Android and iOS version strings, an app URL, a text, an
 * id, a type, a screenShot value and a creation time. Each field is set and read only through its
 * accessor, with no validation. Unset fields keep Java's defaults of zero and null.
 */
package com.beldetec.common.model;

public class Version {

    private long createtime;
    private String androidVersion,appUrl,text,iosVersion;
    private int id,type,screenShot;

    public int getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(int screenShot) {
        this.screenShot = screenShot;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIosVersion(String iosVersion) {
        this.iosVersion = iosVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getIosVersion() {
        return iosVersion;
    }

    public int getType() {
        return type;
    }

}
