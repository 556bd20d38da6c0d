/*
 * Fills one row of a list of users who viewed the current user's posts, with avatar, name, age, a
 * time phrase, a sex badge and a membership-level icon.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.Look;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilTime;
import com.beldetec.common.view.CircularImage;

import java.util.List;

public class AdapterLook extends AdapterBase<Look> {

    public AdapterLook(BaseActivity mActivity, List<Look> mList, int id) {
        super(mActivity, mList, id);
    }

    @Override
    public void dealData(ViewHolder viewHolder, Look look, final int position) {
        CircularImage ciHead = (CircularImage) viewHolder.getViewById(R.id.ci_head);
        TextView tvName = (TextView) viewHolder.getViewById(R.id.tv_name);
        LinearLayout llSexBg = (LinearLayout) viewHolder.getViewById(R.id.ll_sex_bg);
        ImageView ivSex = (ImageView) viewHolder.getViewById(R.id.iv_sex);
        TextView tvAge = (TextView) viewHolder.getViewById(R.id.tv_age);
        ImageView ivLevel = (ImageView) viewHolder.getViewById(R.id.iv_level);
        TextView tvTime = (TextView) viewHolder.getViewById(R.id.tv_time);

        UtilGlide.setHead(mActivity, look.getHead_url(), ciHead);
        tvName.setText(look.getNickname());
        // Appending an empty string turns the age into a String, since setText given a bare int
        // treats it as a string resource id.
        tvAge.setText(look.getAge() + "");
        // UtilTime.getTimeRange turns the creation time into a phrase, which is followed by a
        // fixed suffix saying the person viewed my post.
        tvTime.setText(UtilTime.getTimeRange(look.getCreatetime()) + "看过我的动态");

        // Sex 0 gets the male background and icon; every other value gets the female ones.
        if (look.getSex() == 0) {
            llSexBg.setBackgroundResource(R.drawable.shape_age_male);
            ivSex.setImageResource(R.drawable.male);
        } else {
            llSexBg.setBackgroundResource(R.drawable.shape_age_female);
            ivSex.setImageResource(R.drawable.female);
        }

        // Level 0 hides the icon, and 1 and 2 each pick their own icon. Any other value, negatives
        // included, falls through to the third icon. Each branch sets visibility because the view
        // may have been hidden by an earlier call.
        if (look.getLevel() == 0) {
            ivLevel.setVisibility(View.GONE);
        } else if (look.getLevel() == 1) {
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setImageResource(R.drawable.img_sy_vip);
        } else if (look.getLevel() == 2) {
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setImageResource(R.drawable.img_sy_svip);
        } else {
            ivLevel.setVisibility(View.VISIBLE);
            ivLevel.setImageResource(R.drawable.img_sy_nianvip);
        }
    }

}
