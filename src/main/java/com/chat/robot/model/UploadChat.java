/*
 * Holds an orderNum and a url as two strings, each null until set, with plain accessors.
 */
package com.chat.robot.model;

public class UploadChat {
    private String orderNum;
    private String url;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
