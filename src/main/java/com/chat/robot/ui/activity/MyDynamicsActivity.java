/*
 * Lists the logged-in user's own posts with pull-to-refresh and paged loading, plus a button that
 * opens the publish screen. Each page is requested from getMyDynamics with the global latitude and
 * longitude and start and limit. Tag 0 replaces the list and builds a new adapter, while tag 1
 * appends a page. start is a page number that is reset to 1 for each full reload, and
 * mCurrentCount holds the last page's size so load-more can stop after a short page. Returning
 * from a post's detail or from publishing reloads the list.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.MyDynamics;
import com.chat.robot.ui.adapter.AdapterMyDynamics;
import com.chat.robot.ui.listener.OnDynamicsClickListener;
import com.chat.robot.ui.view.MyRefreshAnimFooter;
import com.chat.robot.ui.view.MyRefreshAnimHeader;
import com.chat.robot.ui.view.NoScrollListView;
import com.beldetec.common.constant.Global;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilPx;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.view.CircularImage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.FormBody;

public class MyDynamicsActivity extends BaseDataActivity implements View.OnClickListener {

    private LinearLayout llTitle;
    private ImageView ivBack;
    private SmartRefreshLayout mSmartRefreshLayout;
    private CircularImage ivHead;
    private TextView tvNickname;
    private TextView tvDynamicsNum;
    private TextView tvPublishDynamics;
    private NoScrollListView lvList;

    private AdapterMyDynamics mAdapter;
    private List<MyDynamics.DynamicsBean> mList;

    /**
     * This 1-based page number is sent as start; only load-more increments it, and every reload
     * resets it to 1.
     */
    private int start = 1;
    private int limit = 10;
    /**
     * Size of the most recent page; a value below limit means the last page has been reached.
     */
    private int mCurrentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamics);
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

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        ivHead = findViewById(R.id.iv_head);
        tvNickname = findViewById(R.id.tv_nickname);
        tvDynamicsNum = findViewById(R.id.tv_dynamics_num);
        tvPublishDynamics = findViewById(R.id.tv_publish_dynamics);
        lvList = findViewById(R.id.lv_list);
        setStatusBarHeiht();
        ivBack.setOnClickListener(this);
        tvPublishDynamics.setOnClickListener(this);
        mSmartRefreshLayout.setRefreshHeader(new MyRefreshAnimHeader(MyDynamicsActivity.this));
        mSmartRefreshLayout.setRefreshFooter(new MyRefreshAnimFooter(MyDynamicsActivity.this));
        // Load-more stays off while the list does not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // The pull-down gesture restarts at page 1 with tag 0 and does not show the loading
        // dialog.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                start = 1;
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("latitude", Global.latitude);
                builder.add("longitude", Global.longitude);
                builder.add("start", start + "");
                builder.add("limit", limit + "");
                mNet.postAuth(MyDynamicsActivity.this, "https://api.example:8443/chat/dynamics/getMyDynamics", builder, 0);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With limit 10, a last page of 7 items sets mCurrentCount to 7, so the next pull
                // shows the no-more toast and closes the footer without a request; a full page of
                // 10 lets start advance from 1 to 2.
                if (mCurrentCount < limit) {
                    Toast.makeText(MyDynamicsActivity.this, "已经没有数据了", Toast.LENGTH_SHORT).show();
                    mSmartRefreshLayout.finishLoadMore();
                    return;
                }
                start++;
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("latitude", Global.latitude);
                builder.add("longitude", Global.longitude);
                builder.add("start", start + "");
                builder.add("limit", limit + "");
                mNet.postAuth(MyDynamicsActivity.this, "https://api.example:8443/chat/dynamics/getMyDynamics", builder, 1);
            }
        });
        // The header image is loaded from the logged-in user's head URL.
        UtilGlide.setHead(MyDynamicsActivity.this, getLoginUser().getHeadUrl(), ivHead);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 444 is the detail screen, and a result of 4444 from it triggers a full
        // reload with the dialog. Request code 999 is the publish screen, and RESULT_PUBLISHED
        // starts autoRefresh, which runs the pull-down path.
        if (requestCode == 444) {
            if (resultCode == 4444) {
                initData();
            }
        } else if (requestCode == 999) {
            if (resultCode == PublishDynamicsActivity.RESULT_PUBLISHED) {
                mSmartRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * The title bar's height becomes 40dp plus the status-bar height, and it is painted and its
     * first child is pushed down by 20dp; that child must be a RelativeLayout holding LinearLayout
     * params for the casts to succeed.
     */
    @Override
    public void setStatusBarHeiht() {
        LinearLayout linearLayout = findViewById(R.id.ll_title);
        int statusBarHeight = getStatusBarHeight();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UtilPx.dip2px(this, 40) + statusBarHeight);
        linearLayout.setLayoutParams(param);
        linearLayout.setBackgroundColor(Color.parseColor("#78C5F1"));
        RelativeLayout layout = (RelativeLayout) linearLayout.getChildAt(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, UtilPx.dip2px(this, 20), 0, 0);
    }

    /**
     * Full reload used at creation and after the detail screen: page 1 with tag 0, with the
     * loading dialog shown.
     */
    private void initData() {
        start = 1;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("latitude", Global.latitude);
        builder.add("longitude", Global.longitude);
        builder.add("start", start + "");
        builder.add("limit", limit + "");
        mNet.postAuth(MyDynamicsActivity.this, "https://api.example:8443/chat/dynamics/getMyDynamics", builder, 0);
        mDialog.show();
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        // The dialog is dismissed for every response; an empty result only stops both the refresh
        // and load-more indicators and leaves the list as it was.
        mDialog.dismiss();
        if (!UtilString.isEmpty(result)) {
            // Replaces mList and builds a new adapter, so earlier pages are dropped; the count
            // text comes from the server's num, not from the list size.
            if (tag == 0) {
                mSmartRefreshLayout.finishRefresh();
                MyDynamics myDynamics = JSON.parseObject(result, MyDynamics.class);
                mList = myDynamics.getDynamics();
                tvDynamicsNum.setText(myDynamics.getNum() + "条动态");
                mCurrentCount = mList.size();
                mAdapter = new AdapterMyDynamics(MyDynamicsActivity.this, mList, R.layout.item_dynamics);
                // Reply and person clicks both open the detail of the post at that position in
                // mList, with request code 444.
                mAdapter.setOnClickListener(new OnDynamicsClickListener() {
                    @Override
                    public void onReplyClick(int mPosition) {
                        MyDynamics.DynamicsBean dynamicsBean = mList.get(mPosition);
                        Intent intentDynamics = new Intent(MyDynamicsActivity.this, DynamicsDetailActivity.class);
                        intentDynamics.putExtra("userid", getLoginUser().getId());
                        intentDynamics.putExtra("id", dynamicsBean.getId());
                        startActivityForResult(intentDynamics, 444);

                    }

                    @Override
                    public void onPersonClick(int mPosition) {
                        MyDynamics.DynamicsBean dynamicsBean = mList.get(mPosition);
                        Intent intentDynamics = new Intent(MyDynamicsActivity.this, DynamicsDetailActivity.class);
                        intentDynamics.putExtra("userid", getLoginUser().getId());
                        intentDynamics.putExtra("id", dynamicsBean.getId());
                        startActivityForResult(intentDynamics, 444);

                    }

                    @Override
                    public void onPraiseClick(int mPosition) {

                    }

                    @Override
                    public void onReportClick(int mPosition) {

                    }

                    @Override
                    public void onShareClick(int mPosition) {

                    }
                });
                lvList.setAdapter(mAdapter);

            } else if (tag == 1) {
                // Appends the page to mList and passes the list to the adapter again;
                // mCurrentCount takes the page size so the next load-more can tell whether this
                // was the last page.
                mSmartRefreshLayout.finishLoadMore();
                MyDynamics dd = JSON.parseObject(result, MyDynamics.class);
                List<MyDynamics.DynamicsBean> list = dd.getDynamics();
                tvDynamicsNum.setText(dd.getNum() + "条动态");
                mCurrentCount = list.size();
                mList.addAll(list);
                mAdapter.setList(mList);
            }
        } else {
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
            // Opens the publish screen with request code 999, which onActivityResult matches.
            case R.id.tv_publish_dynamics:
                Intent intent = new Intent(MyDynamicsActivity.this, PublishDynamicsActivity.class);
                startActivityForResult(intent, 999);
                break;
        }
    }
}
