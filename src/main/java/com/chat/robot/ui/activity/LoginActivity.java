/*
 * Signs the user in with a phone number plus SMS code, or through WeChat authorization, by posting
 * forms through the inherited mNet helper and reacting in onSuccess, onFailure or onError. Tag 0
 * asks the server to send a code and, on success, starts a 60-second countdown on tvGetCode driven
 * by mHandler. Tag 1 is the login itself, used by both the code path and the WeChat path. On a tag
 * 1 success the user is saved, a push alias is set, and token and phone go into the SP_CHAT
 * preferences. The activity then routes to the agreement, profile or main screen and finishes.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.robot.R;
import com.beldetec.common.utils.LogUtils;
import com.chat.robot.util.SystemUtil;
import com.beldetec.common.utils.UtilString;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private TextView tvLogin;
    private LinearLayout llWx;

    /**
     * Seconds left before another code may be requested. 0 means no countdown is running, and
     * onSuccess sets it to 60 only when it is 0.
     */
    private int num = 0;//60s倒计时
    /**
     * Each message decrements num, shows it and reposts itself after 1000 ms while num is
     * positive. A message that finds num at 0 shows the retry text and posts nothing more, so a
     * countdown from 60 takes 61 messages: 59s down to 0s, then the retry label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (num > 0) {
                num--;
                tvGetCode.setText(num + "s");
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                tvGetCode.setText("重新获取");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvLogin = findViewById(R.id.tv_login);
        llWx = findViewById(R.id.ll_wx);

        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        llWx.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reports the analytics session start before the base class resumes; onPause reports the
        // matching end.
        MobclickAgent.onResume(LoginActivity.this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(LoginActivity.this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Both phone-based buttons trim the input and stop with a toast when it is empty, so no
        // request is sent and the loading dialog is not shown.
        switch (v.getId()) {
            case R.id.tv_get_code:
                // A running countdown blocks a second code request. num only returns to 0 once the
                // handler has counted it down.
                if (num != 0) {
                    Toast.makeText(this, "验证码已经发送!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String etPhone1 = etPhone.getText().toString().trim();
                if (UtilString.isEmpty(etPhone1)) {
                    Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
                    return;
                }

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("phone", etPhone1);
                // Tag 0 sends the reply to the countdown branch of onSuccess. The loading dialog
                // is shown after posting and dismissed by whichever callback answers.
                mNet.post("https://chat-api.example:8443/chat/sms/loginCode", builder, 0);
                mDialog.show();
                break;
            case R.id.tv_login:
                String etPhone2 = etPhone.getText().toString().trim();
                if (UtilString.isEmpty(etPhone2)) {
                    Toast.makeText(this, "请输入手机号!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String etCode1 = etCode.getText().toString().trim();
                if (UtilString.isEmpty(etCode1)) {
                    Toast.makeText(this, "请输入手机号验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // These values are only logged; the same SystemUtil getters feed the login form
                // below.
                LogUtils.e("手机厂商：" + SystemUtil.getDeviceBrand());
                LogUtils.e("手机型号：" + SystemUtil.getSystemModel());
                LogUtils.e("手机当前系统语言：" + SystemUtil.getSystemLanguage());
                LogUtils.e("Android系统版本号：" + SystemUtil.getSystemVersion());

                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("phone", etPhone2);
                builder1.add("code", etCode1);
                builder1.add("platform", "Android");
                // A null IMEI is replaced with an empty string before it is added to the form.
                builder1.add("imei", SystemUtil.getIMEI(this) == null ? "" : SystemUtil.getIMEI(this));
                builder1.add("phone_type", SystemUtil.getSystemModel());
                builder1.add("language", SystemUtil.getSystemLanguage());
                builder1.add("android_version", SystemUtil.getSystemVersion());
                builder1.add("app_version", getApplicationVersion());
                builder1.add("source",getResources().getString(R.string.source));
                // Tag 1 is shared with the WeChat login, so both paths end in the same onSuccess
                // branch.
                mNet.post("https://chat-api.example:8443/chat/login/doLoginByCode2", builder1, 1);
                mDialog.show();
                break;
            case R.id.ll_wx:
                // Starts WeChat authorization. The result arrives in authListener, which sends the
                // actual login request.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    /**
     * Reads versionName from the package manager for this package. If the lookup throws
     * NameNotFoundException, the default 1.0.0 is returned.
     */
    public String getApplicationVersion() {
        String versionName = "1.0.0";
        int versionCode = 0;
        PackageManager manager = this.getApplicationContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        // The loading dialog is dismissed before branching on the tag; tags other than 0 and 1 do
        // nothing more.
        mDialog.dismiss();
        switch (tag) {
            case 0:
                // If a countdown is already running when the code reply arrives, only a toast is
                // shown and the timer is not restarted. Otherwise sendEmptyMessage runs the first
                // tick at once, so the label reads 59s immediately.
                if (num == 0) {
                    num = 60;
                    mHandler.sendEmptyMessage(0);
                    Toast.makeText(this, "验证码发送成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "验证码已经发送!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // The user is stored before the alias, token and routing steps below, because each
                // of them reads it back through getLoginUser().
                saveUser(result);
                // The alias is the user id as a string, with alias type device. The callback only
                // logs the outcome, so a failed alias does not stop the login.
                PushAgent.getInstance(this).setAlias(getLoginUser().getId() + "", "device", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        LogUtils.e("设置别名==========>isSuccess:" + b + ",message:" + s);
                    }
                });
                //保存User信息
                SharedPreferences sp = getSharedPreferences("SP_CHAT", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Token and phone are stored under SP_CHAT, the same preferences file
                // Member2Activity reads its isPay flag from.
                editor.putString("TOKEN_CHAT", getLoginUser().getToken());
                editor.putString("PHONE_CHAT", getLoginUser().getPhone());
                // commit writes synchronously, so the values are stored before the next screen is
                // started.
                editor.commit();

                // An isagree of 0 sends the user to the agreement first. Otherwise an empty
                // birthday opens the profile screen, and only when both are satisfied does
                // MainActivity open. Every branch finishes this activity, so back does not return
                // to login.
                if (getLoginUser().getIsagree() == 0) {//用户没有阅读协议
                    startActivity(new Intent(this, AgreementActivity.class));
                    finish();
                } else {//用户看过协议了
                    if (UtilString.isEmpty(getLoginUser().getBirthday())) {//没有填写个人信息
                        startActivity(new Intent(this, UpdatePersonActivity.class));
                        finish();
                    } else {//填写个人信息
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(String msg, int tag) {
        mDialog.dismiss();
        // Shows the server's own message. onError below covers requests with no answer and shows a
        // fixed timeout text.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int tag) {
        mDialog.dismiss();
        Toast.makeText(this, "请求超时,请稍后重试!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the WeChat authorization result. Only onComplete continues to the backend login;
     * error and cancel just inform the user.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("开始授权回调");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e("onComplete=====>");
            // Logs each key of the returned data so the available field names can be seen in the
            // log.
            Set<String> strings = data.keySet();
            for (String s : strings) {
                LogUtils.e("key:" + s);
            }

            // Profile fields are read by fixed keys from the authorization data and copied into
            // the login form below.
            String openid = data.get("openid");
            String gender = data.get("gender");
            String city = data.get("city");
            String unionid = data.get("unionid");
            String name = data.get("name");
            String iconurl = data.get("iconurl");

            FormBody.Builder builder1 = new FormBody.Builder();
            builder1.add("openid", openid);
            builder1.add("platform", "Android");
            builder1.add("phone_type", SystemUtil.getSystemModel());
            builder1.add("language", SystemUtil.getSystemLanguage());
            builder1.add("android_version", SystemUtil.getSystemVersion());
            builder1.add("app_version", getApplicationVersion());
            builder1.add("imei", SystemUtil.getIMEI(LoginActivity.this) == null ? "" : SystemUtil.getIMEI(LoginActivity.this));
            builder1.add("gender", gender);
            builder1.add("city", city);
            builder1.add("unionid", unionid);
            builder1.add("nickname", name);
            builder1.add("iconurl", iconurl);
            // Posted with tag 1, so the reply is handled exactly like the SMS-code login,
            // including the routing.
            mNet.post("https://chat-api.example:8443/chat/login/doLoginByWx4", builder1, 1);
            mDialog.show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // Failure is only logged and toasted. No request is sent, so the loading dialog is not
            // involved.
            LogUtils.e("onError=====>" + t.getMessage());
            LogUtils.e("onError=====>" + platform.getName());
            LogUtils.e("onError=====>" + action);
            Toast.makeText(LoginActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling leaves the user on the login screen with a toast.
            Toast.makeText(LoginActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
