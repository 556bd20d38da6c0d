/*
 * Shows the privacy policy from the yinsi string resource under a fixed title in the shared text
 * layout, and the back arrow closes the screen.
 */
package com.chat.robot.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.chat.robot.R;

/**
 * A page of About: the privacy policy.
 */
public class YinsiActivity extends BaseDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, which would otherwise find no views.
        setContentView(R.layout.activity_text);
        setStatusBarHeiht();
        ((TextView) findViewById(R.id.tv_title)).setText("隐私政策");
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.yinsi);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
