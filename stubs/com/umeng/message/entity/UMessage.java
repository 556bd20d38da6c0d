/*
 * Stand-in for Umeng push (com.umeng.message): one pushed message, read from its JSON body.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String ticker;

    public UMessage(JSONObject json) {
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
    }
}
