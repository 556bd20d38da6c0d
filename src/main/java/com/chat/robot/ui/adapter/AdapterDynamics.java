/*
 * Binds posts of a feed to row views. dealData receives a holder, the post and its position. It
 * sets the author, text, place, time, distance and counters from the post, builds the picture grid
 * through showPictures, and wires the row's buttons to the OnDynamicsClickListener given by
 * setOnClickListener. A tap on a picture starts ImgViewPageActivity with every picture URL of that
 * post and the tapped index. The button handlers call the listener directly, so it must be set
 * before a row can be tapped.
 */
package com.chat.robot.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilDistance;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilPx;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.view.CircularImage;
import com.chat.robot.R;
import com.chat.robot.model.Dynamics;
import com.chat.robot.ui.activity.ImgViewPageActivity;
import com.chat.robot.ui.listener.OnDynamicsClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of the feed: its author, text, pictures (three a row; a tap opens the picture set), place, time and
 * distance, reads, praises (marked when mine) and replies, with the buttons of OnDynamicsClickListener.
 */
public class AdapterDynamics extends AdapterBase<Dynamics> {
    /**
     * Pictures are laid out in rows of this many, so the fourth picture starts a new row.
     */
    private static final int PICS_PER_ROW = 3;
    private OnDynamicsClickListener listener;

    public AdapterDynamics(BaseActivity mActivity, List<Dynamics> mList, int id) {
        super(mActivity, mList, id);
    }

    public void setOnClickListener(OnDynamicsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dealData(ViewHolder holder, Dynamics item, final int position) {
        CircularImage ciHead = (CircularImage) holder.getViewById(R.id.ci_head);
        TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
        LinearLayout llSexBg = (LinearLayout) holder.getViewById(R.id.ll_sex_bg);
        ImageView ivSex = (ImageView) holder.getViewById(R.id.iv_sex);
        TextView tvAge = (TextView) holder.getViewById(R.id.tv_age);
        TextView tvText = (TextView) holder.getViewById(R.id.tv_text);
        LinearLayout llPics = (LinearLayout) holder.getViewById(R.id.ll_pics);
        TextView tvDingwei = (TextView) holder.getViewById(R.id.tv_dingwei);
        TextView tvTime = (TextView) holder.getViewById(R.id.tv_time);
        TextView tvDistance = (TextView) holder.getViewById(R.id.tv_distance);
        TextView tvReadNum = (TextView) holder.getViewById(R.id.tv_read_num);
        TextView tvPraise = (TextView) holder.getViewById(R.id.tv_praise);
        TextView tvReply = (TextView) holder.getViewById(R.id.tv_reply);

        UtilGlide.setHead(mActivity, item.getHead_url(), ciHead);
        tvNickname.setText(item.getNickname());
        tvAge.setText(item.getAge() + "");
        // A sex of 0 picks the male badge and icon; every other value picks the female ones.
        llSexBg.setBackgroundResource(item.getSex() == 0 ? R.drawable.shape_age_male : R.drawable.shape_age_female);
        ivSex.setImageResource(item.getSex() == 0 ? R.drawable.male : R.drawable.female);
        tvText.setText(item.getText());
        showPictures(llPics, item.getListPic());
        tvDingwei.setVisibility(UtilString.isEmpty(item.getAddress()) ? View.GONE : View.VISIBLE);
        tvDingwei.setText(item.getAddress());
        // Shows the five characters from index 5 through 9 of the creation time; a null time shows
        // an empty text.
        tvTime.setText(item.getCreatetime() == null ? "" : item.getCreatetime().substring(5, 10));
        // An empty distance or the value "-1" means no distance is known, so the label is hidden
        // rather than formatted.
        boolean noDistance = UtilString.isEmpty(item.getDistance_num()) || "-1".equals(item.getDistance_num());
        tvDistance.setVisibility(noDistance ? View.GONE : View.VISIBLE);
        if (!noDistance) {
            tvDistance.setText(UtilDistance.formatDistance(item.getDistance_num()));
        }
        tvReadNum.setText(item.getNum() + "阅读");
        tvReply.setText(item.getReply_num() + "");
        tvPraise.setText(item.getParise_num() + "");
        // Only an ispraise of 1 gives the selected icon; the icon sits to the left of the count.
        tvPraise.setCompoundDrawablesWithIntrinsicBounds(
                item.getIspraise() == 1 ? R.drawable.icon_praise_sel : R.drawable.icon_praise_nor, 0, 0, 0);

        // Each handler reports the position captured when the row was bound, not the post itself.
        tvPraise.setOnClickListener(v -> listener.onPraiseClick(position));
        holder.getViewById(R.id.iv_share).setOnClickListener(v -> listener.onShareClick(position));
        holder.getViewById(R.id.tv_report).setOnClickListener(v -> listener.onReportClick(position));
        holder.getViewById(R.id.ll_bottom).setOnClickListener(v -> listener.onReplyClick(position));
        holder.getViewById(R.id.ll_person).setOnClickListener(v -> listener.onPersonClick(position));
    }

    private void showPictures(LinearLayout llPics, List<Dynamics.ListPicBean> pics) {
        // Clearing first keeps pictures from an earlier bind of the same layout from piling up.
        llPics.removeAllViews();
        // The grid is hidden for a null or empty list; an empty list then adds no rows.
        llPics.setVisibility(pics == null || pics.isEmpty() ? View.GONE : View.VISIBLE);
        if (pics == null) {
            return;
        }
        // The URLs are gathered once, so every picture's click hands the same list to the viewer.
        ArrayList<String> urls = new ArrayList<>();
        for (Dynamics.ListPicBean pic : pics) {
            urls.add(pic.getPicurl());
        }
        // Each picture is a square of 96 dp, converted to pixels for the layout params.
        int size = UtilPx.dip2px(mActivity, 96);
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // Index 0 always starts a row, so row is never null when a picture is added. With five
            // pictures, rows start at 0 and 3 and hold three and two.
            if (i % PICS_PER_ROW == 0) {
                row = new LinearLayout(mActivity);
                llPics.addView(row);
            }
            ImageView image = new ImageView(mActivity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(2, 2, 2, 2);
            row.addView(image, new LinearLayout.LayoutParams(size, size));
            UtilGlide.setImage(mActivity, urls.get(i), image);
            // A final copy of the loop index, so each click opens the viewer at its own picture.
            final int index = i;
            image.setOnClickListener(v -> {
                Intent intent = new Intent(mActivity, ImgViewPageActivity.class);
                intent.putExtra("position", index);
                intent.putExtra("data", urls);
                mActivity.startActivity(intent);
            });
        }
    }
}
