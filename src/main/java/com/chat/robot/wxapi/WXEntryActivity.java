/*
 * Subclass of the Umeng WXCallbackActivity; onCreate only calls the parent, so all callback
 * handling is inherited.
 */
package com.chat.robot.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
