/*
 * Wallet history screen that shows the stored coin balance and pages through the user's wallet
 * records from the server, ten at a time. The page 1 reply (tag 0) replaces the list and creates
 * or refreshes the adapter, and later pages (tag 1) are appended. When scrolling stops on the last
 * row, the next page is requested, unless the previous reply held fewer than a full page, which
 * counts as the end of the data.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.WalletRecord;
import com.chat.robot.ui.adapter.AdapterWalletRecord;
import com.beldetec.common.utils.UtilString;

import java.util.List;

import okhttp3.FormBody;

public class CoinRecordActivity extends BaseDataActivity implements View.OnClickListener {
    private LinearLayout llTitle;
    private ImageView ivBack;
    private TextView tvTitle;
    private View viewTitleLine;
    private ImageView ivRightTop;
    private TextView tvCoin;
    private TextView tvGoRecharge;
    private ListView lvList;
    private AdapterWalletRecord mAdapter;
    private List<WalletRecord> mList;

    /**
     * Page number sent to the server, starting at 1; initData resets it to 1.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Record count of the latest reply, updated by every reply. Starting at 10 lets a bottom
     * scroll ask for page 2 even before any reply sets it.
     */
    private int mCurrentPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_record);
        initView();
        initData();
    }

    private void initData() {
        // The balance is read from the stored user, not fetched from the server.
        tvCoin.setText("" + getUserNoCache().getCoin());
        mPage = 1;
        getData();
    }

    private void getData() {
        FormBody.Builder from = new FormBody.Builder();
        from.add("page", "" + mPage);
        from.add("pageSize", "" + mPageSize);
        // The tag tells onSuccess whether to replace the list (page 1) or append to it (any later
        // page).
        if (mPage == 1) {
            postAuth("https://api.chat.example:8443/chat/wallet/getMyWalletRecord", from, 0);
        } else {
            postAuth("https://api.chat.example:8443/chat/wallet/getMyWalletRecord", from, 1);
        }
    }

    private void initView() {
        llTitle = findViewById(R.id.ll_title);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        viewTitleLine = findViewById(R.id.view_title_line);
        ivRightTop = findViewById(R.id.iv_right_top);

        tvCoin = findViewById(R.id.tv_coin);
        tvGoRecharge = findViewById(R.id.tv_go_recharge);
        lvList = findViewById(R.id.lv_list);
        setStatusBarHeiht();

        tvTitle.setText("我的钱包");
        ivRightTop.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);
        tvGoRecharge.setOnClickListener(this);



        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // With 10 per page, replies of 10, 10 and 4 records load pages 1 to 3. The
                        // 4 then makes the next bottom scroll show the toast instead of asking for
                        // page 4.
                        if (mCurrentPageSize < mPageSize) {
                            Toast.makeText(CoinRecordActivity.this, "数据已经见底了", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The page number is advanced before the request goes out.
                        mPage++;
                        getData();
                    }
                }
            }

            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        if (!UtilString.isEmpty(result)) {
            switch (tag) {
                case 0:
                    mList = JSON.parseArray(result, WalletRecord.class);
                    mCurrentPageSize = mList.size();
                    // The adapter is built from the first page 1 reply, so mAdapter stays null
                    // until that arrives.
                    if (mAdapter == null) {
                        mAdapter = new AdapterWalletRecord(this, mList, R.layout.item_wallet_record);
                        lvList.setAdapter(mAdapter);
                    } else {
                        mAdapter.setList(mList);
                    }
                    break;
                case 1:
                    List<WalletRecord> list = JSON.parseArray(result, WalletRecord.class);
                    mCurrentPageSize = list.size();
                    // Appends to the same list the adapter holds, then passes it in again so the
                    // view redraws.
                    mList.addAll(list);
                    mAdapter.setList(mList);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_recharge:
                // Started without a request code, so the RESULT_OK that the top-up screen sets is
                // not received here.
                startActivity(new Intent(this, CoinRecharge2Activity.class));
                break;
        }
    }
}
