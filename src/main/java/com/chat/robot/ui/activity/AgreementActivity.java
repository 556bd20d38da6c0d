package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.User;
import com.beldetec.common.utils.UtilString;

/**
 * The user agreement. After a first login the user agrees and goes on as LoginActivity routes: to the profile
 * form while the birthday is missing, else to the main screen. With "flag" 2 (from About) it is only read.
 */
public class AgreementActivity extends BaseDataActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setStatusBarHeiht();
        findViewById(R.id.iv_back).setOnClickListener(this);
        View tvAgree = findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        if (getIntent().getIntExtra("flag", 0) == 2) {
            tvAgree.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_agree:
                User user = getLoginUser();
                user.setIsagree(1);
                saveUser(JSON.toJSONString(user));
                if (UtilString.isEmpty(user.getBirthday())) {
                    startActivity(new Intent(this, UpdatePersonActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
        }
    }
}
