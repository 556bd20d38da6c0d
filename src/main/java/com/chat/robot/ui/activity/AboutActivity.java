/*
 * About screen that sends taps on its rows to the agreement, privacy and company pages, closes on
 * the back icon, and places a phone call once the CALL_PHONE permission is held. Calling takes one
 * of two paths. If the permission is already granted, requestPermisson dials at once. Otherwise it
 * asks for the permission, and onRequestPermissionsResult dials when the answer comes back
 * granted. Page visits are reported to Umeng analytics through the onResume and onPause pair.
 */
package com.chat.robot.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chat.robot.R;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseDataActivity implements View.OnClickListener {
    private LinearLayout llTitle;
    private ImageView ivBack;
    private LinearLayout llPhone, llAgreement, llAgreementYinsi, llCompanyDesc;
    /**
     * Request code that links the permission request to its result callback.
     * onRequestPermissionsResult ignores any other code.
     */
    private final  int CALL_PHONE_PERMISSON=1112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    @Override
    protected void onResume() {
        // Analytics start mark; it is matched by the onPause call below, so the two must stay
        // paired.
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
        ivBack = findViewById(R.id.iv_back);
        llPhone = findViewById(R.id.ll_phone);
        llAgreement = findViewById(R.id.ll_agreement);
        llAgreementYinsi = findViewById(R.id.ll_agreement_yinsi);
        llCompanyDesc = findViewById(R.id.ll_company_desc);

        ivBack.setOnClickListener(this);
        llAgreement.setOnClickListener(this);
        llAgreementYinsi.setOnClickListener(this);
        llCompanyDesc.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        setStatusBarHeiht();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_agreement:
                Intent intent = new Intent(AboutActivity.this, AgreementActivity.class);
                // AgreementActivity reads this "flag" extra; 2 is the value this screen passes.
                intent.putExtra("flag", 2);
                startActivity(intent);
                break;
            case R.id.ll_agreement_yinsi:
                startActivity(new Intent(AboutActivity.this, YinsiActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_company_desc:
                startActivity(new Intent(AboutActivity.this, CompanyDescActivity.class));
                break;
            case R.id.ll_phone:
                requestPermisson(Manifest.permission.CALL_PHONE, CALL_PHONE_PERMISSON);
                break;
        }
    }

    //动态申请权限,传递的参数有：请求的权限，请求码
    private void requestPermisson(String permisson,int requst) {
        // Only asks when the permission is not yet granted. If it is already held, the call starts
        // straight away and the result callback is never involved.
        if (ContextCompat.checkSelfPermission(this, permisson) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AboutActivity.this, new String[]{permisson}, requst);
        } else {
            Intent intentPhone = new Intent(Intent.ACTION_CALL);
            intentPhone.setData(Uri.parse("tel:" + "10000000000"));
            startActivity(intentPhone);
        }
    }

    //在用户允许或拒绝时回调这个方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PHONE_PERMISSON) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before reading the first entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //权限通过
                //启动拨打电话intent
                Intent intentPhone = new Intent(Intent.ACTION_CALL);
                intentPhone.setData(Uri.parse("tel:" + "10000000000"));
                startActivity(intentPhone);
            } else {
                // On denial the user only sees a toast, and no call is placed.
                Toast.makeText(AboutActivity.this, "必须同意读拨打电话权限才能使用!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Network result callback from the base class. This screen issues no requests of its own, so
     * the body is empty.
     */
    @Override
    public void onSuccess(String result, String msg, int tag) {

    }
}
