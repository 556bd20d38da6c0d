/*
 * Shows the images passed in the "data" extra as swipeable pages, starting at the "position"
 * extra. The original image count is stored in size before initView repeats the list. The page
 * counter can then map any pager index back to an original image with a modulo. Each page is an
 * inflated ImageView loaded through UtilGlide, and the views are handed to AdapterLunbo.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chat.robot.R;
import com.chat.robot.ui.adapter.AdapterLunbo;
import com.beldetec.common.utils.UtilGlide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ImgViewPageActivity extends BaseDataActivity {
    private ViewPager vp;
    private ArrayList<View> mListView;
    private AdapterLunbo mAdapterLunbo;
    private ArrayList<String> mList;
    private int mPosition;
    private TextView tvNum;
    private int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_view_page);
        Intent intent = getIntent();
        mList= (ArrayList<String>) intent.getSerializableExtra("data");
        mPosition=intent.getIntExtra("position",0);
        // This is captured before initView grows mList, because the counter math needs the
        // original count.
        size=mList.size();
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

    }

    private void initView() {
        // Repeat the images until there are at least 5 pages
        while (!mList.isEmpty() && mList.size()<5){
            mList.addAll(mList);
        }
        mListView = new ArrayList<>();
        vp = findViewById(R.id.vp);
        tvNum = findViewById(R.id.tv_num);
        for (int i = 0; i < mList.size(); i++) {
            ImageView imageView = (ImageView) View.inflate(this, R.layout.item_viewpage, null);
            UtilGlide.setImage(this,mList.get(i),imageView);
            mListView.add(imageView);
        }
        mAdapterLunbo = new AdapterLunbo(this,mListView);
        vp.setAdapter(mAdapterLunbo);
        vp.setCurrentItem(mPosition);
        // The int sum is evaluated before the concatenation, so position 0 with three images shows
        // "1/3".
        tvNum.setText((mPosition+1 + "/" + size));
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Maps a repeated page back to its original image: with 2 images on 8 pages, index
                // 5 gives 5 % 2 + 1 = 2, shown as "2/2".
                tvNum.setText((i % size+1) + "/" + size);
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {

    }
}
