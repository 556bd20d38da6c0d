/*
 * Fills a reply row from a DynamicsReply with the avatar, the nickname, an age badge coloured by
 * sex, the reply text with mentioned names tinted blue, a short date and an optional distance. The
 * text goes through Html.fromHtml, so the font tags inserted here and any markup already in the
 * reply are interpreted rather than shown literally.
 */
package com.chat.robot.ui.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.DynamicsReply;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilDistance;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilList;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.view.CircularImage;

import java.util.List;

public class AdapterDynamicsReply extends AdapterBase<DynamicsReply> {

    public AdapterDynamicsReply(BaseActivity mActivity, List<DynamicsReply> mList, int res) {
        super(mActivity, mList, res);
    }

    @Override
    public void dealData(ViewHolder holder, DynamicsReply dynamicsReply, int position) {
        CircularImage ci_head = (CircularImage) holder.getViewById(R.id.ci_head);
        TextView tv_nickname = (TextView) holder.getViewById(R.id.tv_nickname);
        LinearLayout ll_sex_bg = (LinearLayout) holder.getViewById(R.id.ll_sex_bg);
        ImageView iv_sex = (ImageView) holder.getViewById(R.id.iv_sex);
        TextView tv_age = (TextView) holder.getViewById(R.id.tv_age);
        TextView tv_text = (TextView) holder.getViewById(R.id.tv_text);
        TextView tv_time = (TextView) holder.getViewById(R.id.tv_time);
        TextView tv_coordinate = (TextView) holder.getViewById(R.id.tv_coordinate);
        UtilGlide.setHead(mActivity, dynamicsReply.getHead_url(), ci_head);
        tv_nickname.setText(dynamicsReply.getNickname());
        tv_age.setText("" + dynamicsReply.getAge());
        // A sex of 0 gets the male badge and icon. Every other value gets the female styling.
        if (dynamicsReply.getSex() == 0) {
            ll_sex_bg.setBackgroundResource(R.drawable.shape_age_male);
            iv_sex.setImageResource(R.drawable.male);
        } else {
            ll_sex_bg.setBackgroundResource(R.drawable.shape_age_female);
            iv_sex.setImageResource(R.drawable.female);
        }
        String nicknames = dynamicsReply.getText();
        List<DynamicsReply.AtuserListEntity> list = dynamicsReply.getAtuserList();
        if (!UtilList.isEmpty(list)) {
            for (DynamicsReply.AtuserListEntity bean : list) {
                // String.replace wraps every occurrence of each mention's text, not only the
                // first. The mentions are applied in list order to the already-rewritten string.
                nicknames = nicknames.replace(bean.getText(), "<font color='#0000FE'>" + bean.getText() + "</font>");
            }
        }
        tv_text.setText(Html.fromHtml(nicknames));
        // This keeps characters 5 to 9, which is the month-day part for a timestamp laid out as
        // yyyy-MM-dd HH:mm. Any createtime shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        tv_time.setText(dynamicsReply.getCreatetime().substring(5, 10));
        // The distance label is hidden when the value is empty or the marker "-1". Otherwise
        // UtilDistance formats the raw string for display.
        if (!UtilString.isEmpty(dynamicsReply.getDistance_num()) ) {
            if(dynamicsReply.getDistance_num().equals("-1")){
                tv_coordinate.setVisibility(View.GONE);
            }else {
                tv_coordinate.setVisibility(View.VISIBLE);
                tv_coordinate.setText(UtilDistance.formatDistance(dynamicsReply.getDistance_num()));
            }
        } else {
            tv_coordinate.setVisibility(View.GONE);
        }
    }
}
