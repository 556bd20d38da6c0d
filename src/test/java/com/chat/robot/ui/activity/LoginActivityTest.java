package com.chat.robot.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.chat.robot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The screen that the launcher opens, as the app's manifest names it. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.chat.robot");
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void loginWithoutPhoneOrCodeIsRefused() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号验证码!", ShadowToast.getTextOfLatestToast());
    }
}
