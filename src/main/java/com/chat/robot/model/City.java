/*
 * Holds a city's id, cname and coordinates; being Serializable, it can be put into an Intent or
 * Bundle extra.
 */
package com.chat.robot.model;

public class City implements java.io.Serializable {
    private int id;
    private String cname;
    /**
     * Coordinates are kept as text, the same String form as Global.latitude and Global.longitude.
     */
    private String latitude;
    private String longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
