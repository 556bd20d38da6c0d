/*
 * Lets the user report a piece of content by picking one of six reasons and submitting it. Tapping
 * a reason row calls updateState, which records the choice in mPosition and shows only that row's
 * checkmark. Submit refuses while mPosition is -1; otherwise it maps the choice to its reason
 * label and posts it with the id and type passed in by the caller. Any successful reply closes the
 * screen with a confirmation toast.
 */
package com.chat.robot.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.robot.R;
import com.umeng.analytics.MobclickAgent;

import okhttp3.FormBody;

public class ReportActivity extends BaseDataActivity implements View.OnClickListener {
    /**
     * 顶部横栏
     */
    private LinearLayout llTitle;
    /**
     * 返回按钮
     */
    private ImageView ivBack;

    /**
     * Six reason rows, each paired with the checkmark image shown when that reason is chosen; row
     * n stands for reason n.
     */
    private LinearLayout ll1;
    private ImageView iv1;
    private LinearLayout ll2;
    private ImageView iv2;
    private LinearLayout ll3;
    private ImageView iv3;
    private LinearLayout ll4;
    private ImageView iv4;
    private LinearLayout ll5;
    private ImageView iv5;
    private LinearLayout ll6;
    private ImageView iv6;

    private TextView tvSubmit;
    /**
     * 理由
     * -1无选择，1色情低俗，2政治敏感，3广告，4违法，5侵权，6其他
     */
    private int mPosition = -1;
    /**
     * 举报的类型
     */
    private int type;
    /**
     * 举报信息的id
     */
    private int mId;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Both extras default to 0 when absent and are sent to the server as they are.
        type = getIntent().getIntExtra("type", 0);
        mId = getIntent().getIntExtra("id", 0);
        initView();
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);

        ll1 = findViewById(R.id.ll_1);
        iv1 = findViewById(R.id.iv_1);
        ll2 = findViewById(R.id.ll_2);
        iv2 = findViewById(R.id.iv_2);
        ll3 = findViewById(R.id.ll_3);
        iv3 = findViewById(R.id.iv_3);
        ll4 = findViewById(R.id.ll_4);
        iv4 = findViewById(R.id.iv_4);
        ll5 = findViewById(R.id.ll_5);
        iv5 = findViewById(R.id.iv_5);
        ll6 = findViewById(R.id.ll_6);
        iv6 = findViewById(R.id.iv_6);

        tvSubmit = findViewById(R.id.tv_submit);
        setStatusBarHeiht();
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        // Only the single report request (tag 0) reaches here, and neither result nor msg is
        // inspected; the dialog shown at submit is dismissed, the success toast shown, and the
        // screen closed.
        mDialog.dismiss();
        Toast.makeText(this, "举报成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each row passes its own reason number, matching the codes listed on mPosition.
            case R.id.ll_1:
                updateState(1);
                break;
            case R.id.ll_2:
                updateState(2);
                break;
            case R.id.ll_3:
                updateState(3);
                break;
            case R.id.ll_4:
                updateState(4);
                break;
            case R.id.ll_5:
                updateState(5);
                break;
            case R.id.ll_6:
                updateState(6);
                break;
            case R.id.tv_submit:
                // -1 means no row has been tapped yet, so only the prompt toast is shown and
                // nothing is sent.
                if (mPosition == -1) {
                    Toast.makeText(this, "请选择举报原因", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mDialog.show();
                    // By this point mPosition holds 1 to 6, since updateState is only called with
                    // those values, so text always gets one of the six labels.
                    String text = "";
                    switch (mPosition) {
                        case 1:
                            text = "色情低俗";
                            break;
                        case 2:
                            text = "政治敏感";
                            break;
                        case 3:
                            text = "广告";
                            break;
                        case 4:
                            text = "违法";
                            break;
                        case 5:
                            text = "侵权";
                            break;
                        case 6:
                            text = "其他";
                            break;
                        default:
                            break;
                    }
                    // The server receives the label text, not the reason number.
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("id", mId + "");
                    builder.add("text", text);
                    builder.add("type", type + "");
                    mNet.postAuth(this, "https://server.example:8443/chat/system/reportIllegal", builder, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新选择状态
     */
    private void updateState(int position) {
        mPosition = position;
        // Every checkmark is cleared before one is shown, so at most one reason appears selected;
        // INVISIBLE keeps each row's space so the layout doesn't shift.
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv4.setVisibility(View.INVISIBLE);
        iv5.setVisibility(View.INVISIBLE);
        iv6.setVisibility(View.INVISIBLE);

        // A position outside 1 to 6 leaves all checkmarks hidden while still being stored in
        // mPosition.
        switch (position) {
            case 1:
                iv1.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv2.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv3.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv4.setVisibility(View.VISIBLE);
                break;
            case 5:
                iv5.setVisibility(View.VISIBLE);
                break;
            case 6:
                iv6.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
