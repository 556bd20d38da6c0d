/*
 * Binds system-message rows: each row shows the message text and, only when the item flags it, a
 * time label.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.SystemMsg;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.view.CircularImage;

import java.util.List;

public class AdapterSystemMsg extends AdapterBase<SystemMsg> {

    public AdapterSystemMsg(BaseActivity mActivity, List<SystemMsg> mList, int itemLayoutId) {
        super(mActivity, mList, itemLayoutId);
    }

    @Override
    public void dealData(ViewHolder holder, SystemMsg item, int position) {
        TextView tv_time_left = (TextView) holder.getViewById(R.id.tv_time_left);
        LinearLayout ll_text_left = (LinearLayout) holder.getViewById(R.id.ll_text_left);
        CircularImage ci_head_left = (CircularImage) holder.getViewById(R.id.ci_head_left);
        TextView tv_text_left = (TextView) holder.getViewById(R.id.tv_text_left);

        // isTime 1 shows the time label; any other value hides it with GONE, though its text is
        // still set.
        if (item.getIsTime() == 1) {
            tv_time_left.setVisibility(View.VISIBLE);
            tv_time_left.setText(item.getTime());
        } else {
            tv_time_left.setVisibility(View.GONE);
            tv_time_left.setText(item.getTime());
        }
        // Turns each literal backslash followed by n in the stored text into a real line break, so
        // text that holds the two characters wraps at that point.
        tv_text_left.setText(item.getText().replace("\\n","\n"));
    }
}
