/*
 * Sets up the app's SDKs once when the process starts. onCreate initializes Umeng with the app key
 * and channel, and registers the Weixin share platform. It then configures push, registers the
 * device, and installs a handler that turns each push message into a system notification. Finally
 * it tunes analytics sessions and sets the audio recorder to MP3. attachBaseContext runs before
 * onCreate and installs MultiDex.
 */
package com.chat.robot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.beldetec.common.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;

public class App extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //友盟分享
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Android",
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

        // Gets the share API with the application context, after the SDK init above.
        UMShareAPI.get(this);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");


        //友盟推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // With false, the push SDK does not show notifications while the app is in the foreground.
        mPushAgent.setNotificaitonOnForeground(false);

        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(1);
        mPushAgent.setNotificationPlayVibrate(2);
        // Registration finishes asynchronously. The device token and the two failure strings are
        // only logged, never stored.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.e("注册成功======>" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.e("注册失败======>" + s);
                LogUtils.e("注册失败======>" + s1);
            }
        });

        // Every push notification the SDK displays is built here. The handler logs the ticker and
        // returns a notification with the message title and text, using logo28 for both icons.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                LogUtils.e("收到推送=======>" + uMessage.ticker);
                Notification notification;
                RemoteViews remoteView;
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Android 8.0 (API 26) and later need a channel, so it is created before the
                // builder that names it. Creating a channel with an id that already exists does
                // not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 第一个参数是NotificationChannel的id，第二个参数是Name
                    NotificationChannel mChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
                    // Channel creation is skipped when the service lookup returned null.
                    if (manager != null) {
                        manager.createNotificationChannel(mChannel);
                    }
                    Notification.Builder builder = new Notification.Builder(context, "channel_id");
                    builder.setSmallIcon(R.drawable.logo28)
                            .setWhen(System.currentTimeMillis())
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo28))
                            .setContentTitle(uMessage.title)
                            .setContentText(uMessage.text)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_HIGH);
                    notification = builder.build();
                } else {
                    // Older releases use the builder without a channel plus a custom RemoteViews
                    // layout. That layout's img, title and content views are filled from the
                    // message.
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setSmallIcon(R.drawable.logo28)
                            .setWhen(System.currentTimeMillis())
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo28))
                            .setContentTitle(uMessage.title)
                            .setContentText(uMessage.text)
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_HIGH);
                    remoteView = new RemoteViews(context.getPackageName(), R.layout.notify_layout);
                    // setContent replaces the standard layout with remoteView. The setter calls
                    // after it repeat values already set above.
                    builder.setContent(remoteView);
                    builder.setWhen(System.currentTimeMillis());// 设置通知时间
                    builder.setTicker(uMessage.ticker);// 设置状态栏的通知文字提示
                    builder.setAutoCancel(true);
                    builder.setSmallIcon(R.drawable.logo28);
                    remoteView.setImageViewResource(R.id.img, R.drawable.logo28);
                    remoteView.setTextViewText(R.id.title, uMessage.title);
                    remoteView.setTextViewText(R.id.content, uMessage.text);
                    notification = builder.build();
                }
                return notification;
            }
        });

        //==============================================友盟统计================================
        //统计开始
        MobclickAgent.setSessionContinueMillis(1000 * 40);
        UMConfigure.setLogEnabled(true);
        // AUTO mode lets the analytics SDK record activity pages without manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


        // The recorder is initialized with the application context, then switched to MP3, so later
        // recordings use that format.
        RecordManager.getInstance().init(this, true);
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext must run first so a base context exists before MultiDex.install
        // uses it.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
