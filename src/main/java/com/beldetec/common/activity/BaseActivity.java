package com.beldetec.common.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.beldetec.common.R;
import com.beldetec.common.model.User;
import com.beldetec.common.net.RequestCallBack;

/**
 * The screen type that the common library's Net, NetFrag, fragments and adapters work with: it answers their
 * requests and gives the signed-in user.
 */
public abstract class BaseActivity extends AppCompatActivity implements RequestCallBack {

    public abstract User getLoginUser();

    public abstract User getUserNoCache();

    /** Opens a screen that rises from the bottom, as the VIP offers do (they sink back when closed). */
    public void startActivityVer(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_bottom, 0);
    }

    /**
     * Status 3001: the account was signed in elsewhere. Shown like any other refusal.
     */
    @Override
    public void onNetRtcOut(String result, String msg, int tag) {
        onFailure(msg, tag);
    }
}
