/*
 * Binds each followed person to a row. dealData sets the head, nickname and signature, and makes
 * the unfollow button report the row's position to the OnFocusClickListener. The flag is fixed at
 * construction: a value of 1 hides the button on every row, and any other value shows it.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.view.CircularImage;
import com.chat.robot.R;
import com.chat.robot.model.Focus;
import com.chat.robot.ui.listener.OnFocusClickListener;

import java.util.List;

/**
 * A row of the follows list: head, nickname and signature, and an unfollow button. With flag 1 the list picks a
 * person, so the button is hidden.
 */
public class AdapterFocus extends AdapterBase<Focus> {
    /**
     * Read on each bind and never changed after construction; 1 hides the unfollow button.
     */
    private final int flag;
    private OnFocusClickListener listener;

    public AdapterFocus(BaseActivity mActivity, List<Focus> mList, int id, int flag) {
        super(mActivity, mList, id);
        this.flag = flag;
    }

    public void setOnFocusClickListener(OnFocusClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dealData(ViewHolder holder, Focus focus, final int position) {
        CircularImage ciHead = (CircularImage) holder.getViewById(R.id.ci_head);
        TextView tvName = (TextView) holder.getViewById(R.id.tv_name);
        TextView tvSign = (TextView) holder.getViewById(R.id.tv_sign);
        TextView tvFocus = (TextView) holder.getViewById(R.id.tv_focus);
        UtilGlide.setHead(mActivity, focus.getHead_url(), ciHead);
        tvName.setText(focus.getNickname());
        tvSign.setText(focus.getSign());
        tvFocus.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
        // Clicks made before a listener is set do nothing rather than fail.
        tvFocus.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFocusClick(position);
            }
        });
    }
}
