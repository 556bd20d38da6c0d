/*
 * Stand-in for Umeng push (com.umeng.message): builds the notification that a pushed message shows as. The app
 * overrides getNotification; this default shows nothing.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage message) {
        return null;
    }
}
