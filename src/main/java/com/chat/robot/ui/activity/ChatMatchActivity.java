package com.chat.robot.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.chat.robot.R;

/**
 * The text match, paid for on the home tab (extra "num": how many people are online to match with).
 */
public class ChatMatchActivity extends BaseDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_match);
        setStatusBarHeiht();
        int num = getIntent().getIntExtra("num", 0);
        ((TextView) findViewById(R.id.tv_num)).setText("当前在线" + num + "人，正在为你匹配...");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_cancle).setOnClickListener(v -> finish());
    }
}
