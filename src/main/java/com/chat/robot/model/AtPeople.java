/*
 * Holds one mention: the id of the mentioned user and the text that stands for that mention in a
 * message.
 */
package com.chat.robot.model;

public class AtPeople {
    /**
     * atUserid : 1
     * replaceText : @主持人
     */

    private int atUserid;
    private String replaceText;

    public int getAtUserid() {
        return atUserid;
    }

    public void setAtUserid(int atUserid) {
        this.atUserid = atUserid;
    }

    public String getReplaceText() {
        return replaceText;
    }

    public void setReplaceText(String replaceText) {
        this.replaceText = replaceText;
    }
}
