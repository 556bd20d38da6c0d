/*
 * Lets the user edit a signature passed in the "sign" extra and returns it to the caller. Save
 * trims the text and refuses an empty value with a toast; otherwise it finishes with RESULT_OK and
 * the trimmed text under "sign". Cancel finishes without setting a result.
 */
package com.chat.robot.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.robot.R;
import com.beldetec.common.utils.UtilString;
import com.umeng.analytics.MobclickAgent;

public class SignActivity extends BaseDataActivity implements View.OnClickListener {

    private LinearLayout llTitle;
    private TextView tvCancle;
    private TextView tvSave;
    private EditText etSign;
    private String mSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // The extra may be null when none was passed. The text is placed into the field only after
        // initView has looked the field up.
        mSign = getIntent().getStringExtra("sign");
        initView();
        etSign.setText(mSign);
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

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        tvCancle = findViewById(R.id.tv_cancle);
        tvSave = findViewById(R.id.tv_save);
        etSign = findViewById(R.id.et_sign);
        setStatusBarHeiht();
        tvSave.setOnClickListener(this);
        tvCancle.setOnClickListener(this);

    }

    @Override
    public void onSuccess(String result, String msg, int tag) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            // Whitespace-only input trims to empty and is rejected, so the screen stays open.
            case R.id.tv_save:
                String s = etSign.getText().toString().trim();
                if (UtilString.isEmpty(s)) {
                    Toast.makeText(this, "请输入签名内容!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("sign", s);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
