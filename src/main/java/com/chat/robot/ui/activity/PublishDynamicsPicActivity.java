/*
 * Shows one local picture, named by the pic extra, in a zoomable PhotoView and lets the user ask
 * the caller to delete it. The screen starts no network requests, so onSuccess has nothing to
 * handle. Its only outcome is the result code set when it closes.
 */
package com.chat.robot.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.ui.view.photoview.PhotoView;
import com.beldetec.common.utils.UtilGlide;
import com.umeng.analytics.MobclickAgent;

public class PublishDynamicsPicActivity extends BaseDataActivity implements View.OnClickListener {
    /**
     * 顶部横栏
     */
    private LinearLayout llTitle;
    /**
     * 返回按钮
     */
    private ImageView ivBack;
    /**
     * 删除按钮
     */
    private TextView llDelete;
    /**
     * 显示图片的容器
     */
    private PhotoView photoView;
    /**
     * 显示的图片
     */
    private String mPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamics_pic);

        // The value is passed unchanged to UtilGlide.setLocalImg in initData; initView must run
        // first so that photoView is already bound.
        mPic = getIntent().getStringExtra("pic");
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
        UtilGlide.setLocalImg(this, mPic, photoView);
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        llDelete = findViewById(R.id.ll_delete);
        photoView = findViewById(R.id.photo_view);

        // Both buttons route to onClick, which tells them apart by view id.
        llDelete.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        setStatusBarHeiht();
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_delete:
                // RESULT_OK tells the caller to delete this picture. Going
                // back finishes with no result set, so the caller sees RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
