/*
 * Fills the profile picture grid as a plain BaseAdapter. It inflates a fresh item_userinfo_head
 * row on every getView call, ignoring the recycled view argument, and marks the drawable case with
 * type -1.
 */
package com.chat.robot.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.robot.R;
import com.beldetec.common.model.UserPic;
import com.beldetec.common.utils.UtilGlide;

import java.util.List;

public class AdapterUserInfoPic2 extends BaseAdapter {
    private List<UserPic> mList;
    private Activity mActivity;

    public AdapterUserInfoPic2(Activity activity, List<UserPic> mList) {
        this.mActivity = activity;
        this.mList = mList;
    }

    /**
     * Swaps in a new list reference and calls notifyDataSetChanged so the grid rebuilds from it;
     * getCount reads this list's size.
     */
    public void setList(List<UserPic> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so item lookups through the
     * adapter yield nothing.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = View.inflate(mActivity, R.layout.item_userinfo_head, null);
        ImageView iv_img = convertView.findViewById(R.id.iv_img);
        TextView tv_desc = convertView.findViewById(R.id.tv_desc);
        final UserPic userPic = mList.get(i);
        // Type -1 draws the drawable ID with the label hidden. Any other type loads getPic as a
        // head image and shows the label only at index 0.
        if (userPic.getType() == -1) {
            iv_img.setImageResource(userPic.getImgId());
            tv_desc.setVisibility(View.INVISIBLE);
        } else {
            if (i == 0) {
                tv_desc.setVisibility(View.VISIBLE);
            } else {
                tv_desc.setVisibility(View.INVISIBLE);
            }
            UtilGlide.setHead(mActivity, userPic.getPic(), iv_img);
        }
        return convertView;
    }

}
