/*
 * Drives the people screens against the test server from start to finish. User A and then user B
 * log in, so B is the current user who opens A's details, follows A there, picks A from the
 * follows list in pick mode, and then unfollows A from the plain follows list. A then logs in
 * again, and the who-viewed-me screen must list B, which depends on B's earlier visit to A's
 * details having been recorded. The steps run in one fixed order on the same two users, because
 * each later screen reads state that the earlier ones left on the server.
 */
package com.chat.robot.ui.activity;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.awaitServerLog;
import static com.chat.robot.AppRun.loggedIn;
import static com.chat.robot.AppRun.login;
import static com.chat.robot.AppRun.newPhone;
import static com.chat.robot.AppRun.screen;
import static com.chat.robot.AppRun.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.robot.AppRun;
import com.chat.robot.R;
import com.chat.robot.ServerTest;
import com.chat.robot.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest extends ServerTest {

    @Test
    public void aDetailFollowedShowsInTheFollowsAndTheViewerInWhoViewedMe() throws Exception {
        String phoneA = newPhone();
        User a = loggedIn(phoneA);
        User b = loggedIn(newPhone());

        // B is the current user here because B's login ran last; the id extra selects whose
        // details load.
        Activity detail = start(screen(PersonDetailActivity.class).putExtra("id", a.getId()));
        TextView name = detail.findViewById(R.id.tv_name);
        await("A's details", () -> a.getNickname().equals(name.getText().toString()));
        TextView focus = detail.findViewById(R.id.tv_focus);
        // Before any follow, the button shows its follow label, and the click must switch it to
        // the unfollow label once the server answers.
        assertEquals("关注", focus.getText().toString());
        focus.performClick();
        await("the follow", () -> "取消关注".equals(focus.getText().toString()));

        // Pick mode (flag 1), as a reply's @mention opens it: a tap hands the person back.
        Activity pick = start(screen(MyFocusActivity.class).putExtra("flag", 1));
        ListView list = pick.findViewById(R.id.lv_List);
        // Exactly one row is expected, because the follow just made is B's only one.
        await("the follows list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The pick hands back result code 2 with A's id and nickname as extras, the same result
        // that FragDynamicsTest hands to the reply screen's @ button.
        assertEquals(2, shadowOf(pick).getResultCode());
        assertEquals(a.getId(), shadowOf(pick).getResultIntent().getIntExtra("userid", 0));
        assertEquals(a.getNickname(), shadowOf(pick).getResultIntent().getStringExtra("nickname"));

        Activity follows = start(screen(MyFocusActivity.class));
        ListView rows = follows.findViewById(R.id.lv_List);
        await("the follows list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // A row is bound straight from the adapter and its follow button is tapped; the count
        // dropping to zero shows that the list reloaded without A.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_focus).performClick();
        await("the unfollow", () -> rows.getAdapter().getCount() == 0);
        // The server log line confirms that the unfollow reached the server as B acting on A.
        awaitServerLog("user " + b.getId() + " unfollows " + a.getId());

        // Logging A in again makes A the current user, so who-viewed-me is read for A.
        loggedIn(phoneA);
        Activity lookMe = start(screen(LookMeActivity.class));
        ListView viewers = lookMe.findViewById(R.id.lv_List);
        await("who viewed me", () -> viewers.getAdapter() != null && viewers.getAdapter().getCount() == 1);
        TextView viewer = viewers.getAdapter().getView(0, null, viewers).findViewById(R.id.tv_name);
        assertEquals(b.getNickname(), viewer.getText().toString());
    }
}
