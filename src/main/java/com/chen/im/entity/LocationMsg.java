/*
 * Location message whose string fields are private and have no accessors in this class.
 */
package com.chen.im.entity;

public class LocationMsg extends BaseDataMsg {
    //地址名称
    private String addressname;
    //地址
    private String address;
    //纬度
    private String latitude;
    //经度
    private String longitude;
}
