package com.chat.robot.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class UtilGridView {


    /**
     * 设置GridView高度
     *
     * @param gridView
     */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        // A null adapter leaves the height untouched.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int col = gridView.getNumColumns();
        // An auto-fit grid has no column count until it is laid out: its height is left as it is.
        if (col < 1) {
            return;
        }
        int totalHeight = 0;
        // Steps one row at a time and measures only the first item of each row, so rows are
        // assumed equal in height. Vertical spacing and padding are not added.
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            View listItem = listAdapter.getView(i, null, gridView);
            // UNSPECIFIED specs, so each item reports its own wanted height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        // The parent must use MarginLayoutParams, or this cast throws. Margins are 10 px on every
        // side.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);
        gridView.setLayoutParams(params);
    }

}
