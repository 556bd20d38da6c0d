/*
 * Resets the password using an SMS code. Tapping the code button posts a code request with tag 0.
 * Its success starts a 60-second countdown, driven by mHandler re-posting itself every second, and
 * its failure clears the countdown so a code can be requested again. Tapping OK validates the
 * code, phone and password and posts them with tag 1; success shows the server message and closes
 * the screen.
 */
package com.chat.robot.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.robot.R;
import com.beldetec.common.utils.UtilString;
import com.umeng.analytics.MobclickAgent;

import okhttp3.FormBody;

public class UpdatePwdActivity extends BaseDataActivity implements View.OnClickListener {

    private ImageView ivBack;
    private LinearLayout llTitle;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvCode;
    private EditText etPwd;
    private TextView tvOk;


    /**
     * Seconds left before another code may be requested; 0 means a request is allowed.
     */
    private int mSecond;


    /**
     * Each message lowers mSecond, shows it, and schedules the next one 1000 ms later; at 0 it
     * shows the resend text and stops. Starting from 60, the label runs 59s down to 0s, then
     * switches to resend.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mSecond==0){
                tvCode.setText("重新发送");
            }else {
                mSecond--;
                tvCode.setText(mSecond+"s");
                mHandler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };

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
    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler stops updating the view after the screen is
        // destroyed.
        mHandler.removeMessages(0);
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvCode = findViewById(R.id.tv_code);
        etPwd = findViewById(R.id.et_pwd);
        tvOk = findViewById(R.id.tv_ok);
        setStatusBarHeiht();

        ivBack.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        // Pre-fills the phone from the logged-in user.
        etPhone.setText(getLoginUser().getPhone());
    }
    @Override
    public void onSuccess(String result, String msg, int tag) {
        mDialog.dismiss();
        switch (tag){
            case 0:
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
                // The countdown starts only after the server confirms the send.
                mSecond=60;
                mHandler.sendEmptyMessage(0);
                break;
            case 1:
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_code://获取验证码
                // While the countdown runs, mSecond is non-zero, so repeat taps only show a toast.
                if (mSecond!=0){
                    Toast.makeText(this,"验证码已发送!",Toast.LENGTH_SHORT).show();
                    return;
                }
                FormBody.Builder mBuilder = new FormBody.Builder();
                mBuilder.add("phone","");
                mNet.postAuth(this,"https://api.example:8443/chat/sms/forgetCode",mBuilder, 0);
                mDialog.show();
                break;
            case R.id.tv_ok:
                String code = etCode.getText().toString().trim();
                if (UtilString.isEmpty(code)){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                if (UtilString.isEmpty(phone)){
                    Toast.makeText(this,"请输入手机号!",Toast.LENGTH_SHORT).show();
                    return;
                }

                String pwd = etPwd.getText().toString().trim();
                if (UtilString.isEmpty(pwd)){
                    Toast.makeText(this,"请输入密码!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Length is counted after trimming; 5 characters are rejected, while 6 through 12
                // are accepted.
                if (pwd.length()<6||pwd.length()>12){
                    Toast.makeText(this,"请输入6~12位密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                FormBody.Builder pwdBuilder = new FormBody.Builder();
                pwdBuilder.add("password",pwd);
                pwdBuilder.add("code",code);
                // Tag 1 sends the reply to onSuccess, which closes the screen.
                mNet.postAuth(this, "https://api.example:8443/chat/login/updatePwd",pwdBuilder, 1);
                mDialog.show();
                break;
        }
    }

    @Override
    public void onFailure(String msg, int tag) {
        mDialog.dismiss();
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
        if (tag==0){
            // Stops the countdown and resets it to 0 so the code button sends again.
            if (mHandler.hasMessages(0)){
                mHandler.removeMessages(0);
            }
            mSecond=0;
            tvCode.setText("重新发送");
        }
    }
}
