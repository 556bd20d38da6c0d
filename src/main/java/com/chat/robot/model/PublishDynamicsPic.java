/*
 * Holds one picture item: an int type, an int rid and a path string.
 */
package com.chat.robot.model;

public class PublishDynamicsPic {
    /**
     * type and rid read 0 when unset and are not checked against any set of values here; path
     * stays null until set.
     */
    private int type;
    private int rid;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
