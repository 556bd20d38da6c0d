/*
 * Settings screen with one switch that mirrors the MSG_CHAT boolean in the SP_CHAT shared
 * preferences. initView binds the views and the cancel button. initData then loads the stored
 * value, which is false when missing, into the switch and attaches a listener that writes each
 * toggle back with commit.
 */
package com.chat.robot.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.chat.robot.R;
import com.beldetec.common.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class MsgActivity extends BaseDataActivity implements View.OnClickListener{

    private LinearLayout llTitle;
    private TextView tvCancle;
    private Switch st;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor mEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    private void initData() {
        sharedPreferences = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
        boolean aBoolean = sharedPreferences.getBoolean("MSG_CHAT", false);
        mEdit = sharedPreferences.edit();
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back.
        if(aBoolean){
            st.setChecked(true);
        }else{
            st.setChecked(false);
        }
        st.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    LogUtils.e("储存为true");
                }else{
                    LogUtils.e("储存为false");
                }
                // The editor created in initData is reused for every toggle; commit writes
                // synchronously on the main thread.
                mEdit.putBoolean("MSG_CHAT",isChecked);
                mEdit.commit();
            }
        });
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        tvCancle = findViewById(R.id.tv_cancle);
        st = findViewById(R.id.st);
        tvCancle.setOnClickListener(this);
        setStatusBarHeiht();
    }

    /**
     * This screen posts no network requests, so the callback has nothing to handle.
     */
    @Override
    public void onSuccess(String result, String msg, int tag) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
        }
    }
}
