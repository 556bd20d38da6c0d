/*
 * Tests the login screen against the running server: input checks and their toasts, an SMS login
 * with its countdown, a wrong code, and WeChat login through UMShareAPI. launch opens the login
 * screen, and smsCode reads the code the server issued for a phone. A successful login finishes
 * the screen and starts AgreementActivity for a new user. The WeChat tests set or leave unset the
 * static UMShareAPI.weixinIdentity, and noWeixin clears it after each test.
 */
package com.chat.robot.ui.activity;

import static com.chat.robot.AppRun.await;
import static com.chat.robot.AppRun.awaitServerLog;
import static com.chat.robot.AppRun.awaitStarted;
import static com.chat.robot.AppRun.click;
import static com.chat.robot.AppRun.launch;
import static com.chat.robot.AppRun.newPhone;
import static com.chat.robot.AppRun.smsCode;
import static com.chat.robot.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chat.robot.AppRun;
import com.chat.robot.R;
import com.chat.robot.ServerTest;
import com.chat.robot.model.User;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    @After
    public void noWeixin() {
        // weixinIdentity is static, so it is cleared after each test; otherwise an identity set in
        // one test would still be there for the not-installed test.
        UMShareAPI.weixinIdentity = null;
    }

    @Test
    public void loginWithoutPhoneOrCodeIsRefused() throws Exception {
        Activity login = launch();
        // The phone is checked first: both login and get code refuse without it.
        click(login, R.id.tv_login);
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        click(login, R.id.tv_get_code);
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000000");
        // With a phone but no code, login asks for the code.
        click(login, R.id.tv_login);
        assertEquals("请输入手机号验证码!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsLoginSavesTheUserAndOpensTheAgreementForANewUser() throws Exception {
        String phone = newPhone();
        Activity login = launch();
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_get_code);
        TextView getCode = login.findViewById(R.id.tv_get_code);
        // The countdown starts at 59s, and idling the looper one second moves it to 58s.
        await("the countdown", () -> "59s".equals(getCode.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58s", getCode.getText().toString());
        // A tap during the countdown only shows the already-sent toast.
        click(login, R.id.tv_get_code);
        assertEquals("验证码已经发送!", ShadowToast.getTextOfLatestToast());

        // smsCode fetches the code the server issued for this phone's login.
        type(login, R.id.et_code, smsCode("login", phone, 0));
        click(login, R.id.tv_login);
        awaitStarted(login, AgreementActivity.class);
        // The login screen finishes once the agreement screen starts.
        assertTrue(login.isFinishing());
        SharedPreferences sp = login.getSharedPreferences("SP_CHAT", 0);
        // The saved user JSON, the phone and the token all land in the SP_CHAT preferences, and
        // the push alias becomes the user's id as text.
        User user = JSON.parseObject(sp.getString("SP_USRRINFO_JSON", ""), User.class);
        assertEquals(phone, sp.getString("PHONE_CHAT", ""));
        assertEquals(user.getToken(), sp.getString("TOKEN_CHAT", ""));
        assertEquals(user.getId() + "", PushAgent.getInstance(login).getAlias());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        String phone = newPhone();
        Activity login = launch();
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_get_code);
        String code = smsCode("login", phone, 0);
        // The entered code is the real one plus one, wrapped to six digits: 999999 becomes 000000,
        // so it never equals the real code.
        type(login, R.id.et_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(login, R.id.tv_login);
        await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen starts after the refusal.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weixinLoginPostsTheIdentityThatWeixinGives() throws Exception {
        Map<String, String> identity = new HashMap<>();
        identity.put("openid", "wx-" + newPhone());
        identity.put("unionid", "union-1");
        identity.put("name", "微信用户");
        identity.put("gender", "女");
        identity.put("city", "杭州市");
        identity.put("iconurl", "http://127.0.0.1:9000/head.png");
        // The identity WeChat would return is set on UMShareAPI before the screen starts.
        UMShareAPI.weixinIdentity = identity;
        Activity login = launch();
        click(login, R.id.ll_wx);
        awaitStarted(login, AgreementActivity.class);
        // The server logs the WeChat login under the openid that was sent.
        awaitServerLog("by WeChat " + identity.get("openid"));
        User user = ((BaseActivity) login).getUserNoCache();
        assertEquals("微信用户", user.getNickname());
        // The server stores the given gender as sex 1 and the given city as the user's cname.
        assertEquals(1, user.getSex());
        assertEquals("杭州市", user.getCname());
    }

    @Test
    public void weixinLoginWithoutWeixinShowsTheError() throws Exception {
        Activity login = launch();
        click(login, R.id.ll_wx);
        // With no identity set, the login shows the error text that UMShareAPI reports.
        assertEquals("失败：WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }
}
