/*
 * Shows the sex-selection layout. onCreate inflates it, looks up the title bar and the male and
 * female image views, and calls setStatusBarHeiht; no listeners or data are attached here.
 */
package com.chat.robot.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;

public class SexActivity extends BaseDataActivity {

    private LinearLayout llTitle;
    private ImageView ivBack;
    private TextView tvTitle;
    private View viewTitleLine;
    private ImageView ivRightTop;
    private ImageView ivcvMale;
    private ImageView ivcvFemale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        viewTitleLine = findViewById(R.id.view_title_line);
        ivRightTop = findViewById(R.id.iv_right_top);
        ivcvMale = findViewById(R.id.ivcv_male);
        ivcvFemale = findViewById(R.id.ivcv_female);
        setStatusBarHeiht();
    }
}
