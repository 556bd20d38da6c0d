/*
 * getView inflates the row layout only when no recycled view is passed in, and keeps a ViewHolder
 * in that view's tag. It then hands the holder, item and position to dealData for every row. The
 * constructor and setList both turn a null list into an empty one, so getCount never sees null.
 */
package com.chat.robot.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldetec.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the list adapters: one row layout, inflated once per reused row, filled by dealData.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    protected BaseActivity mActivity;
    protected List<T> mList;
    private final int itemLayoutId;

    public AdapterBase(BaseActivity mActivity, List<T> mList, int itemLayoutId) {
        this.mActivity = mActivity;
        this.mList = mList == null ? new ArrayList<>() : mList;
        this.itemLayoutId = itemLayoutId;
    }

    public void setList(List<T> list) {
        this.mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes are not applied from a
            // parent.
            convertView = View.inflate(mActivity, itemLayoutId, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        dealData((ViewHolder) convertView.getTag(), getItem(position), position);
        return convertView;
    }

    public abstract void dealData(ViewHolder holder, T item, int position);

    /** A row's views, each looked up once. */
    public static class ViewHolder {
        private final View row;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View row) {
            this.row = row;
        }

        /**
         * Looks the id up in the row the first time and caches it. A lookup that finds nothing
         * stores null, and SparseArray.get returns null for that too, so it is looked up again
         * next time.
         */
        public View getViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = row.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
