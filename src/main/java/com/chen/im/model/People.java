package com.chen.im.model;

/**
 * A person in the nearby list (/chat/home/getNearbyPeople), as AdapterPeople shows one: the person's fields, with
 * the picture under head_url; type 0 is nearby.
 */
public class People extends Person {
    private String head_url;

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }
}
