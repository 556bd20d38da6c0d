/*
 * Shows gifts as a swipeable set of grid pages, one grid per inner list of the nested gift list,
 * and keeps one gift highlighted as the current choice. All grids and their row adapters are built
 * once in the constructor and reused by the ViewPager. Selection lives in the Gift objects'
 * isSelect flags plus the mPage/mPagePosition pair. Swiping to a page selects that page's first
 * gift, and tapping a cell selects that cell. Callers read the choice back through getPage and
 * getPagePosition.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class AdapterGiftVpChat extends PagerAdapter {
    private BaseActivity mActivity;
    private List<List<Gift>> mList;
    /**
     * One grid per page, indexed like mList; instantiateItem hands out these same instances rather
     * than inflating new ones.
     */
    private List<NonScrollGridView> mListView = new ArrayList<>();
    /**
     * Index of the page the current selection is on; only changed by onPageSelected.
     */
    private int mPage = 0;
    /**
     * Index of the selected gift within page mPage; reset to 0 on a page change and set by a cell
     * tap.
     */
    private int mPagePosition = 0;
    private OnClickListener onClickListener;
    private ViewPager vp;
    /**
     * Row adapters parallel to mListView, kept so onPageSelected can refresh the grid of the newly
     * shown page.
     */
    private List<AdapterGiftRTC2> mListAdapter;

    public AdapterGiftVpChat(BaseActivity mActivity, List<List<Gift>> mList, ViewPager vp, OnClickListener onClickListener) {
        this.mActivity = mActivity;
        this.mList = mList;
        this.onClickListener = onClickListener;
        this.vp = vp;
        mListAdapter = new ArrayList<>();
        // Needs mList and vp already assigned, since it iterates the pages and installs the page
        // listener.
        initGridView();
    }

    private void initGridView() {
        for (int i = 0; i < mList.size(); i++) {
            NonScrollGridView mGridView = (NonScrollGridView) View.inflate(mActivity, R.layout.item_gift_vp, null);
            AdapterGiftRTC2 mAdapter = new AdapterGiftRTC2(mActivity, mList.get(i), R.layout.item_gift_rtc_chat, i);
            mListAdapter.add(mAdapter);
            mGridView.setAdapter(mAdapter);
            mListView.add(mGridView);
        }
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Moving to a page, say page 2, sets mPage to 2 and mPagePosition to 0, so that
                // page's gift 0 gets flag 1 and the rest 0. Flags on other pages are not rewritten
                // here. An empty page just leaves the loop without marking anything.
                mPage = i;
                mPagePosition = 0;
                List<Gift> items = mList.get(mPage);
                for (int j = 0; j < items.size(); j++) {
                    if (mPagePosition == j) {
                        items.get(j).setIsSelect(1);
                    } else {
                        items.get(j).setIsSelect(0);
                    }
                }
                mListAdapter.get(mPage).setList(items);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Together with getPagePosition this identifies the chosen gift as
     * mList.get(page).get(position).
     */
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
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Returns the prebuilt grid, so a page's scroll state and adapter survive being removed
        // and re-added.
        View view = mListView.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in mListView for the next instantiateItem at that
        // position.
        container.removeView((View) object);
    }

    /**
     * A non-static inner class, so a tap can write the outer mPagePosition directly.
     */
    private class AdapterGiftRTC2 extends AdapterBase<Gift> {
        /**
         * This page's gift list, shadowing the outer nested list.
         */
        private List<Gift> mList;

        public AdapterGiftRTC2(BaseActivity mActivity, List<Gift> mList, int itemLayoutId, int position) {
            super(mActivity, mList, itemLayoutId);
            this.mList = mList;
        }

        @Override
        public void dealData(ViewHolder holder, Gift item, int position) {
            RelativeLayout rl_root = (RelativeLayout) holder.getViewById(R.id.rl_root);
            ImageView iv_gift = (ImageView) holder.getViewById(R.id.iv_gift);
            TextView tv_gift_name = (TextView) holder.getViewById(R.id.tv_gift_name);
            TextView tv_coin = (TextView) holder.getViewById(R.id.tv_coin);

            // Flag 1 draws the border background; any other value clears it with resource 0.
            if (item.getIsSelect() == 1) {
                rl_root.setBackgroundResource(R.drawable.bg_gift_rtc_border);
            } else {
                rl_root.setBackgroundResource(0);
            }

            UtilGlide.setImage(mActivity, item.getImgurl(), iv_gift);
            tv_coin.setText(item.getCoin() + "金币");
            tv_gift_name.setText(item.getName());

            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every other gift on this page and passes the list to setList so the
                    // rows can redraw with the new flags.
                    mPagePosition = position;
                    for (int i = 0; i < mList.size(); i++) {
                        Gift gift = mList.get(i);
                        if (i == position) {
                            gift.setIsSelect(1);
                        } else {
                            gift.setIsSelect(0);
                        }
                    }
                    setList(mList);
                }
            });
        }
    }
}
