package com.chen.im.entity;

/**
 * Adds a text body to the BaseDataMsg fields; it is null until set.
 */
public class TextBaseMsg extends BaseDataMsg {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
