/*
 * Shows a paged, pull-to-refresh list of dynamics posts and handles each post's report, praise,
 * share, reply and profile actions. Every request goes through mNet.postFragAuth with a tag that
 * onSuccess switches on. Tag 0 replaces the list (first load or refresh), tag 1 appends the next
 * page, and tag 2 flips the praise state of the item at mPraisePosition. mList is shared by the
 * adapter, the click handlers and the response code, and is handed back to the adapter after each
 * change. Sharing uses one lazily built dialog and one reused ShareAction for both share targets.
 */
package com.chat.robot.ui.frag;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.Dynamics;
import com.chat.robot.ui.activity.DynamicsDetailActivity;
import com.chat.robot.ui.activity.PersonDetailActivity;
import com.chat.robot.ui.activity.ReportActivity;
import com.chat.robot.ui.adapter.AdapterDynamics;
import com.chat.robot.ui.listener.OnDynamicsClickListener;
import com.chat.robot.ui.dialog.DialogAsk;
import com.chat.robot.ui.view.MyRefreshAnimFooter;
import com.chat.robot.ui.view.MyRefreshAnimHeader;
import com.beldetec.common.frag.FragmentBase;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilString;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 描述：动态
 */
public class FragDynamics extends FragmentBase implements View.OnClickListener {

    private LinearLayout llTitle;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ListView lvList;

    private AdapterDynamics mAdapter;
    /**
     * Number of items in the last page received; load-more compares it with limit to decide
     * whether another page can exist.
     */
    private int mCurrentCount = 0;
    /**
     * One-based page number sent as start. Refresh and initData reset it to 1, and each load-more
     * raises it by one before the request goes out.
     */
    private int start = 1;
    /**
     * Page size, sent as limit and also used as the threshold for a full page.
     */
    private int limit = 10;

    private List<Dynamics> mList = new ArrayList<>();
    /**
     * Index of the item whose praise request is in flight. Case 2 of onSuccess reads it, so a
     * second praise tap before the first reply changes which item gets updated.
     */
    private int mPraisePosition = 0;

    /**
     * The share dialog and its buttons are built on the first share tap and reused afterward; the
     * buttons route to this fragment's onClick.
     */
    private DialogAsk mDialogShare;
    private LinearLayout llShareFriend;
    private LinearLayout llShareQuan;
    private ImageView ivCloseDialog;

