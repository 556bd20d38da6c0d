/*
 * Checks the home tab's paid matches against a fresh user's coin balance. Each match charges coins
 * before its screen opens, a match the balance can't cover shows a recharge prompt instead, and
 * the wallet lists every charge. The steps run in order on one balance: 30 coins, minus 10 for the
 * text match, minus 20 for the video match, leaves 0 for the last tap. Balances are read from the
 * user record through getUserNoCache.
 */
package com.chat.robot.ui.frag;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.awaitServerLog;
import static com.chat.robot.AppRun.awaitStarted;
import static com.chat.robot.AppRun.click;
import static com.chat.robot.AppRun.newUserOnMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chat.robot.AppRun;
import com.chat.robot.R;
import com.chat.robot.ServerTest;
import com.chat.robot.ui.activity.BaseActivity;
import com.chat.robot.ui.activity.ChatMatchActivity;
import com.chat.robot.ui.activity.CoinRecordActivity;
import com.chat.robot.ui.activity.CoinRecharge2Activity;
import com.chat.robot.ui.activity.RTCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragHomeTest extends ServerTest {

    @Test
    public void matchesSpendCoinsAndTooFewCoinsOpenTheRechargePrompt() throws Exception {
        Activity main = newUserOnMain();
        TextView coin = main.findViewById(R.id.tv_coin);
        TextView chatCoin = main.findViewById(R.id.tv_chat_coin);
        // The home data comes from the server, and the price label and the balance are read only
        // once it has arrived.
        await("the home data", () -> "10.0金币/次".equals(chatCoin.getText().toString()));
        assertEquals("30.0", coin.getText().toString());

        click(main, R.id.rl_chat);
        Intent match = awaitStarted(main, ChatMatchActivity.class);
        // The text match passes a non-negative num extra to the match screen.
        assertTrue(match.getIntExtra("num", -1) >= 0);
        assertEquals(20.0, ((BaseActivity) main).getUserNoCache().getCoin(), 0);

        click(main, R.id.rl_rtc);
        Intent rtc = awaitStarted(main, RTCActivity.class);
        // The video match opens with toUserId -1 and takes the remaining 20 coins, which the
        // server log confirms.
        assertEquals(-1, rtc.getIntExtra("toUserId", 0));
        assertEquals(0.0, ((BaseActivity) main).getUserNoCache().getCoin(), 0);
        awaitServerLog("paid 20.0, 0.0 left");

        click(main, R.id.rl_chat);
        // With no coins left the match opens no screen, and the coin tip dialog shows instead.
        await("the coin tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.findViewById(R.id.tv_recharge).performClick());
        awaitStarted(main, CoinRecharge2Activity.class);
        // The match button stays enabled after the prompt, so the user can try again.
        assertTrue(main.findViewById(R.id.rl_chat).isEnabled());

        // The wallet describes each: the video match, the text match, the registration reward.
        ListView records = AppRun.start(AppRun.screen(CoinRecordActivity.class)).findViewById(R.id.lv_list);
        // Records come newest first: the video match, then the text match, then the registration
        // reward that gave the 30 coins.
        await("the wallet", () -> records.getAdapter() != null && records.getAdapter().getCount() == 3);
        String[] described = {"首页视频匹配", "首页聊天匹配", "完成任务注册奖励"};
        for (int i = 0; i < described.length; i++) {
            View row = records.getAdapter().getView(i, null, records);
            assertEquals(described[i], ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        }
        assertEquals("+30.0", ((TextView) records.getAdapter().getView(2, null, records).findViewById(R.id.tv_coin))
                .getText().toString());
    }
}
