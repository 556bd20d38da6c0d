/*
 * Tests the posts feature from start to finish: publishing with pictures from My posts, the feed's
 * paging, praise, share and report actions, replies with @mentions, deletion by the author, and
 * how the My posts adapter fills picture slots when rows are reused. The publish helper drives the
 * publish screen through its picture grid, feeding back each picker result, and returns the screen
 * before anything is posted, so each test decides when to tap publish. Results between screens are
 * passed by hand with receiveResult, so each result code a screen sets is forwarded in the test to
 * the screen that opened it. Effects on the server are checked through the server log lines the
 * tests await.
 */
package com.chat.robot.ui.frag;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.awaitServerLog;
import static com.chat.robot.AppRun.awaitStarted;
import static com.chat.robot.AppRun.click;
import static com.chat.robot.AppRun.login;
import static com.chat.robot.AppRun.newPhone;
import static com.chat.robot.AppRun.screen;
import static com.chat.robot.AppRun.start;
import static com.chat.robot.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chat.robot.AppRun;
import com.chat.robot.R;
import com.chat.robot.ServerTest;
import com.chat.robot.model.Dynamics;
import com.chat.robot.model.MyDynamics;
import com.chat.robot.ui.adapter.AdapterMyDynamics;
import com.chat.robot.ui.activity.BaseActivity;
import com.chat.robot.ui.activity.DynamicsDetailActivity;
import com.chat.robot.ui.activity.MainActivity;
import com.chat.robot.ui.activity.MyDynamicsActivity;
import com.chat.robot.ui.activity.MyFocusActivity;
import com.chat.robot.ui.activity.PublishDynamicsActivity;
import com.chat.robot.ui.activity.PublishDynamicsPicActivity;
import com.chat.robot.ui.activity.ReportActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FragDynamicsTest extends ServerTest {

    /** Publishes from My posts: text, and the pictures named (each picked through the system's picker). */
    static Activity publish(Activity myDynamics, String text, int pictures) throws Exception {
        // Tapping publish on My posts only records the started intent, so the helper starts the
        // publish screen from that intent itself.
        click(myDynamics, R.id.tv_publish_dynamics);
        Intent open = awaitStarted(myDynamics, PublishDynamicsActivity.class);
        Activity publish = start(open);
        type(publish, R.id.et_text, text);
        GridView grid = publish.findViewById(R.id.gridview);
        for (int i = 0; i < pictures; i++) {
            // The last grid cell is the one that opens the picker: with three pictures chosen the
            // grid holds four cells, as the first test checks.
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            // The picker launch must be a get-content request, and its intent is then paired with
            // the result.
            Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            File picture = File.createTempFile("picture", ".png");
            // Each file gets a few bytes ending in the loop index, so the picked files differ from
            // one another.
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            // Returning RESULT_OK with the file's URI completes the pick the way the picker's
            // answer would.
            shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        return publish;
    }

    @Test
    public void publishingAPostWithTwoPicturesPutsItAtTheTopOfMyPosts() throws Exception {
        login(newPhone());
        Activity mine = start(screen(MyDynamicsActivity.class));
        Activity publish = publish(mine, "三张选两张", 3);
        GridView grid = publish.findViewById(R.id.gridview);
        // Three pictures plus the picker cell make four cells.
        assertEquals(4, grid.getAdapter().getCount());

        // Position 1 is a picture, not the picker cell, so tapping it opens that picture's
        // preview.
        grid.performItemClick(null, 1, 0);
        Intent preview = awaitStarted(publish, PublishDynamicsPicActivity.class);
        Activity pic = start(preview);
        click(pic, R.id.ll_delete);
        // The preview's result code is handed back with no data, and the publish grid drops that
        // picture, leaving two pictures and the picker cell.
        shadowOf(publish).receiveResult(preview, shadowOf(pic).getResultCode(), null);
        assertEquals(3, grid.getAdapter().getCount());

        click(publish, R.id.tv_publish);
        await("the post", () -> publish.isFinishing());
        // The publish screen finishes with result code 999, which is forwarded to My posts so that
        // it reloads and shows a count of one post.
        assertEquals(999, shadowOf(publish).getResultCode());
        shadowOf(mine).receiveResult(publish.getIntent(), 999, null);
        TextView count = mine.findViewById(R.id.tv_dynamics_num);
        await("my posts", () -> "1条动态".equals(count.getText().toString()));
        ListView list = mine.findViewById(R.id.lv_list);
        assertEquals(1, list.getAdapter().getCount());
        // The user id is read through getUserNoCache so it matches this user's server log line.
        int me = ((BaseActivity) mine).getUserNoCache().getId();
        // The log line must end with a count of two pictures, so the deleted third picture never
        // reached the server.
        assertTrue(awaitServerLog("user " + me + " posted").endsWith("with 2 pictures"));

        // Two pictures show in the first row of the grid, in my posts and in the post's details, and nothing else.
        View row = list.getAdapter().getView(0, null, list);
        assertTwoPictures(row);
        // Tapping the row's bottom bar opens the post's details.
        row.findViewById(R.id.ll_bottom).performClick();
        Activity detail = start(awaitStarted(mine, DynamicsDetailActivity.class));
        TextView text = detail.findViewById(R.id.tv_text);
        await("the post", () -> "三张选两张".equals(text.getText().toString()));
        // The detail screen's whole window is checked, because its picture cells are not inside a
        // list row.
        assertTwoPictures(detail.getWindow().getDecorView());
    }

    /**
     * Checks that a post view shows exactly two pictures. Cells 1 and 2 must be visible all the
     * way up to the root, and cell 3, which shares their row, must hold no image. Cells 4 to 9
     * must each be hidden somewhere along their chain of parents.
     */
    private static void assertTwoPictures(View post) {
        assertTrue(visible(post.findViewById(R.id.iv_1_9)) && visible(post.findViewById(R.id.iv_2_9)));
        assertEquals(null, ((ImageView) post.findViewById(R.id.iv_3_9)).getDrawable());
        for (int cell : new int[]{R.id.iv_4_9, R.id.iv_5_9, R.id.iv_6_9, R.id.iv_7_9, R.id.iv_8_9, R.id.iv_9_9}) {
            assertFalse(visible(post.findViewById(cell)));
        }
    }

    /** Whether the view and each view that holds it are visible. */
    private static boolean visible(View view) {
        // The walk climbs parents while they are views; an attached window's top hands back a
        // non-view parent and a detached row ends at null, so either case ends the loop.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theFeedPagesPraisesSharesAndReports() throws Exception {
        login(newPhone());
        Activity mine = start(screen(MyDynamicsActivity.class));
        // Eleven posts are made so the feed needs more than one page: the first load holds ten,
        // newest first.
        for (int i = 1; i <= 11; i++) {
            Activity publish = publish(mine, "第" + i + "条", 0);
            click(publish, R.id.tv_publish);
            await("post " + i, publish::isFinishing);
        }
        // A second, fresh user reads the feed, so the posts belong to someone else; the IM service
        // is hosted before the main screen starts.
        login(newPhone());
        AppRun.hostImService();
        MainActivity main = (MainActivity) start(screen(MainActivity.class));
        click(main, R.id.tv_tab_dynamics);
        ListView feed = main.findViewById(R.id.lv_list);
        await("the feed", () -> feed.getAdapter() != null && feed.getAdapter().getCount() == 10);
        // Item 0 is the eleventh post, which shows the newest-first order.
        assertEquals("第11条", ((Dynamics) feed.getAdapter().getItem(0)).getText());

        View row = feed.getAdapter().getView(0, null, feed);
        row.findViewById(R.id.tv_praise).performClick();
        // Praise is checked on the adapter's item, which the server's answer updates: the flag and
        // the count both become 1, and a second tap on a newly bound row takes both back to 0.
        await("the praise", () -> ((Dynamics) feed.getAdapter().getItem(0)).getIspraise() == 1);
        assertEquals(1, ((Dynamics) feed.getAdapter().getItem(0)).getParise_num());
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.tv_praise).performClick();
        await("the praise taken back", () -> ((Dynamics) feed.getAdapter().getItem(0)).getIspraise() == 0);
        assertEquals(0, ((Dynamics) feed.getAdapter().getItem(0)).getParise_num());

        row.findViewById(R.id.iv_share).performClick();
        // The share dialog is the latest dialog; its friend option must share to WEIXIN with the
        // share page URL, read back from ShareAction's last recorded share.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_friend).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.platform);
        assertEquals("https://api.example:8443/chat/share.html", ShareAction.lastShared.web.url);

        row.findViewById(R.id.tv_report).performClick();
        Intent report = awaitStarted(main, ReportActivity.class);
        Activity reportScreen = start(report);
        // Submitting before choosing a reason only raises a toast; choosing the third option and
        // submitting again sends the report.
        click(reportScreen, R.id.tv_submit);
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        click(reportScreen, R.id.ll_3);
        click(reportScreen, R.id.tv_submit);
        // The log line carries the post id, type 0 and the reason text of the chosen option.
        awaitServerLog("reported " + ((Dynamics) feed.getAdapter().getItem(0)).getId() + " (type 0) for 广告");
    }

    @Test
    public void aPostThatIsGoneOrOddlyCountedStillShows() throws Exception {
        // The read count as the record's sample gives it.
        assertEquals("0/0", JSON.parseObject("{\"id\":43,\"num\":\"0/0\"}", Dynamics.class).getNum());

        // A post that the server no longer has: praise does nothing.
        login(newPhone());
        // Id -1 names no post, so the screen shows the not-found toast, and tapping praise
        // afterwards must not throw.
        Activity gone = start(screen(DynamicsDetailActivity.class).putExtra("id", -1).putExtra("userid", 1));
        await("the refusal", () -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(gone, R.id.tv_praise);
    }

    @Test
    public void myPostsShowEachPictureCountInItsOwnSlotsWhateverTheRowShowedBefore() throws Exception {
        login(newPhone());
        BaseActivity mine = (BaseActivity) start(screen(MyDynamicsActivity.class));
        // Posts 0 to 9 get that many pictures each, so post n sits at adapter position n with n
        // pictures.
        List<MyDynamics.DynamicsBean> posts = new ArrayList<>();
        for (int n = 0; n <= 9; n++) {
            MyDynamics.DynamicsBean post = JSON.parseObject("{\"id\":" + n + ",\"createtime\":\"2026-01-01 00:00:00\"}",
                    MyDynamics.DynamicsBean.class);
            List<MyDynamics.DynamicsBean.ListPicBean> pictures = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                pictures.add(JSON.parseObject("{\"picurl\":\"p" + i + ".png\"}", MyDynamics.DynamicsBean.ListPicBean.class));
            }
            post.setListPic(pictures);
            posts.add(post);
        }
        // The adapter is built directly on My posts with the item layout, so rows can be bound
        // without a list view.
        AdapterMyDynamics adapter = new AdapterMyDynamics(mine, posts, R.layout.item_dynamics);
        int[] slots = {R.id.iv_1_9, R.id.iv_2_9, R.id.iv_3_9, R.id.iv_4_9, R.id.iv_5_9, R.id.iv_6_9, R.id.iv_7_9,
                R.id.iv_8_9, R.id.iv_9_9};
        FrameLayout parent = new FrameLayout(mine);
        // For each pair, a row bound for before pictures is handed back as convertView for n
        // pictures, 64 pairs in all. For example, a row that showed nine pictures is reused for
        // two, and seven slots must hide again.
        for (int before = 2; before <= 9; before++) {
            for (int n = 2; n <= 9; n++) {
                View row = adapter.getView(n, adapter.getView(before, null, parent), parent);
                int shown = 0;
                for (int slot : slots) {
                    View picture = row.findViewById(slot);
                    // Only the cell and its direct parent are checked, unlike visible(), so a
                    // hidden row of cells hides every picture in it.
                    if (picture.getVisibility() == View.VISIBLE && ((View) picture.getParent()).getVisibility() == View.VISIBLE) {
                        shown++;
                    }
                }
                // The message names both counts, so a failing pair can be told apart from the
                // others.
                assertEquals(n + " pictures after " + before, n, shown);
            }
        }
    }

    @Test
    public void aPostTakesRepliesWithMentionsAndItsAuthorDeletesIt() throws Exception {
        String author = newPhone();
        login(author);
        Activity mine = start(screen(MyDynamicsActivity.class));
        // The author publishes with one picture, and the post's id is then taken from the server
        // log.
        Activity publish = publish(mine, "欢迎回复", 1);
        click(publish, R.id.tv_publish);
        await("the post", publish::isFinishing);
        int authorId = ((BaseActivity) mine).getUserNoCache().getId();
        // The regex keeps the digits after "posted": a line such as user 7 posted 42 with 1
        // pictures yields 42.
        String postId = awaitServerLog("user " + authorId + " posted ").replaceAll(".* posted (\\d+) .*", "$1");

        login(newPhone());
        // A second user opens the author's post, with the post's id and its author's id passed as
        // extras.
        Activity detail = start(screen(DynamicsDetailActivity.class).putExtra("id", Integer.parseInt(postId))
                .putExtra("userid", authorId));
        TextView text = detail.findViewById(R.id.tv_text);
        await("the post", () -> "欢迎回复".equals(text.getText().toString()));
        TextView reply = detail.findViewById(R.id.et_reply);
        // The reply box stays hidden until the reply button is tapped, and sending it empty only
        // raises a toast.
        assertFalse(reply.isShown());
        click(detail, R.id.tv_reply);
        assertTrue(reply.isShown());
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());

        // The @ button opens the follows list in pick mode with flag 1; that list's result is
        // handed back by hand with code 2, the author's id and a nickname.
        click(detail, R.id.iv_at);
        Intent pick = awaitStarted(detail, MyFocusActivity.class);
        assertEquals(1, pick.getIntExtra("flag", 0));
        shadowOf(detail).receiveResult(pick, 2, new Intent().putExtra("userid", authorId).putExtra("nickname", "作者"));
        ((TextView) detail.findViewById(R.id.et_reply)).append(" 你好");
        // Sending after the text is appended posts the reply, and the server log line must match
        // exactly, mention included.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitServerLog("on " + postId + ": @作者 你好 @1");
        ListView replies = detail.findViewById(R.id.lv_list);
        // The replies list reloads with the one reply.
        await("the reply", () -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);

        click(detail, R.id.tv_focus);
        // The follow button on the details screen follows the author, which the log line confirms.
        awaitServerLog("follows " + authorId);

        login(author);
        // The author logs back in and opens the same post to delete it.
        Activity own = start(screen(DynamicsDetailActivity.class).putExtra("id", Integer.parseInt(postId))
                .putExtra("userid", authorId));
        click(own, R.id.tv_del);
        // Nothing is deleted until the dialog confirms it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(own.isFinishing());
        // Confirming in the dialog deletes the post, and the screen finishes with result code
        // 4444.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del_dialog).performClick();
        await("the delete", own::isFinishing);
        assertEquals(4444, shadowOf(own).getResultCode());
    }
}
