/*
 * Builds the load-more footer from one centered TextView. The refresh layout calls onStateChanged
 * on each state change, and setNoMoreData switches a latch. While the latch is on, state changes
 * leave the no-more text alone; turning it off restores the pull hint.
 */
package com.chat.robot.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The lists' load-more footer: a line of text that follows the pull, or tells that nothing more is left.
 */
public class MyRefreshAnimFooter extends SimpleComponent implements RefreshFooter {
    private final TextView text;
    private boolean noMoreData;

    public MyRefreshAnimFooter(Context context) {
        super(context, null, 0);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text.setText("上拉加载更多");
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // The no-more text must outlast later state changes until setNoMoreData(false) clears the
        // latch.
        if (noMoreData) {
            return;
        }
        text.setText(newState == RefreshState.Loading ? "正在加载..." : "上拉加载更多");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        text.setText(noMoreData ? "没有更多了" : "上拉加载更多");
        // Returning true reports that this footer shows the no-more state itself.
        return true;
    }
}