    /**
     * The share action, web page and thumbnail are created on the first tap of either share button
     * and kept for later shares.
     */
    private ShareAction shareAction;
    private UMWeb umWeb;
    private UMImage thumb;

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.frag_dynamics, null);
        llTitle = view.findViewById(R.id.ll_title);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        lvList = view.findViewById(R.id.lv_list);

        mSmartRefreshLayout.setRefreshHeader(new MyRefreshAnimHeader(mActivity));
        mSmartRefreshLayout.setRefreshFooter(new MyRefreshAnimFooter(mActivity));
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // A short page means the server has nothing more. With limit 10, a last page of 4
                // sets mCurrentCount to 4, so the next pull only shows a toast and closes the
                // footer without sending a request.
                if (mCurrentCount < limit) {
                    Toast.makeText(mActivity, "已经没有数据了!", Toast.LENGTH_SHORT).show();
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    // The page number is advanced before the request is built, so the request asks
                    // for the page after the one last shown.
                    start += 1;
                    FormBody.Builder mBuilder = new FormBody.Builder();
                    mBuilder.add("start", start + "");
                    mBuilder.add("limit", limit + "");
                    mNet.postFragAuth(mActivity, "https://api.example:8443/chat/home/getDynamic", mBuilder, 1);
                }


            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, and tag 0 makes onSuccess clear mList before adding
                // the new page.
                start = 1;
                FormBody.Builder mBuilder = new FormBody.Builder();
                mBuilder.add("start", start + "");
                mBuilder.add("limit", limit + "");
                mNet.postFragAuth(mActivity, "https://api.example:8443/chat/home/getDynamic", mBuilder, 0);
            }
        });

        setStatusBarHeihtDynamics(view);
        // initData runs last, after lvList and the refresh layout exist, because it attaches the
        // adapter to lvList.
        initData();
        return view;
    }

    @Override
    public void initData() {
        start = 1;
        FormBody.Builder mBuilder = new FormBody.Builder();
        mBuilder.add("start", start + "");
        mBuilder.add("limit", limit + "");
        // First page request, with tag 0 like a refresh.
        mNet.postFragAuth(mActivity, "https://api.example:8443/chat/home/getDynamic", mBuilder, 0);

        // The adapter wraps the same mList that the tag 0 response fills; all later changes go
        // through mList and then setList.
        mAdapter = new AdapterDynamics(mActivity, mList, R.layout.item_dynamices2);
        lvList.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new OnDynamicsClickListener() {
            @Override
            public void onReportClick(int position) {
                Intent mIntent = new Intent(mActivity, ReportActivity.class);
                mIntent.putExtra("id", mList.get(position).getId());
                mActivity.startActivity(mIntent);
            }

            @Override
            public void onPraiseClick(int position) {
                FormBody.Builder mBuilder = new FormBody.Builder();
                Dynamics mDynamices = mList.get(position);
                // The flag sent is the state wanted: 1 praises an unpraised item and 0 withdraws a
                // praise. The local item changes only when the reply arrives.
                if (mDynamices.getIspraise() == 0) {
                    mBuilder.add("flag", "1");
                }
                else {
                    mBuilder.add("flag", "0");
                }
                mPraisePosition = position;
                mBuilder.add("did", mDynamices.getId() + "");
                mNet.postFragAuth(mActivity, "https://api.example:8443/chat/dynamics/praiseDynamics", mBuilder, 2);
            }

            @Override
            public void onShareClick(int position) {
                // The first tap builds the share dialog; later taps only show it again. The tapped
                // position is not used, so every share sends the same page.
                if (mDialogShare == null) {
                    View view = View.inflate(mActivity, R.layout.dialog_share, null);
                    mDialogShare = new DialogAsk(mActivity, view, false, false);
                    ivCloseDialog = (ImageView) mDialogShare.getViewById(R.id.iv_close_dialog);
                    llShareFriend = (LinearLayout) mDialogShare.getViewById(R.id.ll_share_friend);
                    llShareQuan = (LinearLayout) mDialogShare.getViewById(R.id.ll_share_quan);
                    llShareFriend.setOnClickListener(FragDynamics.this);
                    llShareQuan.setOnClickListener(FragDynamics.this);
                    ivCloseDialog.setOnClickListener(FragDynamics.this);
                }
                mDialogShare.show();
            }

            @Override
            public void onReplyClick(int position) {
                Intent mIntent = new Intent(mActivity, DynamicsDetailActivity.class);
                Dynamics mDynamices = mList.get(position);
                mIntent.putExtra("id", mDynamices.getId());
                mIntent.putExtra("userid", mDynamices.getUserid());
                // Because it is launched through the activity, request code 444 returns to the
                // activity's onActivityResult, not to this fragment.
                mActivity.startActivityForResult(mIntent, 444);
            }

            @Override
            public void onPersonClick(int position) {
                Intent mIntent = new Intent(mActivity, PersonDetailActivity.class);
                mIntent.putExtra("id", mList.get(position).getUserid());
                mActivity.startActivity(mIntent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog://关闭分享dialog
                mDialogShare.dismiss();
                break;
            case R.id.ll_share_friend://分享给朋友
                mDialogShare.dismiss();

                // Whichever share button is tapped first builds the shared objects. setPlatform
                // then picks the target on every tap, so both buttons reuse one action.
                if (shareAction == null) {
                    shareAction = new ShareAction(mActivity);
                    thumb = new UMImage(mActivity, R.drawable.logo108);
                    thumb = new UMImage(mActivity, R.drawable.logo108);
                    umWeb = new UMWeb("https://api.example:8443/chat/share.html");
                    umWeb.setTitle("即友");//标题
                    umWeb.setDescription("寻找附近怦然心动的TA");//描述
                    umWeb.setThumb(thumb);  //缩略图
                }

                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb)
                        .setCallback(shareListener).share();


                break;
            case R.id.ll_share_quan://分享到朋友圈
                mDialogShare.dismiss();
                if (shareAction == null) {
                    shareAction = new ShareAction(mActivity);
                    thumb = new UMImage(mActivity, R.drawable.logo108);
                    umWeb = new UMWeb("https://api.example:8443/chat/share.html");
                    umWeb.setTitle("即友");//标题
                    umWeb.setDescription("寻找附近怦然心动的TA");//描述
                    umWeb.setThumb(thumb);  //缩略图
                }

                // Same action and media as the friend share, with WEIXIN_CIRCLE as the platform
                // instead of WEIXIN.
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(shareListener).share();
                break;
        }
    }


    @Override
    public void onSuccess(String result, String msg, int tag) {
        // An empty result leaves the list unchanged and only ends the refresh or load-more.
        if (!UtilString.isEmpty(result)) {
            switch (tag) {
                case 0:
                    // Clearing first makes a refresh replace the list instead of appending to it.
                    mList.clear();
                    mSmartRefreshLayout.finishRefresh();
                    List<Dynamics> first = JSON.parseArray(result, Dynamics.class);
                    mList.addAll(first);
                    // After the clear, mList's size equals the page just received, so
                    // mCurrentCount means the same here as in case 1.
                    mCurrentCount = mList.size();
                    mAdapter.setList(mList);
                    break;
                case 1:
                    mSmartRefreshLayout.finishLoadMore();
                    List<Dynamics> more = JSON.parseArray(result, Dynamics.class);
                    // Only the new page's size is counted here, while mList keeps every page
                    // loaded so far.
                    mCurrentCount = more.size();
                    mList.addAll(more);
                    mAdapter.setList(mList);
                    break;
                case 2:
                    // The reply confirms the toggle sent by onPraiseClick, so the local state is
                    // flipped to match and the count moves by one. An unpraised item with 5
                    // praises becomes praised with 6. The outer check means an empty reply leaves
                    // the item unchanged.
                    Dynamics mDynamices = mList.get(mPraisePosition);
                    if (mDynamices.getIspraise() == 0) {
                        mDynamices.setIspraise(1);
                        mDynamices.setParise_num(mDynamices.getParise_num() + 1);
                    }
                    else {
                        mDynamices.setIspraise(0);
                        mDynamices.setParise_num(mDynamices.getParise_num() - 1);
                    }
                    // The same object is removed and reinserted at its own index before setList
                    // redraws the rows.
                    mList.remove(mPraisePosition);
                    mList.add(mPraisePosition, mDynamices);
                    mAdapter.setList(mList);
                    break;
            }
        } else {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onError(int tag) {
        // The tag is not checked, so both the refresh header and the load-more footer are closed
        // whichever request failed.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        super.onError(tag);
    }

    /**
     * Share callbacks only log success and failure; start and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e("分享成功============>");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // t.getMessage() may be null, which string concatenation prints as "null".
            LogUtils.e("分享失败============>"+t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
