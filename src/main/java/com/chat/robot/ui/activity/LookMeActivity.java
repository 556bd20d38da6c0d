/*
 * Shows a list of Look entries fetched from the server ten at a time, with pull-to-refresh and
 * load-more through SmartRefreshLayout. Page 1 requests use tag 0 and replace both the list and
 * the adapter. Later pages use tag 1 and are appended to the same list. mCurrentCount holds the
 * size of the last page received and decides whether another page is requested. Tapping a row
 * opens PersonDetailActivity with that entry's getFromUserid value.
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
import com.chat.robot.model.Look;
import com.chat.robot.ui.adapter.AdapterLook;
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

public class LookMeActivity extends BaseDataActivity implements View.OnClickListener{

    private ListView lvList;
    private ImageView ivBack;
    private LinearLayout llTitle;
    private SmartRefreshLayout mSmartRefreshLayout;
    private AdapterLook mAdapter;
    private List<Look> mList;
    /**
     * One-based page number sent as "start". The initial load and refresh reset it to 1, and
     * load-more advances it.
     */
    private int start;
    private int limit=10;
    /**
     * Size of the most recent page. Because it starts at 0, a load-more before any result only
     * shows the no-more-data toast, so a tag 1 request is never sent before mList and mAdapter
     * exist.
     */
    private int mCurrentCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_me);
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
        start=1;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("start",""+start);
        builder.add("limit",""+limit);
        // Tag 0 routes the reply into the replace branch of onSuccess, where the loading dialog
        // shown next is dismissed.
        mNet.postAuth(this, "https://service.example:8443/chat/user/getLookMe",builder, 0);
        mDialog.show();

    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);

        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        lvList = findViewById(R.id.lv_List);
        ivBack.setOnClickListener(this);
        setStatusBarHeiht();
        mSmartRefreshLayout.setRefreshHeader(new MyRefreshAnimHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new MyRefreshAnimFooter(this));
        //当内容不满一页时，则禁止加载更多
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // A page shorter than limit is taken as the last one. After pages of 10 and 4,
                // mCurrentCount is 4, so the next pull stops at the toast without sending a
                // request.
                if (mCurrentCount<limit){
                    Toast.makeText(LookMeActivity.this, "已经没有数据了!", Toast.LENGTH_SHORT).show();
                    mSmartRefreshLayout.finishLoadMore();
                }else {
                    // The page number is advanced before the request, so the reply for start=2 is
                    // appended after page 1.
                    start += 1;
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("start",""+start);
                    builder.add("limit",""+limit);
                    mNet.postAuth(LookMeActivity.this, "https://service.example:8443/chat/user/getLookMe",builder, 1);
                }

            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 with tag 0, so pages appended earlier are dropped
                // when the reply arrives.
                start = 1;
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("start",""+start);
                builder.add("limit",""+limit);
                mNet.postAuth(LookMeActivity.this, "https://service.example:8443/chat/user/getLookMe",builder, 0);
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row position indexes mList directly, since rows follow the order in which
                // pages were appended.
                Look look = mList.get(position);
                Intent intent=new Intent(LookMeActivity.this,PersonDetailActivity.class);
                intent.putExtra("id",look.getFromUserid());
                startActivity(intent);
            }
        });


    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        mDialog.dismiss();
        if (!UtilString.isEmpty(result)){
            switch (tag){
                case 0:
                    // A new list and adapter replace the old ones, so a refresh also clears rows
                    // added by earlier load-mores.
                    mSmartRefreshLayout.finishRefresh();
                    mList = JSON.parseArray(result, Look.class);
                    mCurrentCount=mList.size();
                    mAdapter = new AdapterLook(this,mList,R.layout.item_look);
                    lvList.setAdapter(mAdapter);
                    break;
                case 1:
                    mSmartRefreshLayout.finishLoadMore();
                    List<Look> tempList = JSON.parseArray(result, Look.class);
                    mCurrentCount=tempList.size();
                    // Appends into the list the adapter already holds, then passes it back so the
                    // new rows are shown.
                    mList.addAll(tempList);
                    mAdapter.setList(mList);
                    break;

            }

        } else {
            // An empty reply ends both the refresh and the load-more animation, whichever was
            // pending. It leaves the list, the page number and the count unchanged.
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
