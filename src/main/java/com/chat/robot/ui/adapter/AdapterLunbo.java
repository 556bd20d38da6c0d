/*
 * Serves a fixed list of prepared views as pager pages. Each page's key object is the view itself,
 * so instantiateItem adds the view at that position to the container and returns it, and
 * destroyItem removes it again.
 */
package com.chat.robot.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of ready-made views, such as the pictures of a picture set.
 */
public class AdapterLunbo extends PagerAdapter {
    private final ArrayList<View> views;

    public AdapterLunbo(Activity activity, ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity comparison is enough because instantiateItem returns the page view as its
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
