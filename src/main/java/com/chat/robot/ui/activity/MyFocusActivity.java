/*
 * Lists the users the current user follows, page by page, in a pull-to-refresh list, and lets each
 * row be unfollowed. Every server call goes through mNet.postAuth with an integer tag, and
 * onSuccess dispatches on that tag: 0 replaces the list and builds a fresh adapter, 1 appends a
 * page, and 2 drops the unfollowed row. Paging state lives in start, limit and mCurrentCount;
 * onSuccess updates it and the load-more listener reads it. The flag extra decides whether tapping
 * a row returns that user to the caller or opens their details.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.Focus;
import com.chat.robot.ui.adapter.AdapterFocus;
import com.chat.robot.ui.listener.OnFocusClickListener;
import com.chat.robot.ui.view.MyRefreshAnimFooter;
import com.chat.robot.ui.view.MyRefreshAnimHeader;
import com.beldetec.common.utils.UtilString;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.FormBody;

public class MyFocusActivity extends BaseDataActivity implements View.OnClickListener {
    /**
     * 1 选择关注的好友，其他 查看我关注的
     */
    private int mFlag;
    /**
     * 返回按钮
     */
    private ImageView ivBack;
    /**
     * 顶部横栏
     */
    private LinearLayout llTitle;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ListView lvList;
    /**
     * Replaced wholesale by a tag-0 response and extended by tag-1 responses, so it stays null
     * until the first page arrives.
     */
    private List<Focus> mList;
    /**
     * Rebuilt on every tag-0 response; tag 1 and tag 2 only push the changed list into it with
     * setList.
     */
    private AdapterFocus mAdapter;
    /**
     * 开始页数
     */
    private int start;
    /**
     * 每页数目
     */
    private int limit = 10;
    /**
     * 本页实际获取数目
     */
    private int mCurrentCount = 0;
    /**
     * 被取消关注的位置
     */
    private int mPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);
        // A missing extra gives -1, which takes the view-details branch when a row is tapped.
        mFlag = getIntent().getIntExtra("flag", -1);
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
        // Pages are 1-based; tag 0 makes the response reset the list rather than append to it.
        start = 1;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("start", start + "");
        builder.add("limit", limit + "");
        mNet.postAuth(this, "https://server.example:8443/chat/user/getMyFocus", builder, 0);
        // Only this first load shows the dialog, but onSuccess dismisses it for every tag,
        // including refresh and load-more.
        mDialog.show();
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        lvList = findViewById(R.id.lv_List);

        setStatusBarHeiht();
        ivBack.setOnClickListener(this);
        mSmartRefreshLayout.setRefreshHeader(new MyRefreshAnimHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new MyRefreshAnimFooter(this));
        // Load-more stays off while the rows don't fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A page shorter than limit means the server has nothing further. Example: pages
                // of 10 then 7 leave mCurrentCount at 7, so the next pull shows the no-more-data
                // toast and ends the load without sending a request.
                if (mCurrentCount < limit) {
                    Toast.makeText(MyFocusActivity.this, "已经没有数据了!", Toast.LENGTH_SHORT).show();
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    // The page advances only when a request is actually sent; tag 1 makes
                    // onSuccess append the rows instead of replacing them.
                    start++;
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("start", start + "");
                    builder.add("limit", limit + "");
                    mNet.postAuth(MyFocusActivity.this, "https://server.example:8443/chat/user/getMyFocus", builder, 1);
                }
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 with tag 0, so its response discards every appended
                // page.
                start = 1;
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("start", start + "");
                builder.add("limit", limit + "");
                mNet.postAuth(MyFocusActivity.this, "https://server.example:8443/chat/user/getMyFocus", builder, 0);
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mList directly because the adapter is built from that same
                // list.
                Focus focus = mList.get(position);
                if (mFlag == 1) {
                    // 选择好友关注
                    Intent intent = new Intent();
                    intent.putExtra("userid", focus.getId());
                    intent.putExtra("nickname", focus.getNickname());
                    // Result code 2 carrying userid and nickname is what the picking caller reads
                    // back before this screen closes.
                    setResult(2, intent);
                    finish();
                } else {
                    // 进入查看详情界面
                    Intent intent = new Intent(MyFocusActivity.this, PersonDetailActivity.class);
                    intent.putExtra("id", focus.getId());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        mDialog.dismiss();
        if (!UtilString.isEmpty(result)) {
            switch (tag) {
                case 0:
                    mSmartRefreshLayout.finishRefresh();
                    mList = JSON.parseArray(result, Focus.class);
                    // Recorded so the load-more listener can recognise a short final page.
                    mCurrentCount = mList.size();
                    mAdapter = new AdapterFocus(MyFocusActivity.this, mList, R.layout.item_focus, mFlag);
                    lvList.setAdapter(mAdapter);
                    // A new unfollow callback is attached to each adapter built here.
                    mAdapter.setOnFocusClickListener(new OnFocusClickListener() {
                        @Override
                        public void onFocusClick(int position) {
                            // The row is remembered so the tag-2 response knows which entry to
                            // drop; flag 0 together with focusUserid is the unfollow request.
                            mPosition = position;
                            Focus focus = mList.get(position);
                            FormBody.Builder builder = new FormBody.Builder();
                            builder.add("focusUserid", focus.getId() + "");
                            // 取消关注
                            builder.add("flag", 0 + "");
                            mNet.postAuth(MyFocusActivity.this, "https://server.example:8443/chat/user/focus", builder, 2);
                            mDialog.show();
                        }
                    });
                    break;
                case 1:
                    mSmartRefreshLayout.finishLoadMore();
                    // This branch relies on an earlier tag-0 response having set mList and
                    // mAdapter.
                    List<Focus> list = JSON.parseArray(result, Focus.class);
                    mCurrentCount = list.size();
                    mList.addAll(list);
                    mAdapter.setList(mList);
                    break;
                case 2:
                    // -1 means no unfollow is pending; resetting it after the removal keeps a
                    // repeated tag-2 response from removing another row.
                    if (mPosition != -1) {
                        mList.remove(mPosition);
                        mAdapter.setList(mList);
                        mPosition = -1;
                    }
                    break;
            }
        } else {
            // An empty page still ends the refresh or the load that asked for it.
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
