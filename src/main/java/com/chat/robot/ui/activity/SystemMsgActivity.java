/*
 * Lists system messages, loading page 1 at start and one further page on each pull-to-refresh.
 * Both requests go through mNet.postAuth with a page-and-limit form, and replies arrive in
 * onSuccess tagged 0 for the first load and 1 for a refresh. Each page is reversed and inserted
 * ahead of the current list. The whole list is then walked to mark time headers and collect unread
 * ids. Back navigation returns the launch position to the caller with result code 11.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.SystemMsg;
import com.chat.robot.ui.adapter.AdapterSystemMsg;
import com.chat.robot.ui.view.ChatRefreshAnimHeader;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.utils.UtilTime;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

public class SystemMsgActivity extends BaseDataActivity implements View.OnClickListener, OnRefreshListener {

    private LinearLayout llTitle;
    private ImageView ivBack;
    private TextView tvName, tvDesc;
    private ListView lvList;
    private SmartRefreshLayout smartRefreshLayout;
    private AdapterSystemMsg mAdapter;
    private List<SystemMsg> mList;
    /**
     * List index passed in by the caller, -1 if absent, and echoed back in onBackPressed.
     */
    private int position;
    /**
     * Next page number to request; it starts at 1 and is incremented before each refresh request.
     */
    private int page = 1;
    private final int limit = 10;
    private String time;
    /**
     * Ids of messages whose isread is 0, gathered in onSuccess.
     */
    private List<Integer> mListRead = new ArrayList<>();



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
        setContentView(R.layout.activity_system_msg);
        position = getIntent().getIntExtra("position", -1);
        initView();
        initData();
    }

    private void initData() {
        mList = new ArrayList<>();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("page", "" + page);
        builder.add("limit", limit + "");
        mNet.postAuth(this, "https://api.example:8443/chat/system/getSystemMsgList", builder, 0);
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        tvName = findViewById(R.id.tv_name);
        tvDesc = findViewById(R.id.tv_desc);
        lvList = findViewById(R.id.lv_list);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        ChatRefreshAnimHeader header = new ChatRefreshAnimHeader(this);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled, and it loads the next page rather than reloading;
        // load-more at the bottom is off.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        setStatusBarHeiht();
        ivBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(String result, String message, int tag) {
        // An empty tag-0 result leaves the list and the adapter untouched.
        if (tag == 0) {
            if (!UtilString.isEmpty(result)) {
                List<SystemMsg> list = JSON.parseArray(result, SystemMsg.class);
                Collections.reverse(list);
                // Reversing and then inserting at index 0 puts the new page before the existing
                // items: with mList [a, b] and a reply [c, d], the list becomes [d, c, a, b].
                mList.addAll(0, list);
                time = "";
                // A message gets isTime 1 only when its time range differs from the previous
                // message's, so ranges A, A, B, A yield 1, 0, 1, 1. Because time is reset first,
                // the first item always gets a header.
                for (int i = 0; i < mList.size(); i++) {
                    SystemMsg msg = mList.get(i);
                    if (!UtilTime.getTimeRange(msg.getCreatetime()).equals(time)) {
                        time = UtilTime.getTimeRange(msg.getCreatetime());
                        msg.setIsTime(1);
                    } else {
                        msg.setIsTime(0);
                    }
                    msg.setTime(UtilTime.getTimeRange(msg.getCreatetime()));
                    if (msg.getIsread() == 0) {
                        mListRead.add(msg.getId());
                    }
                }
                if (mAdapter == null) {
                    mAdapter = new AdapterSystemMsg(this, mList, R.layout.item_system_msg);
                }
                // The adapter is created once but reattached on every tag-0 reply.
                lvList.setAdapter(mAdapter);
            }
        } else if (tag == 1) {
            // Stops the refresh animation even when the reply is empty.
            smartRefreshLayout.finishRefresh();
            if (!UtilString.isEmpty(result)) {
                smartRefreshLayout.finishRefresh();
                List<SystemMsg> list = JSON.parseArray(result, SystemMsg.class);
                Collections.reverse(list);
                mList.addAll(0, list);
                time = "";
                for (int i = 0; i < mList.size(); i++) {
                    SystemMsg msg = mList.get(i);
                    if (!UtilTime.getTimeRange(msg.getCreatetime()).equals(time)) {
                        time = UtilTime.getTimeRange(msg.getCreatetime());
                        msg.setIsTime(1);
                    } else {
                        msg.setIsTime(0);
                    }
                    msg.setTime(UtilTime.getTimeRange(msg.getCreatetime()));
                    if (msg.getIsread() == 0) {
                        mListRead.add(msg.getId());
                    }
                }

                // On refresh, an existing adapter receives the list through setList instead of
                // being reattached.
                if (mAdapter == null) {
                    mAdapter = new AdapterSystemMsg(SystemMsgActivity.this, mList, R.layout.item_system_msg);
                    lvList.setAdapter(mAdapter);
                } else {
                    mAdapter.setList(mList);
                }
            }
        }
    }

    private void updateTime() {
    }

    /**
     * page is advanced before the request is built, so the first refresh asks for page 2.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page++;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("page", "" + page);
        builder.add("limit", limit + "");
        mNet.postAuth(this, "https://api.example:8443/chat/system/getSystemMsgList", builder, 1);
    }

    @Override
    public void onBackPressed() {
        // Puts the stored position under "position" with result code 11 before the normal back
        // handling finishes the activity.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(11, intent);
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
