/*
 * Lists nearby people in pages of ten, filtered by an age range and a sex chosen in a bottom
 * dialog. Every query goes to the same nearby-people endpoint with minAge, maxAge, sex, start and
 * limit. Tag 0 marks a first page, which replaces the list and the adapter, and tag 1 marks a
 * further page, which is appended. start is a page counter shared by initData, pull-to-refresh,
 * the filter choices and load-more, while mCurrentCount holds the size of the latest page and
 * decides whether load-more asks again. Choosing a sex queries at once, whereas the age slider
 * only stores its range for the next query.
 */
package com.chat.robot.ui.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chat.robot.R;
import com.chat.robot.model.HomeData;
import com.chen.im.model.People;
import com.chat.robot.ui.activity.BaseActivity;
import com.chat.robot.ui.activity.PersonDetailActivity;
import com.chat.robot.ui.adapter.AdapterPeople;
import com.chat.robot.ui.dialog.DialogBottom;
import com.chat.robot.ui.view.MyRefreshAnimFooter;
import com.chat.robot.ui.view.MyRefreshAnimHeader;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilString;
import com.guyj.BidirectionalSeekBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import okhttp3.FormBody;

/**
 * The lint check is suppressed because the class declares a constructor that takes the activity.
 */
@SuppressLint("ValidFragment")
public class FragHome2 extends FragmentBase implements View.OnClickListener{

    private LinearLayout llTitle;
    private TextView ivFilter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ListView lvList;
    /**
     * A 1-based page counter: every query resets it to 1 except load-more, which adds one.
     */
    private int start = 1;
    /**
     * A page shorter than this is taken to be the last one; the filter and initData requests pass
     * the literal 10, which equals this value.
     */
    private final int limit = 10;
    private List<People> mListPeople;
    private AdapterPeople mAdapterPeople;
    /**
     * The size of the last page received; it is 0 before any reply arrives.
     */
    private int mCurrentCount = 0;
    private DialogBottom mDialogFilter;
    private ImageView ivClose;
    private RelativeLayout rlFilterAllDialog;
    private RelativeLayout rlFilterManDialog;
    private RelativeLayout rlFilterFemanDialog;
    private TextView tvAgeRangeDialog;
    private TextView tvManFilterDialog;
    private TextView tvAllFilterDialog;
    private TextView tvFemanFilterDialog;
    private BidirectionalSeekBar bSeekBar1;
    /**
     * The defaults 18 and 40 are the bounds the slider listener shows as "all", and both are sent
     * with every query.
     */
    private int mAgeMin = 18;
    private int mAgeMax = 40;
    private int mSex=2;//过滤性别，2是全部，1是女,0是男;

    public FragHome2(BaseActivity mActivity) {
        super(mActivity);
    }

