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
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;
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

            // The messages tab: the system row first, then the chat with B; B in the letters; the system messages.
            MainActivity main = (MainActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            click(main, R.id.tv_tab_msg);
            ListView recent = main.findViewById(R.id.lv_recent);
            await("the recent chats", () -> recent.getAdapter() != null && recent.getAdapter().getCount() == 2
                    && !"点击查看系统消息".equals(((Contact) recent.getAdapter().getItem(0)).getMsg()));
            assertEquals("系统消息", ((Contact) recent.getAdapter().getItem(0)).getNickname());
            assertEquals(b.getId(), ((Contact) recent.getAdapter().getItem(1)).getToUserid());
            ListView letters = main.findViewById(R.id.lv_letter);
            await("the letters", () -> letters.getAdapter() != null && letters.getAdapter().getCount() == 1);

            recent.performItemClick(null, 0, 0);
            Intent system = AppRun.awaitStarted(main, SystemMsgActivity.class);
            ListView systemList = start(system).findViewById(R.id.lv_list);
            await("the system messages", () -> systemList.getAdapter() != null && systemList.getAdapter().getCount() == 1);

            recent.getOnItemLongClickListener().onItemLongClick(recent, null, 1, 1);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_chat_dialog).performClick();
            assertEquals(1, recent.getAdapter().getCount());
        }
    }
}
