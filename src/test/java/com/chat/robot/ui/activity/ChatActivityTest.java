/*
 * Drives the chat screen end to end against a running server and a second IM client, ImPeer,
 * connected as the other user B, while the app acts as A. Each test logs users in and opens
 * ChatActivity or the main screen. It acts through clicks, typed text, touch events and activity
 * results. It then polls with await until the peer's received messages, the server log, A's chat
 * database (DBAdapter) or a list adapter shows the outcome. Private fields of ChatActivity and
 * SocketService are read by reflection where the test needs state it has no accessor for, and the
 * Robolectric main looper is advanced by hand where timers or refreshes must run.
 */
package com.chat.robot.ui.activity;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.awaitServerLog;
import static com.chat.robot.AppRun.click;
import static com.chat.robot.AppRun.loggedIn;
import static com.chat.robot.AppRun.login;
import static com.chat.robot.AppRun.newPhone;
import static com.chat.robot.AppRun.screen;
import static com.chat.robot.AppRun.start;
import static com.chat.robot.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chat.robot.AppRun;
import com.chat.robot.ImPeer;
import com.chat.robot.R;
import com.chat.robot.ServerTest;
import com.beldetec.common.constant.Global;
import com.chat.robot.model.User;
import com.chen.im.entity.Msg;
import com.chen.im.model.Contact;
import com.chen.im.services.SocketService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.chen.im.sqlite.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ServerTest {

    /** The chat sends once the peer's details are in (it reads them for the contact row). */
    private static void awaitPeer(ChatActivity chat) throws Exception {
        // mPerson is private, so it is read by reflection; setAccessible must come before the get
        // inside the poll.
        java.lang.reflect.Field person = ChatActivity.class.getDeclaredField("mPerson");
        person.setAccessible(true);
        await("the peer's details", () -> {
            try {
                return person.get(chat) != null;
            } catch (IllegalAccessException e) {
                // A reflection failure is rethrown as an AssertionError, so it fails the test
                // instead of looking like a peer that never loaded.
                throw new AssertionError(e);
            }
        });
    }

    /** A, on the main screen with the IM service online; answers A's chat database. */
    private static DBAdapter onlineOnMain(User a) throws Exception {
        // The IM service is hosted before MainActivity starts, and A's online line is awaited, so
        // messages a peer sends after this returns reach a connected A; the DBAdapter is keyed by
        // A's id.
        AppRun.hostImService();
        MainActivity main = (MainActivity) start(screen(MainActivity.class));
        awaitServerLog("IM: user " + a.getId() + " online");
        return new DBAdapter(main, a.getId());
    }

    @Test
    public void aTextGoesToThePeerAndTheReplyIsStoredAndShown() throws Exception {
        // B logs in first and A last; the assertions below treat A as the sending user, so A's
        // login is the one the app runs with.
        User b = loggedIn(newPhone());
        User a = loggedIn(newPhone());
        // The hosted service is kept so that its private media player can be checked later.
        SocketService service = AppRun.hostImService();
        // The peer is B's own IM connection; try-with-resources closes it when the test ends, pass
        // or fail.
        try (ImPeer peer = new ImPeer(b.getId())) {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("toUserid", b.getId()).putExtra("nickname", b.getNickname()).putExtra("type", 0);
            ChatActivity chat = (ChatActivity) start(open);
            awaitServerLog("IM: user " + a.getId() + " online");
            // Sending is held until the peer's details have loaded after the screen started.
            awaitPeer(chat);

            // With the input empty, send only shows a toast and nothing reaches B.
            click(chat, R.id.tv_send);
            assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
            type(chat, R.id.et_input, "你好，B");
            click(chat, R.id.tv_send);
            // received(type, text) answers the first message of that type and text that B got, or
            // null, so await polls until it arrives.
            await("B to get the text", () -> peer.received(1, "你好，B") != null);
            assertEquals(a.getId(), peer.received(1, "你好，B").getIntValue("userid"));
            DBAdapter db = new DBAdapter(chat, a.getId());
            // The ordernum that B saw is the key of A's stored copy of the same text.
            String ordernum = peer.received(1, "你好，B").getString("ordernum");

            // An emoji: picked from the first page of the panel, sent as its [emoji_N] token.
            click(chat, R.id.iv_emoji);
            ViewPager pages = chat.findViewById(R.id.vp_emijo);
            // instantiateItem on page 0 hands back that page's grid without a layout pass;
            // position 0 is the first emoji and goes out as [emoji_1], so the token counts from
            // one.
            GridView emoji = (GridView) pages.getAdapter().instantiateItem(pages, 0);
            emoji.performItemClick(null, 0, 0);
            click(chat, R.id.tv_send);
            await("B to get the emoji", () -> peer.received(1, "[emoji_1]") != null);
            // The stored copy of the first text is polled until its state is 1, the value this
            // test takes as delivered.
            await("the text delivered", () -> {
                Msg sent = db.getMsgByOrdernum(ordernum);
                return sent != null && sent.getState() == 1;
            });

            // message(type, to, text) builds a message from B to A with its own ordernum, which is
            // how the stored reply is looked up below.
            JSONObject reply = peer.message(1, a.getId(), "你好，A");
            peer.send(reply);
            RecyclerView rows = chat.findViewById(R.id.rl);
            await("the reply stored", () -> db.getMsgByOrdernum(reply.getString("ordernum")) != null);
            // The sent text and the reply are both rows by now, so the count is at least 2.
            await("the reply shown", () -> rows.getAdapter().getItemCount() >= 2);
            Contact contact = db.getContactById(a.getId(), b.getId());
            assertTrue(contact != null);

            // A post row: tapping it opens its author's details.
            JSONObject post = peer.message(11, a.getId(), "新动态");
            // otherid is set to 7, yet the detail screen must open with B's id, the message's
            // sender.
            post.put("otherid", 7);
            // The count before sending is the index the new row takes: with n rows, the post lands
            // at position n.
            int postRow = rows.getAdapter().getItemCount();
            peer.send(post);
            await("the post row", () -> rows.getAdapter().getItemCount() == postRow + 1);
            // The holder is created and bound straight from the adapter, so the click reaches that
            // row's own view whatever the list has laid out.
            RecyclerView.ViewHolder postHolder = rows.getAdapter().createViewHolder(rows,
                    rows.getAdapter().getItemViewType(postRow));
            rows.getAdapter().bindViewHolder(postHolder, postRow);
            postHolder.itemView.findViewById(R.id.tv_text).performClick();
            assertEquals(b.getId(), AppRun.awaitStarted(chat, PersonDetailActivity.class).getIntExtra("id", 0));

            // The message sound plays for a message that comes in, unless the messages switch mutes it.
            java.lang.reflect.Field sound = SocketService.class.getDeclaredField("mMediaPlayer");
            sound.setAccessible(true);
            MediaPlayer player = (MediaPlayer) sound.get(service);
            assertTrue(player.isPlaying());
            // The player is paused so that a later isPlaying of true could only come from the
            // muted message.
            player.pause();
            // commit writes the flag synchronously, so the setting is in place before the next
            // message is sent.
            chat.getSharedPreferences("SP_CHAT", 0).edit().putBoolean("MSG_CHAT", true).commit();
            JSONObject muted = peer.message(1, a.getId(), "静音了");
            peer.send(muted);
            // The message is awaited into the database first, so the assertion runs after the
            // service has handled it.
            await("the muted message stored", () -> db.getMsgByOrdernum(muted.getString("ordernum")) != null);
            assertFalse(player.isPlaying());

            // A picture: picked, uploaded to the file server, then sent with the name the server gave it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(chat, R.id.iv_img);
            // Of the shown dialogs, the one holding tv_picture_dialog is the picture dialog;
            // clicking that entry starts the picker for a result.
            ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_picture_dialog) != null)
                    .findFirst().get().findViewById(R.id.tv_picture_dialog).performClick();
            // The picker's request is taken from the started-for-result queue so that the result
            // can be delivered back against the same intent.
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            // An 8 by 8 PNG written to a temp file is the picked picture; its file URI goes back
            // as the picker's data.
            File picture = File.createTempFile("picture", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // receivedType(2) polls for any picture message; the picurl it carries is the name the
            // file server stored.
            await("B to get the picture", () -> peer.receivedType(2));
            String name = peer.received.stream().filter(m -> m.getIntValue("type") == 2).findFirst().get()
                    .getString("picurl");
            // A 200 for that name from the file server on port 9000 shows the picture was uploaded
            // under the name B was sent.
            HttpURLConnection file = (HttpURLConnection) new URL("http://127.0.0.1:9000/" + name).openConnection();
            assertEquals(200, file.getResponseCode());

            // A voice message: held to record (the microphone's file stands in for it), converted and uploaded.
            TextView hold = chat.findViewById(R.id.tv_audio);
            // ACTION_DOWN on the hold view starts a recording and sets mAudioPath, which is read
            // only after the press.
            hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            java.lang.reflect.Field recording = ChatActivity.class.getDeclaredField("mAudioPath");
            recording.setAccessible(true);
            // The path joins the audio folder with A's id, an underscore, mAudioPath and .aac; for
            // id 42 and path p the file is 42_p.aac.
            File voice = new File(Global.AUDIO_FILE_ADDRESS, a.getId() + "_" + recording.get(chat) + ".aac");
            // The bytes are written before the release, so ACTION_UP finds a file to convert and
            // upload.
            java.nio.file.Files.write(voice.toPath(), new byte[]{(byte) 0xFF, (byte) 0xF1, 1, 2, 3});
            hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            // The voice goes out as type 3, and its audiourl must also be answered with 200 by the
            // file server.
            await("B to get the voice", () -> peer.receivedType(3));
            String audio = peer.received.stream().filter(m -> m.getIntValue("type") == 3).findFirst().get()
                    .getString("audiourl");
            assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:9000/" + audio).openConnection())
                    .getResponseCode());

            // A place: picked on the map screen (where the user is, first) and sent.
            click(chat, R.id.iv_dingwei);
            // The map screen's intent is started as its own activity, and its result code and
            // intent are handed back to the chat as the picked place.
            Intent place = shadowOf(chat).getNextStartedActivityForResult().intent;
            Activity map = start(place);
            click(map, R.id.tv_send);
            // receiveResult reuses the same request intent so the chat matches the result to its
            // place request.
            shadowOf(chat).receiveResult(place, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            await("B to get the place", () -> peer.receivedType(4));

            // The messages tab: the system row first, then the chat with B; B in the letters; the system messages.
            MainActivity main = (MainActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            click(main, R.id.tv_tab_msg);
            ListView recent = main.findViewById(R.id.lv_recent);
            // The wait ends only when there are two rows and the first no longer shows its fixed
            // placeholder text, that is, once the system row has content.
            await("the recent chats", () -> recent.getAdapter() != null && recent.getAdapter().getCount() == 2
                    && !"点击查看系统消息".equals(((Contact) recent.getAdapter().getItem(0)).getMsg()));
            assertEquals("系统消息", ((Contact) recent.getAdapter().getItem(0)).getNickname());
            assertEquals(b.getId(), ((Contact) recent.getAdapter().getItem(1)).getToUserid());
            // The letters list holds B alone, one entry.
            ListView letters = main.findViewById(R.id.lv_letter);
            await("the letters", () -> letters.getAdapter() != null && letters.getAdapter().getCount() == 1);

            // Position 0, the system row, opens SystemMsgActivity, and that screen's list holds
            // one system message.
            recent.performItemClick(null, 0, 0);
            Intent system = AppRun.awaitStarted(main, SystemMsgActivity.class);
            ListView systemList = start(system).findViewById(R.id.lv_list);
            await("the system messages", () -> systemList.getAdapter() != null && systemList.getAdapter().getCount() == 1);

            // The system row can't be deleted: a long press on it asks nothing.
            int dialogs = ShadowDialog.getShownDialogs().size();
            recent.getOnItemLongClickListener().onItemLongClick(recent, null, 0, 0);
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
            // Position 1, the chat with B, does open the delete dialog; confirming it drops the
            // row at once and sends B a type 5 message.
            recent.getOnItemLongClickListener().onItemLongClick(recent, null, 1, 1);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_chat_dialog).performClick();
            assertEquals(1, recent.getAdapter().getCount());
            await("the deletion sent", () -> peer.receivedType(5));
            // Deleted from the database too: a refresh doesn't bring it back, and B's next text starts it anew.
            ((SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout_recent)).autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1, recent.getAdapter().getCount());
            JSONObject again = peer.message(1, a.getId(), "又是我");
            peer.send(again);
            await("the new chat", () -> recent.getAdapter().getCount() == 2);
            // B's earlier reply stays gone: the new text starts a chat without the deleted
            // messages.
            assertEquals(null, db.getMsgByOrdernum(reply.getString("ordernum")));

            // Each line that cost a coin is in the wallet, with whom it was to.
            ListView records = start(screen(CoinRecordActivity.class)).findViewById(R.id.lv_list);
            await("the wallet", () -> records.getAdapter() != null && records.getAdapter().getCount() > 1);
            assertEquals("和 " + b.getNickname() + " 聊天1句", ((TextView) records.getAdapter().getView(0, null, records)
                    .findViewById(R.id.tv_desc)).getText().toString());
        }
    }

    @Test
    public void aTextThatTheServerRefusesFailsAfterTheResendWindowAndCanBeResent() throws Exception {
        User b = loggedIn(newPhone());
        // newUserOnMain gives a fresh A with no coins; the two taps check that the chat and call
        // entries each open their own screen.
        MainActivity main = (MainActivity) AppRun.newUserOnMain();
        click(main, R.id.rl_chat);
        AppRun.awaitStarted(main, ChatMatchActivity.class);
        click(main, R.id.rl_rtc);
        AppRun.awaitStarted(main, RTCActivity.class);
        User a = main.getUserNoCache();
        // Zero coins is the precondition: the server refuses every text from A.
        assertEquals(0.0, a.getCoin(), 0);

        ChatActivity chat = (ChatActivity) start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("toUserid", b.getId()).putExtra("nickname", b.getNickname()));
        awaitPeer(chat);
        type(chat, R.id.et_input, "没有金币");
        click(chat, R.id.tv_send);
        type(chat, R.id.et_input, "还是没有");
        click(chat, R.id.tv_send);
        RecyclerView rows = chat.findViewById(R.id.rl);
        // last is the index of the second text's row: with two rows, last is 1.
        int last = rows.getAdapter().getItemCount() - 1;
        // Both pending texts go out on the service's passes, each as itself.
        DBAdapter db = new DBAdapter(chat, a.getId());
        // Page 1 of up to 10 messages between A and B holds both texts, and the refusal of each is
        // awaited by its ordernum.
        for (Msg text : db.getListMsg(a.getId(), b.getId(), 1, 10)) {
            awaitServerLog(text.getOrdernum() + " from user " + a.getId() + " refused for no coins");
        }
        // Unanswered, the text is sent again every 5 s until it is a minute old (the wall clock's), then fails.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(last));
        TextView state = holder.itemView.findViewById(R.id.tv_state);
        // The loop runs on the wall clock for up to 80 s, past the one-minute window, and stops
        // early once the failed text shows.
        long end = System.currentTimeMillis() + 80000;
        while (System.currentTimeMillis() < end && !"发送失败,点击重发".equals(state.getText().toString())) {
            // Each pass idles the main looper 0.5 s for the resend timer and sleeps 100 ms of real
            // time, so the message's real age grows toward the minute.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            rows.getAdapter().bindViewHolder(holder, last);
            Thread.sleep(100);
        }
        // If the 80 s ran out first, the state text still differs and the test fails here.
        assertEquals("发送失败,点击重发", state.getText().toString());

        // The log size before the tap makes awaitServerLog look only at lines written after it, so
        // an earlier refusal can't satisfy the wait.
        int before = AppRun.serverLog().size();
        // Tapping the failed state resends the text, which the server refuses again.
        state.performClick();
        awaitServerLog("refused for no coins", before);
    }

    @Test
    public void aChatWhosePeerCantBeLookedUpStillRefreshesAndSends() throws Exception {
        loggedIn(newPhone());
        AppRun.hostImService();
        // No user exists with the id passed, so the look-up ends in a toast.
        ChatActivity chat = (ChatActivity) start(screen(ChatActivity.class).putExtra("toUserid", 999999999)
                .putExtra("nickname", "无人"));
        await("the failed look-up", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No history: a pull to refresh ends.
        SmartRefreshLayout refresh = chat.findViewById(R.id.smartRefreshLayout);
        refresh.autoRefresh();
        // The refresh returning to RefreshState.None shows that it ended with no history to load.
        await("the refresh to end", () -> refresh.getState() == RefreshState.None);
        // Without the peer's details a text is still sent.
        type(chat, R.id.et_input, "在吗");
        click(chat, R.id.tv_send);
        RecyclerView rows = chat.findViewById(R.id.rl);
        // The single row is the sent text, added though the peer's details never loaded.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void thePeersMessagesKeepItsContactRowCurrentAndAVoiceTheServerLacksIsNotKept() throws Exception {
        User b = loggedIn(newPhone());
        User a = loggedIn(newPhone());
        // A is online on the main screen only, so messages arrive through the service and not
        // through an open chat.
        DBAdapter db = onlineOnMain(a);
        try (ImPeer peer = new ImPeer(b.getId())) {
            // A question (type 14) is stored as a text from B, under A's contact with B.
            JSONObject question = peer.message(14, a.getId(), "你喜欢什么?");
            peer.send(question);
            await("the question's contact", () -> db.getContactById2(a.getId(), b.getId()) != null);
            // Each newer text moves the contact's time on.
            for (String time : new String[]{"2031-01-01 08:00:00", "2031-01-01 09:00:00"}) {
                JSONObject text = peer.message(1, a.getId(), time);
                // createtime overrides the message's own time so that the contact's time can be
                // checked exactly.
                text.put("createtime", time);
                peer.send(text);
                await("the text of " + time, () -> db.getMsgByOrdernum(text.getString("ordernum")) != null);
            }
            assertEquals("2031-01-01 09:00:00", db.getContactById2(a.getId(), b.getId()).getUpdateTime());

            // A voice whose file the file server doesn't have: neither the service nor a tap saves its error page.
            JSONObject voice = peer.message(3, a.getId(), "");
            // The name includes the message's ordernum, as missing_<ordernum>.MP3, so no file
            // saved by an earlier run can have it.
            String name = "missing_" + voice.getString("ordernum") + ".MP3";
            voice.put("audiourl", name);
            voice.put("during", "2");
            voice.put("createtime", "2031-01-01 10:00:00");
            peer.send(voice);
            // The voice is stored as a message even though its file can't be fetched.
            await("the voice stored", () -> db.getMsgByOrdernum(voice.getString("ordernum")) != null);
            ChatActivity chat = (ChatActivity) start(screen(ChatActivity.class).putExtra("toUserid", b.getId())
                    .putExtra("nickname", b.getNickname()));
            // The voice's row, tapped.
            java.lang.reflect.Field shown = ChatActivity.class.getDeclaredField("mList");
            shown.setAccessible(true);
            List<Msg> rows = (List<Msg>) shown.get(chat);
            for (int i = 0; i < rows.size(); i++) {
                if (voice.getString("ordernum").equals(rows.get(i).getOrdernum())) {
                    // onAudioListener is called directly with the row's index, as a tap on that
                    // row would.
                    chat.onAudioListener(i);
                }
            }
            // The download-failure log line is the signal that the tap's fetch failed.
            await("the failed download", () -> ShadowLog.getLogs().stream().anyMatch(log -> "下载失败".equals(log.msg)));
            // After the failure, no file under the requested name is left in the audio folder.
            assertFalse(new File(Global.AUDIO_FILE_ADDRESS, name).exists());
        }
    }

    @Test
    public void historyPagesBackFromTheDatabaseTenAtATime() throws Exception {
        User b = loggedIn(newPhone());
        User a = loggedIn(newPhone());
        DBAdapter db = onlineOnMain(a);
        try (ImPeer peer = new ImPeer(b.getId())) {
            JSONObject last = null;
            java.util.Set<String> texts = new java.util.HashSet<>();
            // Twelve texts are sent, and the ordernum of each is kept for the receipt check.
            for (int i = 1; i <= 12; i++) {
                last = peer.message(1, a.getId(), "第" + i + "句");
                texts.add(last.getString("ordernum"));
                peer.send(last);
            }
            String lastOrder = last.getString("ordernum");
            // Only the last text is awaited; the row counts below confirm the rest.
            await("the texts stored", () -> db.getMsgByOrdernum(lastOrder) != null);
            ChatActivity chat = (ChatActivity) start(screen(ChatActivity.class).putExtra("toUserid", b.getId())
                    .putExtra("nickname", b.getNickname()));
            RecyclerView rows = chat.findViewById(R.id.rl);
            // The chat opens on the newest 10 of the 12 texts.
            assertEquals(10, rows.getAdapter().getItemCount());
            ((SmartRefreshLayout) chat.findViewById(R.id.smartRefreshLayout)).autoRefresh();
            // A pull to refresh loads the remaining 2 from the database, so 10 + 2 = 12.
            await("the earlier texts", () -> rows.getAdapter().getItemCount() == 12);
            // The read receipt carries the ordernum of the newest text shown (they share a second here), and
            // reaches B all the same.
            await("the read receipt", () -> peer.received.stream()
                    .anyMatch(m -> m.getIntValue("type") == 5 && texts.contains(m.getString("ordernum"))));
        }
    }
}
