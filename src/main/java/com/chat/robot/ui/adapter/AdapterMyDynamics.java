/*
 * Fills one list row per dynamics post: a header, the post text, an optional location, a month-day
 * stamp, a distance, read, reply and praise counts, and a picture area whose layout depends on how
 * many pictures the post has. One picture goes into a single large view, and two to nine go into a
 * three-row grid. Taps on the bottom strip and on the person area go to an OnDynamicsClickListener
 * with the row position. Taps on any picture open ImgViewPageActivity with every picture URL of
 * the post and the tapped index.
 */
package com.chat.robot.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.robot.R;
import com.chat.robot.model.MyDynamics;
import com.chat.robot.ui.activity.ImgViewPageActivity;
import com.chat.robot.ui.listener.OnDynamicsClickListener;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilDistance;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilString;
import com.beldetec.common.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds rows of the current user's own dynamics. The header (avatar, nickname, age, sex) always
 * comes from the logged-in user via getLoginUser, never from the item, so every row shows the same
 * person.
 */
public class AdapterMyDynamics extends AdapterBase<MyDynamics.DynamicsBean> {
    /**
     * Receives reply and person taps. The row click handlers call it without a null check, so
     * setOnClickListener must run before the user can tap a row's bottom strip or person area.
     */
    private OnDynamicsClickListener listener;

