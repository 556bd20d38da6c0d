package com.chat.robot.ui.activity;

import okhttp3.FormBody;

/**
 * The base of the screens that load their data from the server: BaseActivity, with the signed-in request in one
 * call.
 */
public abstract class BaseDataActivity extends BaseActivity {

    /** Posts with the user's token, the answer coming back to this screen under tag. */
    public void postAuth(String url, FormBody.Builder builder, int tag) {
        mNet.postAuth(this, url, builder, tag);
    }
}
