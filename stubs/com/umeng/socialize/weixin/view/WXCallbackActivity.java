/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): the screen that the WeChat app calls back with a sign-in
 * or share result. WeChat never calls back on this host, so the screen only closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
