package com.beldetec.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class UtilGridView {
    /**
     * Height becomes the sum of each row's first item, so rows taller than their first item are
     * clipped. Vertical spacing is not added.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        //获取listview的适配器
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int numColumns = listView.getNumColumns();
        // An auto-fit grid has no column count until it is laid out: its height is left as it is.
        if (numColumns < 1) {
            return;
        }
        int totalHeight = 0;
        //累加每一行第一个item的高度
        for (int i = 0; i < listAdapter.getCount(); i += numColumns) {
            View listItem = listAdapter.getView(i, null, listView);
            //设定View控件的高、宽  0, 0 值指定为0 即可。
            listItem.measure(0, 0);
            //返回控件(视图)的高
            totalHeight += listItem.getMeasuredHeight();
        }

        //最终设置该控件的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;

        //设置边距
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
        mp.setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }
}
