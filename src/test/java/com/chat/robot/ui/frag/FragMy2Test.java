/*
 * Covers the Me tab and the screens it leads to. These are the profile read from the server,
 * sign-out, the signature editor, password change with an SMS code, the mute switch, the about
 * links, the version check with its APK download, and coin and VIP orders. Tests use fresh users
 * from newPhone and check effects through server log lines, shared preferences and started
 * intents. The version test renames the file server's APKs and restores them in a finally block,
 * so later tests still find them.
 */
package com.chat.robot.ui.frag;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.awaitServerLog;
import static com.chat.robot.AppRun.awaitStarted;
import static com.chat.robot.AppRun.click;
import static com.chat.robot.AppRun.login;
import static com.chat.robot.AppRun.newPhone;
import static com.chat.robot.AppRun.screen;
import static com.chat.robot.AppRun.newUserOnMain;
import static com.chat.robot.AppRun.serverLog;
import static com.chat.robot.AppRun.smsCode;
import static com.chat.robot.AppRun.start;
import static com.chat.robot.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.chat.robot.AppRun;
import com.chat.robot.R;
import com.chat.robot.ServerTest;
import com.chat.robot.ui.activity.AboutActivity;
import com.chat.robot.ui.activity.AgreementActivity;
import com.chat.robot.ui.activity.BaseActivity;
import com.chat.robot.ui.activity.CoinRecharge2Activity;
import com.chat.robot.ui.activity.CoinRecordActivity;
import com.chat.robot.ui.activity.LoginActivity;
import com.chat.robot.ui.activity.MainActivity;
import com.chat.robot.ui.activity.Member2Activity;
import com.chat.robot.ui.activity.Member3Activity;
import com.chat.robot.ui.activity.Member4Activity;
import com.chat.robot.ui.activity.MsgActivity;
import com.chat.robot.ui.activity.SetActivity;
import com.chat.robot.ui.activity.SignActivity;
import com.chat.robot.ui.activity.UpdatePwdActivity;
import com.chat.robot.ui.activity.YinsiActivity;

