/*
 * Keeps recent entries in two lists of Recent, readed and unread, each with its own getter and
 * setter; both start null.
 */
package com.chat.robot.model;

import java.util.List;

public class IRecent {
    private List<Recent> readed;
    private List<Recent> unread;

    public List<Recent> getReaded() {
        return readed;
    }

    public void setReaded(List<Recent> readed) {
        this.readed = readed;
    }

    public List<Recent> getUnread() {
        return unread;
    }

    public void setUnread(List<Recent> unread) {
        this.unread = unread;
    }
}
