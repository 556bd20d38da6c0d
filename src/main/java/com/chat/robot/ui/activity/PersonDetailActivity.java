/*
 * onCreate picks the id: the extra, else the login user's. It hides the follow button for one's
 * own id and requests the details under TAG_DETAIL behind a progress dialog. onSuccess fills the
 * views from the parsed Person. The follow button posts the opposite of the current isfocus under
 * TAG_FOCUS, and the answer replaces isfocus. Both tags end by relabelling the button from
 * isfocus.
 */
package com.chat.robot.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.view.CircularImage;
import com.chat.robot.R;
import com.chen.im.model.Person;

import okhttp3.FormBody;

/**
 * A person's details (extra "id"; without it, the user's own), read from the server, with follow and unfollow.
 */
public class PersonDetailActivity extends BaseDataActivity implements View.OnClickListener {
    private static final int TAG_DETAIL = 0;
    private static final int TAG_FOCUS = 1;
    private int id;
    private Person mPerson;
    private CircularImage ciHead;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvSign;
    private TextView tvFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        setStatusBarHeiht();
        id = getIntent().getIntExtra("id", getLoginUser().getId());
        ciHead = findViewById(R.id.ci_head);
        tvName = findViewById(R.id.tv_name);
        tvInfo = findViewById(R.id.tv_info);
        tvSign = findViewById(R.id.tv_sign);
        tvFocus = findViewById(R.id.tv_focus);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvFocus.setOnClickListener(this);
        tvFocus.setVisibility(id == getLoginUser().getId() ? View.GONE : View.VISIBLE);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("toUserid", id + "");
        postAuth("https://chat.example:8443/chat/user/getUserDetailByUserid2", builder, TAG_DETAIL);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_focus:
                // Before the details arrive there is no isfocus to flip, so a tap does nothing.
                if (mPerson == null) {
                    return;
                }
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("focusUserid", id + "");
                // Sends the wanted state: an isfocus of 1 sends 0, and any other value sends 1.
                builder.add("flag", (mPerson.getIsfocus() == 1 ? 0 : 1) + "");
                postAuth("https://server.example:8443/chat/user/focus", builder, TAG_FOCUS);
                mDialog.show();
                break;
        }
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        mDialog.dismiss();
        // An empty result only closes the dialog; the views and mPerson stay as they were.
        if (UtilString.isEmpty(result)) {
            return;
        }
        if (tag == TAG_DETAIL) {
            mPerson = JSON.parseObject(result, Person.class);
            UtilGlide.setHead(this, mPerson.getHeadUrl(), ciHead);
            tvName.setText(mPerson.getNickname());
            // A sex of 0 shows the first label and any other value the second. A null cname
            // becomes empty, so the line never reads null.
            tvInfo.setText((mPerson.getSex() == 0 ? "男" : "女") + " · " + mPerson.getAge() + "岁 · "
                    + (mPerson.getCname() == null ? "" : mPerson.getCname()));
            tvSign.setText(mPerson.getSign());
        } else if (tag == TAG_FOCUS) {
            // The server's answer is taken as the new isfocus, so it must parse as an integer
            // string.
            mPerson.setIsfocus(Integer.parseInt(result));
            Toast.makeText(this, mPerson.getIsfocus() == 1 ? "关注成功" : "已取消关注", Toast.LENGTH_SHORT).show();
        }
        // Reached for both tags; after TAG_DETAIL this sets the first label.
        tvFocus.setText(mPerson.getIsfocus() == 1 ? "取消关注" : "关注");
    }
}
