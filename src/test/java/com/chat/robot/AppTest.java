/*
 * Checks in Robolectric that a push message arriving through PushAgent posts a system
 * notification. It also checks that YouMengPushIntentService, started with the same JSON as its
 * body extra, logs the message text. Both steps use the one JSONObject, so its title and text are
 * what each assertion expects.
 */
package com.chat.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.chat.robot.push.YouMengPushIntentService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void aPushedMessageShowsAsANotification() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        JSONObject body = new JSONObject().put("title", "新消息").put("text", "有人给你发了一条消息").put("ticker", "新消息");
        PushAgent.getInstance(app).arrive(new UMessage(body));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted: both none and a second post fail here, before
        // any content is read.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新消息", shadowOf(shown).getContentTitle().toString());
        assertEquals("有人给你发了一条消息", shadowOf(shown).getContentText().toString());
        // The notification must sit on the channel whose id is channel_id; Android 8 and later
        // show a notification only on a channel.
        assertEquals("channel_id", shown.getChannelId());

        // The push service takes a message whose body is its JSON and reads its title and text.
        YouMengPushIntentService service = Robolectric.buildService(YouMengPushIntentService.class).create().get();
        // Flags 0 and start id 1 are the arguments that a first start of a service receives.
        service.onStartCommand(new Intent().putExtra("body", body.toString()), 0, 1);
        // ShadowLog collects the app's log calls. The test looks for this exact prefix and text,
        // so a change to the logged wording breaks it.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("收到推送========>有人给你发了一条消息")));
    }
}
