/*
 * Fills one row per person with an avatar, nickname, a sex badge with age, a membership icon, a
 * signature and a location line whose text depends on the person's type and how long ago they were
 * last updated.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;
import com.chen.im.model.People;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilDistance;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.utils.UtilTime;
import com.beldetec.common.view.CircularImage;

import java.util.List;

public class AdapterPeople extends AdapterBase<People> {

    public AdapterPeople(BaseActivity mActivity, List<People> mList, int itemLayoutId) {
        super(mActivity, mList, itemLayoutId);
    }

    @Override
    public void dealData(ViewHolder holder, final People item, int position) {
        TextView tv_name = (TextView) holder.getViewById(R.id.tv_name);
        ImageView iv_sex = (ImageView) holder.getViewById(R.id.iv_sex);
        TextView tv_age = (TextView) holder.getViewById(R.id.tv_age);
        ImageView iv_level = (ImageView) holder.getViewById(R.id.iv_level);
        TextView tv_sign = (TextView) holder.getViewById(R.id.tv_sign);
        TextView tv_distance = (TextView) holder.getViewById(R.id.tv_distance);
        // Despite its name, tv_time is an ImageView, and only its visibility is ever set here.
        ImageView tv_time = (ImageView) holder.getViewById(R.id.tv_time);
        LinearLayout ll_sex_bg = (LinearLayout) holder.getViewById(R.id.ll_sex_bg);
        CircularImage ci_head = (CircularImage) holder.getViewById(R.id.ci_head);

        UtilGlide.setHead(mActivity, item.getHead_url(), ci_head);
        /**
         * 昵称
         * 性别
         * 年龄等级
         */
        tv_name.setText(item.getNickname());
        // Sex 0 uses the male icon and background; every other value uses the female pair.
        if (item.getSex() == 0) {
            iv_sex.setImageResource(R.drawable.male);
            ll_sex_bg.setBackgroundResource(R.drawable.icon_sex_man_bg2);
        } else {
            iv_sex.setImageResource(R.drawable.female);
            ll_sex_bg.setBackgroundResource(R.drawable.icon_sex_woman_bg2);
        }
        tv_age.setText(item.getAge() + "");
        // Level 0 hides the icon, levels 1 and 2 share the VIP icon, and every other value,
        // negative ones included, shows the SVIP icon.
        if (item.getLevel() == 0) {
            iv_level.setVisibility(View.GONE);
        } else if (item.getLevel() == 1) {
            iv_level.setVisibility(View.VISIBLE);
            iv_level.setImageResource(R.drawable.icon_vip);
        } else if (item.getLevel() == 2) {
            iv_level.setVisibility(View.VISIBLE);
            iv_level.setImageResource(R.drawable.icon_vip);
        } else {
            iv_level.setVisibility(View.VISIBLE);
            iv_level.setImageResource(R.drawable.icon_svip);
        }
        /**
         * 个性签名
         * 附近重大优先显示距离
         */
        tv_sign.setText(item.getSign());
        // The distance comes from UtilDistance.updateDistance keyed by the person's id, not from a
        // field on the item, and is then formatted. The time text is UtilTime.getTimeRange of
        // updatetime.
        String localDistance = UtilDistance.updateDistance(item.getId());
        String distance = UtilDistance.formatDistance(localDistance);
        String time = UtilTime.getTimeRange(item.getUpdatetime());
        // For type 0, a time range containing 天, 月 or 年 (day, month, year) replaces the distance
        // with 附近 and hides the time icon. Otherwise the formatted distance is shown, and the icon
        // shows only when the time text is non-empty.
        if (item.getType() == 0) {
            if (time.contains("天")) {
                tv_distance.setText("附近");
                tv_time.setVisibility(View.GONE);
            } else if (time.contains("月")) {
                tv_distance.setText("附近");
                tv_time.setVisibility(View.GONE);
            } else if (time.contains("年")) {
                tv_distance.setText("附近");
                tv_time.setVisibility(View.GONE);
            } else {
                if (UtilString.isEmpty(time)) {
                    tv_distance.setText(distance);
                    tv_time.setVisibility(View.GONE);
                } else {
                    tv_distance.setText(distance);
                    tv_time.setVisibility(View.VISIBLE);
                }
            }
        } else {//在国家
            // Any other type shows the login user's Cname instead of a distance, and the time icon
            // is shown whether or not the time text is empty.
            tv_distance.setText(mActivity.getLoginUser().getCname());
            if (UtilString.isEmpty(time)) {
                tv_time.setVisibility(View.VISIBLE);
            } else {
                tv_time.setVisibility(View.VISIBLE);
            }
        }


    }
}
