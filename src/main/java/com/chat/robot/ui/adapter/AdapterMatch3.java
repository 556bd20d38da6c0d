/*
 * Shows one row per user, with the user's avatar and an address label. The address is a single
 * string set at construction, so every row shows the same address.
 */
package com.chat.robot.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.TUser;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilGlide;

import java.util.List;

public class AdapterMatch3 extends AdapterBase<TUser> {

    /**
     * One address for the whole list, set only in the constructor.
     */
    private String address;

    public AdapterMatch3(BaseActivity mActivity, List<TUser> mList, int id, String address) {
        super(mActivity, mList, id);
        this.address = address;

    }

    @Override
    public void dealData(ViewHolder viewHolder, TUser user, final int position) {
        ImageView ivHead = (ImageView) viewHolder.getViewById(R.id.iv_head);
        TextView tvAddress = (TextView) viewHolder.getViewById(R.id.tv_address);

        tvAddress.setText(address);

        // The avatar is the only per-user value shown in the row.
        UtilGlide.setHead(mActivity, user.getHeadUrl(), ivHead);

    }

}
