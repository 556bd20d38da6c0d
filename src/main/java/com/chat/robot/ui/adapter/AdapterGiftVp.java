/*
 * Pages lists of gifts in a ViewPager, one non-scrolling grid per inner list, and tracks one
 * highlighted gift through mPage and mPagePosition, which callers read with getPage and
 * getPagePosition. The selection is stored in each Gift's isSelect flag. Switching pages selects
 * the first gift of the new page, and tapping a gift selects it, clears its page-mates and hands
 * the list back to that page's adapter. Flags on pages that are not visible are left as they were.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chat.robot.R;
import com.chat.robot.ui.listener.OnClickListener;
import com.chat.robot.ui.view.NonScrollGridView;
import com.chen.im.model.Gift;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilGlide;

import java.util.ArrayList;
import java.util.List;

public class AdapterGiftVp extends PagerAdapter {
    /**
     * This list and mListAdapter run parallel to mList: index i of each belongs to page i.
     */
    private List<NonScrollGridView> mListView = new ArrayList<>();
    private List<AdapterGiftRTC2> mListAdapter;//子适配器
    private List<List<Gift>> mList;// 所有数据
    private BaseActivity mActivity;
    private OnClickListener onClickListener;
    private int mPage = 0;// 当前vp的页
    private int mPagePosition = 0;// 当前vp的页的位置
    private ViewPager vp;

    public AdapterGiftVp(BaseActivity mActivity, List<List<Gift>> mList, ViewPager vp, OnClickListener onClickListener) {
        this.mActivity = mActivity;
        this.mList = mList;
        this.onClickListener = onClickListener;
        this.vp = vp;
        mListAdapter = new ArrayList<>();
        initGridView();
    }

    private void initGridView() {
        for (int i = 0; i < mList.size(); i++) {
            NonScrollGridView gridView = (NonScrollGridView) View.inflate(mActivity, R.layout.item_gift_vp, null);
            // Each child adapter receives the inner list object itself. Flag changes made in its
            // click handler and in onPageSelected therefore act on the same Gift objects.
            AdapterGiftRTC2 adapterGiftRTC2 = new AdapterGiftRTC2(mActivity, mList.get(i), R.layout.item_gift_rtc, i);
            mListAdapter.add(adapterGiftRTC2);
            gridView.setAdapter(adapterGiftRTC2);
            mListView.add(gridView);
        }
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to page 2 sets mPage to 2 and mPagePosition to 0, marks gift 0 of that
                // page as selected and clears the rest.
                mPage = position;
                mPagePosition = 0;
                List<Gift> list = mList.get(mPage);

                for (int i = 0; i < list.size(); i++) {
                    if (mPagePosition == i) {
                        list.get(i).setIsSelect(1);
                    } else {
                        list.get(i).setIsSelect(0);
                    }
                }
                mListAdapter.get(mPage).setList(list);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public int getPage() {
        return mPage;
    }

    public int getPagePosition() {
        return mPagePosition;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListView.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class AdapterGiftRTC2 extends AdapterBase<Gift> {
        /**
         * The child adapter keeps its own reference to the page list so the click handler can
         * rewrite every gift's flag on that page.
         */
        private List<Gift> mList;

        public AdapterGiftRTC2(BaseActivity mActivity, List<Gift> mList, int res, int page) {
            super(mActivity, mList, res);
            this.mList = mList;
        }

        @Override
        public void dealData(ViewHolder holder, Gift gift, final int position) {
            RelativeLayout rl_root = (RelativeLayout) holder.getViewById(R.id.rl_root);
            ImageView iv_gift = (ImageView) holder.getViewById(R.id.iv_gift);
            TextView tv_gift_name = (TextView) holder.getViewById(R.id.tv_gift_name);
            TextView tv_coin = (TextView) holder.getViewById(R.id.tv_coin);
            if (gift.getIsSelect() == 1) {
                rl_root.setBackgroundResource(R.drawable.bg_gift_rtc_border);
            } else {
                // A resource id of 0 clears the border, so a recycled cell never keeps the
                // selected frame.
                rl_root.setBackgroundResource(0);
            }
            UtilGlide.setImage(mActivity, gift.getImgurl(), iv_gift);
            tv_coin.setText(gift.getCoin() + "金币");
            tv_gift_name.setText(gift.getName());
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap updates only the position within the page. mPage changes only in
                    // onPageSelected.
                    mPagePosition = position;
                    for (int i = 0; i < mList.size(); i++) {
                        Gift mBean = mList.get(i);
                        if (i == position) {
                            mBean.setIsSelect(1);
                        } else {
                            mBean.setIsSelect(0);
                        }
                    }
                    setList(mList);
                }
            });
        }
    }
}
