/*
 * Fills the shared text layout with a fixed title and the company_desc string resource. The back
 * arrow closes the screen, and nothing is requested from the server.
 */
package com.chat.robot.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.chat.robot.R;

/**
 * A page of About: what the company is.
 */
public class CompanyDescActivity extends BaseDataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setStatusBarHeiht();
        ((TextView) findViewById(R.id.tv_title)).setText("公司介绍");
        ((TextView) findViewById(R.id.tv_text)).setText(R.string.company_desc);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
