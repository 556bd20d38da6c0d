/*
 * Builds the pull-to-refresh header from one centered TextView, whose text follows the refresh
 * layout's state changes through onStateChanged.
 */
package com.chat.robot.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The lists' pull-to-refresh header: a line of text that follows the pull.
 */
public class MyRefreshAnimHeader extends SimpleComponent implements RefreshHeader {
    private final TextView text;

    public MyRefreshAnimHeader(Context context) {
        super(context, null, 0);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text.setText("下拉刷新");
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // Past the release point the text asks the user to release, and while refreshing it shows
        // progress. Every other state, including pulling and finishing, returns to the pull hint.
        if (newState == RefreshState.ReleaseToRefresh) {
            text.setText("释放立即刷新");
        } else if (newState == RefreshState.Refreshing) {
            text.setText("正在刷新...");
        } else {
            text.setText("下拉刷新");
        }
    }
}
