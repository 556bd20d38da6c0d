package com.chat.robot.ui.activity;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.awaitServerLog;
import static com.chat.robot.AppRun.click;
import static com.chat.robot.AppRun.login;
import static com.chat.robot.AppRun.newPhone;
import static com.chat.robot.AppRun.start;
import static com.chat.robot.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chat.robot.AppRun;
import com.chat.robot.ImPeer;
import com.chat.robot.R;
import com.chat.robot.model.User;
import com.chen.im.entity.Msg;
import com.chen.im.model.Contact;
import com.chen.im.sqlite.DBAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    private static User loggedIn(String phone) throws Exception {
        return ((BaseActivity) start(login(phone))).getUserNoCache();
    }

    @Test
    public void aTextGoesToThePeerAndTheReplyIsStoredAndShown() throws Exception {
        User b = loggedIn(newPhone());
        User a = loggedIn(newPhone());
        AppRun.hostImService();
        try (ImPeer peer = new ImPeer(b.getId())) {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("toUserid", b.getId()).putExtra("nickname", b.getNickname()).putExtra("type", 0);
            ChatActivity chat = (ChatActivity) start(open);
            awaitServerLog("IM: user " + a.getId() + " online");

            click(chat, R.id.tv_send);
            assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
            type(chat, R.id.et_input, "你好，B");
            click(chat, R.id.tv_send);
            await("B to get the text", () -> peer.received(1, "你好，B") != null);
            assertEquals(a.getId(), peer.received(1, "你好，B").getIntValue("userid"));
            DBAdapter db = new DBAdapter(chat, a.getId());
            String ordernum = peer.received(1, "你好，B").getString("ordernum");
            await("the text delivered", () -> {
                Msg sent = db.getMsgByOrdernum(ordernum);
                return sent != null && sent.getState() == 1;
            });

            JSONObject reply = peer.message(1, a.getId(), "你好，A");
            peer.send(reply);
            RecyclerView rows = chat.findViewById(R.id.rl);
            await("the reply stored", () -> db.getMsgByOrdernum(reply.getString("ordernum")) != null);
            await("the reply shown", () -> rows.getAdapter().getItemCount() >= 2);
            Contact contact = db.getContactById(a.getId(), b.getId());
            assertTrue(contact != null);
        }
    }
}
