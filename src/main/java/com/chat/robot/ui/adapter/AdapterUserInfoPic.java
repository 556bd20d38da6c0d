/*
 * Fills a profile picture grid. Type 0 items show a bundled drawable, while other items load a
 * picture URL as a head image, and only a loaded picture at position 0 shows the description
 * label.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.robot.R;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.model.UserPic;
import com.beldetec.common.utils.UtilGlide;

import java.util.List;

public class AdapterUserInfoPic extends AdapterBase<UserPic> {

    public AdapterUserInfoPic(BaseActivity mActivity, List<UserPic> mList, int itemLayoutId) {
        super(mActivity, mList, itemLayoutId);
    }

    @Override
    public void dealData(ViewHolder holder, UserPic item, int position) {
        ImageView iv_img = (ImageView) holder.getViewById(R.id.iv_img);
        TextView tv_desc = (TextView) holder.getViewById(R.id.tv_desc);
        // INVISIBLE rather than GONE keeps the label's space in the cell while hiding it.
        if (item.getType() == 0) {
            iv_img.setImageResource(item.getImgId());
            tv_desc.setVisibility(View.INVISIBLE);
        } else {
            if (position == 0) {
                tv_desc.setVisibility(View.VISIBLE);
            } else {
                tv_desc.setVisibility(View.INVISIBLE);
            }
            UtilGlide.setHead(mActivity, item.getPic(), iv_img);
        }
    }
}
