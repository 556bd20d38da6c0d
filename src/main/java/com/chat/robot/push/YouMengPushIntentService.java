/*
 * Receives Umeng push deliveries, parses the JSON in the intent's "body" extra into a UMessage,
 * and passes its title and text to getNotification, which only writes them to the error log.
 */
package com.chat.robot.push;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.beldetec.common.utils.LogUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class YouMengPushIntentService extends UmengMessageService {


    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // 消息体在 "body" 中
            String message = intent.getStringExtra("body");
            // An absent or empty body ends handling quietly. Malformed JSON is caught below and
            // only printed, so a bad push never throws out of onMessage.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            UMessage msg = new UMessage(new JSONObject(message));
            getNotification(context, msg.title, msg.text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MediaPlayer mMediaPlayer;


    public void getNotification(Context context, final String title, final String text) {
        LogUtils.e("收到推送========>" + title);
        LogUtils.e("收到推送========>" + text);
    }
}