    public FragHome2() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                // The filter dialog, its views and its listeners are built only on the first tap
                // and reused afterwards.
                if (mDialogFilter==null) {
                    mDialogFilter = new DialogBottom(mActivity, R.layout.dialog_filter, true, true);
                    ivClose = (ImageView) mDialogFilter.getViewById(R.id.iv_close);
                    rlFilterAllDialog = (RelativeLayout) mDialogFilter.getViewById(R.id.rl_filter_all_dialog);
                    rlFilterManDialog = (RelativeLayout) mDialogFilter.getViewById(R.id.rl_filter_man_dialog);
                    rlFilterFemanDialog = (RelativeLayout) mDialogFilter.getViewById(R.id.rl_filter_feman_dialog);
                    tvAgeRangeDialog = (TextView) mDialogFilter.getViewById(R.id.tv_age_range_dialog);
                    tvManFilterDialog = (TextView) mDialogFilter.getViewById(R.id.tv_man_filter_dialog);
                    tvAllFilterDialog = (TextView) mDialogFilter.getViewById(R.id.tv_all_filter_dialog);
                    tvFemanFilterDialog = (TextView) mDialogFilter.getViewById(R.id.tv_feman_filter_dialog);
                    bSeekBar1 = (BidirectionalSeekBar) mDialogFilter.getViewById(R.id.bSeekBar1);
                    bSeekBar1.setOnSeekBarChangeListener(new BidirectionalSeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(int lMin, int rMax) {
                            LogUtils.e("双滑块选择器====》左"+lMin+",右"+rMax);
                            // The full range shows the "all" label, while any other range shows as
                            // text; for example, 20 and 35 give "20-35". Either way the numeric
                            // bounds are what gets sent.
                            if (lMin==18&&rMax==40) {
                                tvAgeRangeDialog.setText("全部");
                            }else {
                                tvAgeRangeDialog.setText(lMin + "-" + rMax);
                            }
                            // Only stored here; no request is made until a sex option is tapped,
                            // the list is refreshed, or more is loaded.
                            mAgeMin = lMin;
                            mAgeMax = rMax;
                        }
                    });
                    rlFilterAllDialog.setOnClickListener(this);
                    rlFilterManDialog.setOnClickListener(this);
                    rlFilterFemanDialog.setOnClickListener(this);
                    ivClose.setOnClickListener(this);
                }
                // The highlight is synced to mSex on every opening, because the dialog is reused.
                setFilterDialogState();
                mDialogFilter.show();
                break;
            // The three sex options differ only in the mSex value. Each one resets to page 1,
            // queries under tag 0 so the result replaces the list, and then closes the dialog.
            case R.id.rl_filter_all_dialog:
                mSex = 2;
                start = 1;
                FormBody.Builder form =new FormBody.Builder();
                form.add("minAge",""+mAgeMin);
                form.add("maxAge",""+mAgeMax);
                form.add("sex",""+mSex);
                form.add("start",""+start);
                form.add("limit",""+10);
                mNet.postFragAuth(mActivity,"https://app.example:8443/chat/home/getNearbyPeople",form,0);
                mDialogFilter.dismiss();
                break;
            case R.id.rl_filter_man_dialog:
                mSex=0;
                start = 1;
                FormBody.Builder form1 =new FormBody.Builder();
                form1.add("minAge",""+mAgeMin);
                form1.add("maxAge",""+mAgeMax);
                form1.add("sex",""+mSex);
                form1.add("start",""+start);
                form1.add("limit",""+10);
                mNet.postFragAuth(mActivity,"https://app.example:8443/chat/home/getNearbyPeople",form1,0);
                mDialogFilter.dismiss();
                break;
            case R.id.rl_filter_feman_dialog:
                mSex=1;
                start = 1;
                FormBody.Builder form2 =new FormBody.Builder();
                form2.add("minAge",""+mAgeMin);
                form2.add("maxAge",""+mAgeMax);
                form2.add("sex",""+mSex);
                form2.add("start",""+start);
                form2.add("limit",""+10);
                mNet.postFragAuth(mActivity,"https://app.example:8443/chat/home/getNearbyPeople",form2,0);
                mDialogFilter.dismiss();
                break;
            // Closes without querying; slider changes stay stored for the next query.
            case R.id.iv_close:
                mDialogFilter.dismiss();
                break;
        }
    }

    /**
     * Highlights the row that matches mSex with shape_filter_bg and white text, and gives the
     * other two the normal look; for example, mSex 0 highlights the man row. It needs the dialog
     * views, so it runs only after the dialog is built, and any other mSex value changes nothing.
     */
    private void setFilterDialogState() {

        switch (mSex) {
            case 2:
                rlFilterAllDialog.setBackgroundResource(R.drawable.shape_filter_bg);
                tvAllFilterDialog.setTextColor(mActivity.getResources().getColor(R.color.white));
                rlFilterManDialog.setBackgroundResource(R.drawable.shape_filter_nor);
                tvManFilterDialog.setTextColor(mActivity.getResources().getColor(R.color.color_333));
                rlFilterFemanDialog.setBackgroundResource(R.drawable.shape_filter_nor);
                tvFemanFilterDialog.setTextColor(mActivity.getResources().getColor(R.color.color_333));
                break;
            case 1:
                rlFilterAllDialog.setBackgroundResource(R.drawable.shape_filter_nor);
                tvAllFilterDialog.setTextColor(mActivity.getResources().getColor(R.color.color_333));
                rlFilterManDialog.setBackgroundResource(R.drawable.shape_filter_nor);
                tvManFilterDialog.setTextColor(mActivity.getResources().getColor(R.color.color_333));
                rlFilterFemanDialog.setBackgroundResource(R.drawable.shape_filter_bg);
                tvFemanFilterDialog.setTextColor(mActivity.getResources().getColor(R.color.white));
                break;
            case 0:
                rlFilterAllDialog.setBackgroundResource(R.drawable.shape_filter_nor);
                tvAllFilterDialog.setTextColor(mActivity.getResources().getColor(R.color.color_333));
                rlFilterManDialog.setBackgroundResource(R.drawable.shape_filter_bg);
                tvManFilterDialog.setTextColor(mActivity.getResources().getColor(R.color.white));
                rlFilterFemanDialog.setBackgroundResource(R.drawable.shape_filter_nor);
                tvFemanFilterDialog.setTextColor(mActivity.getResources().getColor(R.color.color_333));
                break;
        }

    }

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.frag_home2, null);
        llTitle = view.findViewById(R.id.ll_title);
        ivFilter = view.findViewById(R.id.iv_filter);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        lvList = view.findViewById(R.id.lv_list);
        ivFilter.setOnClickListener(this);
        mSmartRefreshLayout.setRefreshHeader(new MyRefreshAnimHeader(mActivity));
        mSmartRefreshLayout.setRefreshFooter(new MyRefreshAnimFooter(mActivity));
        // Load-more stays off while the list does not fill the screen.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // If the last page held fewer than limit items, for example 7, the end was
                // reached, so no request is made. A full page of 10 moves start from 1 to 2 and
                // asks for the next page.
                if (mCurrentCount<limit) {
                    Toast.makeText(mActivity, "已经没有数据了!", Toast.LENGTH_SHORT).show();
                    mSmartRefreshLayout.finishLoadMore();
                    return;
                }
                // Advanced before the request; onFailure and onError step it back for tag 1, so
                // the same page is asked again next time.
                start++;
                FormBody.Builder form = new FormBody.Builder();
                form.add("minAge",""+mAgeMin);
                form.add("maxAge",""+mAgeMax);
                form.add("sex",""+mSex);
                form.add("start",""+start);
                form.add("limit",""+limit);
                mNet.postFragAuth(mActivity,"https://app.example:8443/chat/home/getNearbyPeople",form,1);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh keeps the current age and sex filters and only returns to page 1.
                start = 1;
                FormBody.Builder form = new FormBody.Builder();
                form.add("minAge",""+mAgeMin);
                form.add("maxAge",""+mAgeMax);
                form.add("sex",""+mSex);
                form.add("start",""+start);
                form.add("limit",""+limit);
                mNet.postFragAuth(mActivity,"https://app.example:8443/chat/home/getNearbyPeople",form,0);
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, PersonDetailActivity.class);
                // position maps straight into mListPeople, because the adapter shows that same
                // list.
                intent.putExtra("id",mListPeople.get(position).getId());
                mActivity.startActivity(intent);
            }
        });
        setStatusBarHeihtDynamics(view);
        return view;
    }

    @Override
    public void initData() {
        // The first load uses the default filters, which are 18 to 40 and all sexes unless they
        // have already been changed.
        start = 1;
        FormBody.Builder form = new FormBody.Builder();
        form.add("minAge",""+mAgeMin);
        form.add("maxAge",""+mAgeMax);
        form.add("sex",""+mSex);
        form.add("start",""+start);
        form.add("limit",""+10);
        mNet.postFragAuth(mActivity,"https://app.example:8443/chat/home/getNearbyPeople",form,0);
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        // Whatever the tag, an empty result only stops any refresh or load-more animation and
        // leaves the list as it was.
        if (!UtilString.isEmpty(result)) {
            switch (tag) {
                case 0:
                    if (mSmartRefreshLayout!=null) {
                        mSmartRefreshLayout.finishRefresh();
                    }
                    HomeData homeData = JSON.parseObject(result, HomeData.class);
                    // Tag 0 answers initData, pull-to-refresh and the filter choices alike, and a
                    // new adapter over the new list replaces the old one.
                    mListPeople = homeData.people;
                    // This size decides the next load-more; for example, 10 allows another
                    // request, while 4 ends paging.
                    mCurrentCount = homeData.people.size();
                    mAdapterPeople = new AdapterPeople(mActivity, mListPeople, R.layout.item_people2);
                    // The list view is looked up again from the inflated view if the field is
                    // still null.
                    if (lvList==null) {
                        lvList = view.findViewById(R.id.lv_list);
                    }
                    lvList.setAdapter(mAdapterPeople);
                    break;
                case 1:
                    // Tag 1 appends to mListPeople, the list the adapter already holds, and then
                    // hands it back to the adapter to redraw.
                    mSmartRefreshLayout.finishLoadMore();
                    HomeData homeData1 = JSON.parseObject(result, HomeData.class);
                    mListPeople.addAll(homeData1.people);
                    mCurrentCount = homeData1.people.size();
                    mAdapterPeople.setList(mListPeople);
                    break;
            }
        } else if (mSmartRefreshLayout!=null) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onFailure(String msg, int tag) {
        // Either a refresh or a load-more may be pending, so both are finished; the server's
        // failure text is shown as is. A failed load-more leaves its page to be asked again.
        if (tag == 1) {
            start--;
        }
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int tag) {
        // Behaves like onFailure but shows a fixed timeout message. For example, a failed
        // load-more that had moved start to 3 sets it back to 2, so the next load-more asks for
        // page 3 again.
        if (tag == 1) {
            start--;
        }
        if (mSmartRefreshLayout!=null) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }
        Toast.makeText(mActivity, "请求超时,请稍后重试!", Toast.LENGTH_SHORT).show();
    }
}
