/*
 * Stand-in for Umeng push (com.umeng.message). The served AAR needs Umeng's common SDK, which can't load under
 * Robolectric (see UMConfigure), and native libraries; push messages come from Umeng's servers, which can't be had.
 * This plain stand-in registers the device under a token made here, keeps the alias and the message handler, and
 * hands a message that arrives (arrive) to the handler, posting the notification that the handler returns under an
 * id of its own.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private String deviceToken;
    private String alias;
    /** The id of the last notification posted: the push SDK numbers its own. */
    private int notifications;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void onAppStart() {
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        this.alias = alias;
        callBack.onMessage(true, "alias " + type + ":" + alias);
    }

    public String getAlias() {
        return alias;
    }

    /** A message pushed to this device: the handler builds its notification, which is then posted. */
    public void arrive(UMessage message) {
        Notification notification = messageHandler.getNotification(context, message);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++notifications, notification);
        }
    }
}
