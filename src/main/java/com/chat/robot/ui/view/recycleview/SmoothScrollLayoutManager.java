/*
 * A linear layout manager whose smoothScrollToPosition builds a LinearSmoothScroller with a slower
 * per-pixel speed and starts it toward the target row.
 */
package com.chat.robot.ui.view.recycleview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that scrolls to a row smoothly, at a quarter of the usual speed per pixel.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics metrics) {
                // Milliseconds per pixel. At 400 dpi this is 0.25 ms, so a 1000-pixel scroll takes
                // about 250 ms; the library's own scroller uses 25 where this uses 100.
                return 100f / metrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