    /**
     * Replaces the listener for every row, including rows already bound, because the handlers read
     * this field when tapped rather than when bound.
     */
    public void setOnClickListener(OnDynamicsClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the activity, the backing list and the row layout ID straight to AdapterBase. The
     * activity later supplies the login user, the Glide context and the context for starting the
     * picture viewer.
     */
    public AdapterMyDynamics(BaseActivity mActivity, List<MyDynamics.DynamicsBean> mList, int itemLayoutId) {
        super(mActivity, mList, itemLayoutId);
    }

    /**
     * Called for each row being shown, possibly on a holder that showed another post before, so
     * every view whose state differs between posts is set on each branch. The header, text and
     * location come first. Then comes the timestamp, which takes characters 5 to 9 of createtime:
     * for a value shaped yyyy-MM-dd HH:mm:ss that is MM-dd, and a createtime shorter than ten
     * characters throws StringIndexOutOfBoundsException. The picture area is laid out last.
     */
    @Override
    public void dealData(ViewHolder holder, MyDynamics.DynamicsBean item, final int position) {
        CircularImage ci_head = (CircularImage) holder.getViewById(R.id.ci_head);
        TextView tv_nickname = (TextView) holder.getViewById(R.id.tv_nickname);
        LinearLayout ll_sex_bg = (LinearLayout) holder.getViewById(R.id.ll_sex_bg);
        ImageView iv_sex = (ImageView) holder.getViewById(R.id.iv_sex);
        TextView tv_age = (TextView) holder.getViewById(R.id.tv_age);
        TextView tv_text = (TextView) holder.getViewById(R.id.tv_text);
        final ImageView iv_img_single = (ImageView) holder.getViewById(R.id.iv_img_single);
        final LinearLayout ll_img_9 = (LinearLayout) holder.getViewById(R.id.ll_img_9);
        LinearLayout ll_1_line_img_9 = (LinearLayout) holder.getViewById(R.id.ll_1_line_img_9);
        ImageView iv_1_9 = (ImageView) holder.getViewById(R.id.iv_1_9);
        ImageView iv_2_9 = (ImageView) holder.getViewById(R.id.iv_2_9);
        ImageView iv_3_9 = (ImageView) holder.getViewById(R.id.iv_3_9);
        LinearLayout ll_2_line_img_9 = (LinearLayout) holder.getViewById(R.id.ll_2_line_img_9);
        ImageView iv_4_9 = (ImageView) holder.getViewById(R.id.iv_4_9);
        ImageView iv_5_9 = (ImageView) holder.getViewById(R.id.iv_5_9);
        ImageView iv_6_9 = (ImageView) holder.getViewById(R.id.iv_6_9);
        LinearLayout ll_3_line_img_9 = (LinearLayout) holder.getViewById(R.id.ll_3_line_img_9);
        ImageView iv_7_9 = (ImageView) holder.getViewById(R.id.iv_7_9);
        ImageView iv_8_9 = (ImageView) holder.getViewById(R.id.iv_8_9);
        ImageView iv_9_9 = (ImageView) holder.getViewById(R.id.iv_9_9);
        LinearLayout ll_dingwei = (LinearLayout) holder.getViewById(R.id.ll_dingwei);
        TextView tv_dingwei = (TextView) holder.getViewById(R.id.tv_dingwei);
        TextView tv_time = (TextView) holder.getViewById(R.id.tv_time);
        TextView tv_distance = (TextView) holder.getViewById(R.id.tv_distance);
        TextView tv_read_num = (TextView) holder.getViewById(R.id.tv_read_num);
        TextView tv_praise = (TextView) holder.getViewById(R.id.tv_praise);
        TextView tv_reply = (TextView) holder.getViewById(R.id.tv_reply);
        ImageView iv_share = (ImageView) holder.getViewById(R.id.iv_share);
        LinearLayout ll_bottom = (LinearLayout) holder.getViewById(R.id.ll_bottom);
        LinearLayout ll_person = (LinearLayout) holder.getViewById(R.id.ll_person);

        // position is the final parameter captured at bind time, so the reply callback gets the
        // index this holder was last bound to. Rebinding sets a new handler with the new index.
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onReplyClick(position);
            }
        });
        // Follows the same capture rule as the bottom strip, reported through onPersonClick.
        ll_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPersonClick(position);
            }
        });
        /**
         * 用户
         */
        UtilGlide.setHead(mActivity, mActivity.getLoginUser().getHeadUrl(), ci_head);
        tv_nickname.setText(mActivity.getLoginUser().getNickname());
        // Appending an empty string makes the age a String, so setText takes it as text and not as
        // an int resource ID.
        tv_age.setText(mActivity.getLoginUser().getAge() + "");
        // Sex 0 picks the male badge and background; any other value falls to the female pair.
        if (mActivity.getLoginUser().getSex() == 0) {
            ll_sex_bg.setBackgroundResource(R.drawable.shape_age_male);
            iv_sex.setImageResource(R.drawable.male);
        } else {
            ll_sex_bg.setBackgroundResource(R.drawable.shape_age_female);
            iv_sex.setImageResource(R.drawable.female);
        }

        /**
         * 文字
         * 图片
         */
        tv_text.setText(item.getText());

        /**
         * 发布时间
         * 定位
         * 距离
         * 信息
         * 阅读数
         * 点赞数
         * 回复数
         */
        // 定位
        if (!UtilString.isEmpty(item.getAddress())) {
            ll_dingwei.setVisibility(View.VISIBLE);
            tv_dingwei.setText(item.getAddress());
        } else {
            // GONE rather than INVISIBLE, so the location row takes no space when the post has no
            // address.
            ll_dingwei.setVisibility(View.GONE);
        }
        //时间
        tv_time.setText(item.getCreatetime().substring(5, 10));
        // 距离
        if (!UtilString.isEmpty(item.getDistance_num())) {
            // A distance of "-1" is hidden just like an empty one; any other value is passed
            // through UtilDistance.formatDistance before display.
            if (item.getDistance_num().equals("-1")) {
                tv_distance.setVisibility(View.GONE);
            } else {
                tv_distance.setVisibility(View.VISIBLE);
                tv_distance.setText(UtilDistance.formatDistance(item.getDistance_num()));
            }
        } else {
            tv_distance.setVisibility(View.GONE);
        }
        // Only the read count gets a text suffix. The reply and praise counts below are shown as
        // bare numbers, each joined with an empty string so setText receives text.
        tv_read_num.setText(item.getNum() + "阅读");
        tv_reply.setText(item.getReply_num() + "");
        tv_praise.setText(item.getParise_num() + "");

        // getListPic must not return null, since its size is read at once to choose the layout.
        final List<MyDynamics.DynamicsBean.ListPicBean> list = item.getListPic();
        // Counts 0 to 9 each set the visibility of every view their shape uses. A count above nine
        // matches no case, so the picture views keep the visibility and images they already had.
        switch (list.size()) {
            // No pictures: both the single view and the grid are removed from the layout.
            case 0:
                iv_img_single.setVisibility(View.GONE);
                ll_img_9.setVisibility(View.GONE);
                break;
            // One picture uses the standalone view, and tapping it opens the viewer at index 0.
            case 1:
                iv_img_single.setVisibility(View.VISIBLE);
                ll_img_9.setVisibility(View.GONE);

                UtilGlide.setImage(mActivity, list.get(0).getPicurl(), iv_img_single);
                click(iv_img_single, list, 0);
                break;
            // Two pictures: only the first grid row is shown, with its third slot hidden, giving
            // slots 1 and 2.
            case 2:
                iv_img_single.setVisibility(View.GONE);
                ll_img_9.setVisibility(View.VISIBLE);

                // Slots 1, 2, 4 and 7 are never hidden on their own; they show or hide with their
                // row, so only slots 3, 5, 6, 8 and 9 get their own visibility calls.
                ll_1_line_img_9.setVisibility(View.VISIBLE);
                ll_2_line_img_9.setVisibility(View.GONE);
                ll_3_line_img_9.setVisibility(View.GONE);
                iv_3_9.setVisibility(View.GONE);
                UtilGlide.setImage(mActivity, list.get(0).getPicurl(), iv_1_9);
                UtilGlide.setImage(mActivity, list.get(1).getPicurl(), iv_2_9);
                click(iv_1_9, list, 0);
                click(iv_2_9, list, 1);
                break;
            // Three pictures: two go in the first row and one in the second, so list index 2 goes
            // to slot 4, the first slot of row two, not to slot 3.
            case 3:
                iv_img_single.setVisibility(View.GONE);
                ll_img_9.setVisibility(View.VISIBLE);

                ll_1_line_img_9.setVisibility(View.VISIBLE);
                ll_2_line_img_9.setVisibility(View.VISIBLE);
                ll_3_line_img_9.setVisibility(View.GONE);
                iv_3_9.setVisibility(View.GONE);
                iv_5_9.setVisibility(View.GONE);
                iv_6_9.setVisibility(View.GONE);
                UtilGlide.setImage(mActivity, list.get(0).getPicurl(), iv_1_9);
                UtilGlide.setImage(mActivity, list.get(1).getPicurl(), iv_2_9);
                UtilGlide.setImage(mActivity, list.get(2).getPicurl(), iv_4_9);
                click(iv_1_9, list, 0);
                click(iv_2_9, list, 1);
                click(iv_4_9, list, 2);
                break;
            // Four pictures form a two-by-two block, with slots 1, 2, 4 and 5 holding indices 0 to
            // 3.
            case 4:
                iv_img_single.setVisibility(View.GONE);
                ll_img_9.setVisibility(View.VISIBLE);

                ll_1_line_img_9.setVisibility(View.VISIBLE);
                ll_2_line_img_9.setVisibility(View.VISIBLE);
                ll_3_line_img_9.setVisibility(View.GONE);
                iv_3_9.setVisibility(View.GONE);
                iv_5_9.setVisibility(View.VISIBLE);
                iv_6_9.setVisibility(View.GONE);
                UtilGlide.setImage(mActivity, list.get(0).getPicurl(), iv_1_9);
                UtilGlide.setImage(mActivity, list.get(1).getPicurl(), iv_2_9);
                UtilGlide.setImage(mActivity, list.get(2).getPicurl(), iv_4_9);
                UtilGlide.setImage(mActivity, list.get(3).getPicurl(), iv_5_9);
                click(iv_1_9, list, 0);
                click(iv_2_9, list, 1);
                click(iv_4_9, list, 2);
                click(iv_5_9, list, 3);
                break;
            // Five pictures: a full first row holds indices 0 to 2, and the second row holds
            // indices 3 and 4 in slots 4 and 5, with slot 6 hidden.
            case 5:
                iv_img_single.setVisibility(View.GONE);
                ll_img_9.setVisibility(View.VISIBLE);

                ll_1_line_img_9.setVisibility(View.VISIBLE);
                ll_2_line_img_9.setVisibility(View.VISIBLE);
                ll_3_line_img_9.setVisibility(View.GONE);
                iv_3_9.setVisibility(View.VISIBLE);
                iv_5_9.setVisibility(View.VISIBLE);
                iv_6_9.setVisibility(View.GONE);
                UtilGlide.setImage(mActivity, list.get(0).getPicurl(), iv_1_9);
                UtilGlide.setImage(mActivity, list.get(1).getPicurl(), iv_2_9);
                UtilGlide.setImage(mActivity, list.get(2).getPicurl(), iv_3_9);
                UtilGlide.setImage(mActivity, list.get(3).getPicurl(), iv_4_9);
                UtilGlide.setImage(mActivity, list.get(4).getPicurl(), iv_5_9);
                click(iv_1_9, list, 0);
                click(iv_2_9, list, 1);
                click(iv_3_9, list, 2);
                click(iv_4_9, list, 3);
                click(iv_5_9, list, 4);
                break;
            // Six pictures fill the first two rows in order, with index n in slot n+1.
            case 6:
                iv_img_single.setVisibility(View.GONE);
                ll_img_9.setVisibility(View.VISIBLE);

                ll_1_line_img_9.setVisibility(View.VISIBLE);
                ll_2_line_img_9.setVisibility(View.VISIBLE);
                ll_3_line_img_9.setVisibility(View.GONE);
                iv_3_9.setVisibility(View.VISIBLE);
                iv_5_9.setVisibility(View.VISIBLE);
                iv_6_9.setVisibility(View.VISIBLE);
                UtilGlide.setImage(mActivity, list.get(0).getPicurl(), iv_1_9);
                UtilGlide.setImage(mActivity, list.get(1).getPicurl(), iv_2_9);
                UtilGlide.setImage(mActivity, list.get(2).getPicurl(), iv_3_9);
                UtilGlide.setImage(mActivity, list.get(3).getPicurl(), iv_4_9);
                UtilGlide.setImage(mActivity, list.get(4).getPicurl(), iv_5_9);
                UtilGlide.setImage(mActivity, list.get(5).getPicurl(), iv_6_9);
                click(iv_1_9, list, 0);
                click(iv_2_9, list, 1);
                click(iv_3_9, list, 2);
                click(iv_4_9, list, 3);
                click(iv_5_9, list, 4);
                click(iv_6_9, list, 5);
                break;
            // Seven pictures: two full rows plus slot 7 alone in row three, with slots 8 and 9
            // hidden.
            case 7:
                iv_img_single.setVisibility(View.GONE);
                ll_img_9.setVisibility(View.VISIBLE);

                ll_1_line_img_9.setVisibility(View.VISIBLE);
                ll_2_line_img_9.setVisibility(View.VISIBLE);
                ll_3_line_img_9.setVisibility(View.VISIBLE);
                iv_3_9.setVisibility(View.VISIBLE);
                iv_5_9.setVisibility(View.VISIBLE);
                iv_6_9.setVisibility(View.VISIBLE);
                iv_8_9.setVisibility(View.GONE);
                iv_9_9.setVisibility(View.GONE);
                UtilGlide.setImage(mActivity, list.get(0).getPicurl(), iv_1_9);
                UtilGlide.setImage(mActivity, list.get(1).getPicurl(), iv_2_9);
                UtilGlide.setImage(mActivity, list.get(2).getPicurl(), iv_3_9);
                UtilGlide.setImage(mActivity, list.get(3).getPicurl(), iv_4_9);
                UtilGlide.setImage(mActivity, list.get(4).getPicurl(), iv_5_9);
                UtilGlide.setImage(mActivity, list.get(5).getPicurl(), iv_6_9);
                UtilGlide.setImage(mActivity, list.get(6).getPicurl(), iv_7_9);
                click(iv_1_9, list, 0);
                click(iv_2_9, list, 1);
                click(iv_3_9, list, 2);
                click(iv_4_9, list, 3);
                click(iv_5_9, list, 4);
                click(iv_6_9, list, 5);
                click(iv_7_9, list, 6);
                break;
            // Eight pictures: every slot but slot 9 is shown.
            case 8:
                iv_img_single.setVisibility(View.GONE);
                ll_img_9.setVisibility(View.VISIBLE);

                ll_1_line_img_9.setVisibility(View.VISIBLE);
                ll_2_line_img_9.setVisibility(View.VISIBLE);
                ll_3_line_img_9.setVisibility(View.VISIBLE);
                iv_3_9.setVisibility(View.VISIBLE);
                iv_5_9.setVisibility(View.VISIBLE);
                iv_6_9.setVisibility(View.VISIBLE);
                iv_8_9.setVisibility(View.VISIBLE);
                iv_9_9.setVisibility(View.GONE);
                UtilGlide.setImage(mActivity, list.get(0).getPicurl(), iv_1_9);
                UtilGlide.setImage(mActivity, list.get(1).getPicurl(), iv_2_9);
                UtilGlide.setImage(mActivity, list.get(2).getPicurl(), iv_3_9);
                UtilGlide.setImage(mActivity, list.get(3).getPicurl(), iv_4_9);
                UtilGlide.setImage(mActivity, list.get(4).getPicurl(), iv_5_9);
                UtilGlide.setImage(mActivity, list.get(5).getPicurl(), iv_6_9);
                UtilGlide.setImage(mActivity, list.get(6).getPicurl(), iv_7_9);
                UtilGlide.setImage(mActivity, list.get(7).getPicurl(), iv_8_9);
                click(iv_1_9, list, 0);
                click(iv_2_9, list, 1);
                click(iv_3_9, list, 2);
                click(iv_4_9, list, 3);
                click(iv_5_9, list, 4);
                click(iv_6_9, list, 5);
                click(iv_7_9, list, 6);
                click(iv_8_9, list, 7);
                break;
            // Nine pictures fill all three rows, with index n in slot n+1.
            case 9:
                iv_img_single.setVisibility(View.GONE);
                ll_img_9.setVisibility(View.VISIBLE);

                ll_1_line_img_9.setVisibility(View.VISIBLE);
                ll_2_line_img_9.setVisibility(View.VISIBLE);
                ll_3_line_img_9.setVisibility(View.VISIBLE);
                // Slots that fewer pictures hide on this same holder are made visible again.
                iv_3_9.setVisibility(View.VISIBLE);
                iv_5_9.setVisibility(View.VISIBLE);
                iv_6_9.setVisibility(View.VISIBLE);
                iv_8_9.setVisibility(View.VISIBLE);
                iv_9_9.setVisibility(View.VISIBLE);
                UtilGlide.setImage(mActivity, list.get(0).getPicurl(), iv_1_9);
                UtilGlide.setImage(mActivity, list.get(1).getPicurl(), iv_2_9);
                UtilGlide.setImage(mActivity, list.get(2).getPicurl(), iv_3_9);
                UtilGlide.setImage(mActivity, list.get(3).getPicurl(), iv_4_9);
                UtilGlide.setImage(mActivity, list.get(4).getPicurl(), iv_5_9);
                UtilGlide.setImage(mActivity, list.get(5).getPicurl(), iv_6_9);
                UtilGlide.setImage(mActivity, list.get(6).getPicurl(), iv_7_9);
                UtilGlide.setImage(mActivity, list.get(7).getPicurl(), iv_8_9);
                UtilGlide.setImage(mActivity, list.get(8).getPicurl(), iv_9_9);

                click(iv_1_9, list, 0);
                click(iv_2_9, list, 1);
                click(iv_3_9, list, 2);
                click(iv_4_9, list, 3);
                click(iv_5_9, list, 4);
                click(iv_6_9, list, 5);
                click(iv_7_9, list, 6);
                click(iv_8_9, list, 7);
                click(iv_9_9, list, 8);
                break;
        }
    }

    /**
     * Binds one picture view so a tap opens ImgViewPageActivity at the given index. The first
     * parameter is whichever slot is being bound, not only slot 1. Each call replaces the view's
     * previous click handler, so a recycled slot opens the current post's pictures.
     */
    private void click(View iv_1_9, final List<MyDynamics.DynamicsBean.ListPicBean> data, final int position) {
        iv_1_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL list is built at tap time from the captured list, in list order, so the
                // viewer's index matches the tapped picture. For example, tapping slot 4 in a
                // three-picture post passes position 2 and a three-URL list.
                ArrayList<String> imgList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    MyDynamics.DynamicsBean.ListPicBean bean = data.get(i);
                    imgList.add(bean.getPicurl());
                }
                Intent intent = new Intent(mActivity, ImgViewPageActivity.class);
                // The start index goes under the key "position" and the URLs under "data", as an
                // ArrayList of strings.
                intent.putExtra("position", position);
                intent.putExtra("data", imgList);
                mActivity.startActivity(intent);
            }
        });
    }
}