import com.beldetec.common.constant.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FragMy2Test extends ServerTest {

    @Test
    public void theMeTabShowsTheUserFromTheServerAndOpensItsScreens() throws Exception {
        MainActivity main = (MainActivity) newUserOnMain();
        click(main, R.id.tv_tab_my);
        // The Me tab's fragment is read as the second one in the fragment manager's list.
        android.view.View me = main.getSupportFragmentManager().getFragments().get(1).getView();
        TextView coin = me.findViewById(R.id.tv_coin);
        // The coin label is awaited because the user is fetched from the server.
        await("the user", () -> "30.0金币".equals(coin.getText().toString()));
        assertEquals(main.getUserNoCache().getNickname(),
                ((TextView) me.findViewById(R.id.tv_nickname)).getText().toString());
        me.findViewById(R.id.ll_wallet).performClick();
        awaitStarted(main, CoinRecordActivity.class);
        me.findViewById(R.id.ll_member).performClick();
        awaitStarted(main, Member4Activity.class);

        me.findViewById(R.id.ll_set).performClick();
        Intent set = awaitStarted(main, SetActivity.class);
        Activity settings = start(set);
        click(settings, R.id.tv_exit);
        // The settings screen's result is handed back by hand, and on it main starts login,
        // finishes, and clears the stored user record.
        shadowOf(main).receiveResult(set, shadowOf(settings).getResultCode(), null);
        awaitStarted(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(null, main.getSharedPreferences("SP_CHAT", 0).getString("SP_USRRINFO_JSON", null));
    }

    @Test
    public void aSignatureIsSavedAndAnEmptyOneRefused() throws Exception {
        // No login is needed, because the screen only checks the text and hands it back.
        Activity sign = start(screen(SignActivity.class));
        click(sign, R.id.tv_save);
        assertEquals("请输入签名内容!", ShadowToast.getTextOfLatestToast());
        type(sign, R.id.et_sign, "今天也要开心");
        click(sign, R.id.tv_save);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        assertEquals("今天也要开心", shadowOf(sign).getResultIntent().getStringExtra("sign"));
    }

    @Test
    public void settingsChangeThePasswordMuteCheckTheVersionAndShowAbout() throws Exception {
        String phone = newPhone();
        login(phone);
        Activity pwd = start(screen(UpdatePwdActivity.class));
        // The log's size before the request is passed to smsCode as the point from which the new
        // code is looked for.
        int from = serverLog().size();
        click(pwd, R.id.tv_code);
        String code = smsCode("password", phone, from);
        type(pwd, R.id.et_code, code);
        type(pwd, R.id.et_phone, phone);
        type(pwd, R.id.et_pwd, "12345");
        click(pwd, R.id.tv_ok);
        // A five-digit password fails the 6 to 12 length rule.
        assertEquals("请输入6~12位密码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_pwd, "123456");
        // A wrong code, once the code's own answer is in: the server's refusal shows, and the waiting dialog goes.
        TextView resend = pwd.findViewById(R.id.tv_code);
        // The resend button's countdown text ending in s shows the code request has been answered,
        // so its answer can't be confused with the wrong-code answer below.
        await("the countdown", () -> resend.getText().toString().endsWith("s"));
        type(pwd, R.id.et_code, "000000");
        click(pwd, R.id.tv_ok);
        await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The waiting dialog must be closed after a refusal rather than left showing.
        assertFalse(((BaseActivity) pwd).mDialog.isShowing());
        type(pwd, R.id.et_code, code);
        click(pwd, R.id.tv_ok);
        int me = ((BaseActivity) pwd).getUserNoCache().getId();
        // The real code then succeeds, and the log line confirms the change.
        awaitServerLog("user " + me + " has a new password");

        Activity msg = start(screen(MsgActivity.class));
        Switch mute = msg.findViewById(R.id.st);
        mute.setChecked(!mute.isChecked());
        // Toggling the switch must write MSG_CHAT to shared preferences, matching the switch's new
        // state.
        assertTrue(msg.getSharedPreferences("SP_CHAT", 0).getBoolean("MSG_CHAT", false) == mute.isChecked());

        Activity about = start(screen(AboutActivity.class));
        click(about, R.id.ll_agreement);
        // The agreement link opens AgreementActivity with flag 2.
        assertEquals(2, awaitStarted(about, AgreementActivity.class).getIntExtra("flag", 0));
        click(about, R.id.ll_agreement_yinsi);
        awaitStarted(about, YinsiActivity.class);

        Activity settings = start(screen(SetActivity.class));
        // Versions compare part by part: an installed 1.1 is newer than the server's 1.0.1.
        android.content.pm.PackageInfo installed = shadowOf(settings.getPackageManager())
                .getInternalMutablePackageInfo(settings.getPackageName());
        installed.versionName = "1.1";
        click(settings, R.id.ll_version);
        await("the answer", () -> "已经是最新版本了,无需更新!".equals(ShadowToast.getTextOfLatestToast()));
        // Against 1.0.1, the version 1.0.0 differs only in the third part, 0 below 1, so this time
        // the update dialog appears.
        installed.versionName = "1.0.0";
        click(settings, R.id.ll_version);
        await("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog names the server's version.
        assertTrue(((TextView) update.findViewById(R.id.tv_text_dialog)).getText().toString().contains("1.0.1"));
        // Global's folders were fixed by the first test in this JVM; the shared storage is pointed back at them.
        ShadowEnvironment.setExternalStorageDirectory(new File(Global.FILE_ADDRESS).getParentFile().toPath());
        // Confirming downloads the APK into APK_FILE_ADDRESS and starts an installer with the APK
        // MIME type; the file must hold exactly the text the file server served.
        update.findViewById(R.id.tv_ok_dialog).performClick();
        await("the installer", () -> {
            Intent next = shadowOf(settings).peekNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        File apk = new File(Global.APK_FILE_ADDRESS, "app.apk");
        assertEquals("APK of version 1.0.1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

        // The file server without the APK: the error page isn't installed, and the dialog closes saying so.
        File[] apks = new File("target/server/files").listFiles((dir, name) -> name.endsWith(".apk"));
        for (File file : apks) {
            assertTrue(file.renameTo(new File(file.getPath() + ".away")));
        }
        try {
            // Draining the queue of started activities means the last check sees only what the
            // second attempt starts.
            while (shadowOf(settings).getNextStartedActivity() != null) {
                // The installer that the first download opened.
            }
            // The earlier dialog is dismissed so that the next latest dialog is the new one.
            ShadowDialog.getLatestDialog().dismiss();
            click(settings, R.id.ll_version);
            await("the update dialog", () -> ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog).performClick();
            // The failed download raises its toast, closes the dialog and starts no installer.
            await("the failed download", () -> "下载失败,请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(null, shadowOf(settings).getNextStartedActivity());
        } finally {
            for (File file : apks) {
                // Each renamed file gets its name back.
                new File(file.getPath() + ".away").renameTo(file);
            }
        }
    }

    @Test
    public void buyingCoinsOrVipMakesAnUnpaidOrderAndChangesNothing() throws Exception {
        login(newPhone());
        Activity wallet = start(screen(CoinRecordActivity.class));
        TextView coin = wallet.findViewById(R.id.tv_coin);
        // The balance is awaited from the server, since a new user holds 30 coins.
        await("the balance", () -> coin.getText().toString().contains("30"));
        click(wallet, R.id.tv_go_recharge);
        Activity recharge = start(awaitStarted(wallet, CoinRecharge2Activity.class));
        android.widget.GridView packages = recharge.findViewById(R.id.gridview);
        // Three packages load; recharging with the default choice orders wid 1 and leaves the
        // screen open with the balance unchanged.
        await("the packages", () -> packages.getAdapter().getCount() == 3);
        click(recharge, R.id.tv_recharge);
        int me = ((BaseActivity) recharge).getUserNoCache().getId();
        awaitServerLog("user " + me + " ordered wid 1");
        assertFalse(recharge.isFinishing());
        assertEquals(30.0, ((BaseActivity) recharge).getUserNoCache().getCoin(), 0);
        // Switching to the other payment option and paying again raises a failure toast, still
        // with no coins added.
        click(recharge, R.id.ll_ali);
        click(recharge, R.id.tv_recharge);
        await("Alipay's answer", () -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30.0, ((BaseActivity) recharge).getUserNoCache().getCoin(), 0);

        Activity vip = start(screen(Member4Activity.class));
        TextView name = vip.findViewById(R.id.tv_member1_name);
        await("the VIP types", () -> name.getText().length() > 0);
        // Paying on the VIP screen orders type 25 while the level stays 0.
        click(vip, R.id.tv_pay);
        awaitServerLog("user " + me + " ordered vid 25");
        assertEquals(0, ((BaseActivity) vip).getUserNoCache().getLevel());

        // The offer for a user who paid before: three slots, each ordering its own type.
        Activity offer = start(screen(Member3Activity.class));
        TextView third = offer.findViewById(R.id.tv_money3_dialog);
        await("the three VIP types", () -> third.getText().length() > 0);
        assertEquals("¥ 78", ((TextView) offer.findViewById(R.id.tv_money1_dialog)).getText().toString());
        assertEquals("¥ 128", ((TextView) offer.findViewById(R.id.tv_money2_dialog)).getText().toString());
        assertEquals("¥ 30", third.getText().toString());
        // The second slot orders type 18.
        click(offer, R.id.ll_item_2);
        click(offer, R.id.ll_pay_wx_dialog);
        awaitServerLog("user " + me + " ordered vid 18");

        // The yearly offer (type 24) and the lifetime one (type 19), each with its price in the pay dialog.
        Activity offers = start(screen(Member2Activity.class));
        TextView life = offers.findViewById(R.id.tv_nian);
        // The lifetime price is awaited before the other prices are checked.
        await("the two offers", () -> life.getText().toString().contains("¥298元"));
        assertEquals("30元/年", ((TextView) offers.findViewById(R.id.tv_price_day)).getText().toString());
        // The buy button opens a pay dialog priced for the yearly offer; tapping tv_nian then
        // changes the same dialog's price to 298 for the lifetime offer.
        click(offers, R.id.tv_buy_vip);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("30元", ((TextView) pay.findViewById(R.id.tv_money_dialog)).getText().toString());
        pay.findViewById(R.id.tv_pay_dialog).performClick();
        awaitServerLog("user " + me + " ordered vid 24");
        click(offers, R.id.tv_nian);
        assertEquals("298元", ((TextView) pay.findViewById(R.id.tv_money_dialog)).getText().toString());
        pay.findViewById(R.id.tv_pay_dialog).performClick();
        awaitServerLog("user " + me + " ordered vid 19");

        // The wallet still lists only the registration reward, so none of the orders added a
        // record.
        ListView records = start(screen(CoinRecordActivity.class)).findViewById(R.id.lv_list);
        await("the wallet", () -> records.getAdapter() != null);
        assertEquals(1, records.getAdapter().getCount());
        assertEquals("完成任务注册奖励", ((TextView) records.getAdapter().getView(0, null, records)
                .findViewById(R.id.tv_desc)).getText().toString());
    }
}
