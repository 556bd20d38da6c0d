/*
 * Binds a list of Radar2Hello chat messages into a RecyclerView. Messages whose isSelf flag is 1
 * go on the right with the logged-in user's avatar; all others go on the left with the sender's
 * avatar. getItemViewType picks the side, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder shows one of four content views (text, picture, audio or location)
 * by message type and hides the others. Text passes through parseMessage, which swaps bracketed
 * emoji tokens for inline images. Taps on avatars and content views go to the listener given to
 * setOnChatClickListener, with the row position.
 */
package com.chat.robot.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.robot.R;
import com.chat.robot.model.Radar2Hello;
import com.chat.robot.ui.view.jump.JumpingBeans;
import com.chen.im.listener.OnChatClickListener;
import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.LogUtils;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.view.CircularImage;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterHello2 extends RecyclerView.Adapter {
    private BaseActivity mActivity;
    /**
     * The list read by getItemCount, getItemViewType and onBindViewHolder; the setters below
     * replace this reference rather than copy the list.
     */
    private List<Radar2Hello> mList;
    /**
     * Read inside each click handler, so it is looked up when the tap happens, not when the row is
     * bound.
     */
    private OnChatClickListener listener;

    public AdapterHello2(BaseActivity mActivity, List<Radar2Hello> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
    }

    /**
     * Swaps in a new list and redraws every row, which suits added, removed or reordered messages.
     */
    public void setList(List<Radar2Hello> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list but refreshes only the row at position, so it suits a change confined to
     * one item, such as its isPlay flag flipping.
     */
    public void setListPosition(List<Radar2Hello> mList, int position) {
        this.mList = mList;
        notifyItemChanged(position);
    }

    /**
     * View-type codes; onCreateViewHolder maps ITEM_MYSELF to the right-hand layout and any other
     * code to the left-hand one.
     */
    private static final int ITEM_MYSELF = 1;
    private static final int ITEM_OTHER = 2;
    private static final int ITEM_SYSTEM = 3;
    private static final int ITEM_DYNAMICS = 4;
    private static final int ITEM_QUESTION = 5;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than ITEM_MYSELF gets the left layout, so the cast to
        // ChatViewHolderLeft in onBindViewHolder matches every non-self row.
        if (viewType == ITEM_MYSELF) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_chat_right2, parent, false);
            return new ChatViewHolderRight(view);
        } else {
            View view2 = LayoutInflater.from(mActivity).inflate(R.layout.item_chat_left2, parent, false);
            return new ChatViewHolderLeft(view2);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // isSelf 1 marks the user's own message; 0 or any other value is treated as coming from
        // the other party.
        if (mList.get(position).getIsSelf() == 1) {
            return ITEM_MYSELF;
        } else {
            return ITEM_OTHER;
        }
    }

    public void setOnChatClickListener(OnChatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holders are recycled and keep the visibility and click handlers of the row they showed
     * before, so each type branch sets all four content views' visibility and registers its
     * handlers again. The position the handlers pass on is the one captured at bind time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Radar2Hello radar2Hello = mList.get(position);
        // Re-derives the view type so the cast below matches the holder built in
        // onCreateViewHolder.
        if (getItemViewType(position) == ITEM_MYSELF) {
            ChatViewHolderRight chatViewHolderRight = (ChatViewHolderRight) holder;
            // The right side shows the logged-in user's avatar from the activity, not the headUrl
            // stored on the message.
            UtilGlide.setHead(mActivity, mActivity.getLoginUser().getHeadUrl(), chatViewHolderRight.ciHeadRight);
            chatViewHolderRight.ciHeadRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightHeadListener(position);
                }
            });
            // The time label is hidden on every bound row, on both sides.
            chatViewHolderRight.tvTimeRight.setVisibility(View.GONE);
            // types 1, 13 and 14 are shown as text
            if (radar2Hello.getType() == 1 || radar2Hello.getType() == 13 || radar2Hello.getType() == 14) {
                chatViewHolderRight.tvTextRight.setVisibility(View.VISIBLE);
                chatViewHolderRight.llAddressRight.setVisibility(View.GONE);
                chatViewHolderRight.ivImgRight.setVisibility(View.GONE);
                chatViewHolderRight.llAudioRight.setVisibility(View.GONE);
                // Emoji tokens are replaced before the animation below is set up. Image spans keep
                // the token's characters, so [emoji_5] still counts as 9 characters in the jump
                // range.
                parseMessage(radar2Hello.getText(), chatViewHolderRight.tvTextRight);
                // isani 1 starts a wave animation over the whole text, from index 0 to its full
                // length.
                if (radar2Hello.getIsani() == 1) {
                    //添加文本动画
                    JumpingBeans.with(chatViewHolderRight.tvTextRight)
                            .makeTextJump(0, chatViewHolderRight.tvTextRight.getText().toString().length())
                            .setIsWave(true)
                            .setLoopDuration(1500)// ms
                            .build();
                }
            } else if (radar2Hello.getType() == 2) {
                chatViewHolderRight.ivImgRight.setVisibility(View.VISIBLE);
                UtilGlide.setImage(mActivity, radar2Hello.getPicurl(), chatViewHolderRight.ivImgRight);
                chatViewHolderRight.llAddressRight.setVisibility(View.GONE);
                chatViewHolderRight.llAudioRight.setVisibility(View.GONE);
                chatViewHolderRight.tvTextRight.setVisibility(View.GONE);
                chatViewHolderRight.ivImgRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPicListener(position);
                    }
                });
            } else if (radar2Hello.getType() == 3) {
                chatViewHolderRight.llAudioRight.setVisibility(View.VISIBLE);
                chatViewHolderRight.ivImgRight.setVisibility(View.GONE);
                chatViewHolderRight.llAddressRight.setVisibility(View.GONE);
                chatViewHolderRight.tvTextRight.setVisibility(View.GONE);
                // The duration gets a trailing apostrophe, so 12 is shown as 12'.
                chatViewHolderRight.tvTextAudioRight.setText(radar2Hello.getDuring() + "'");
                // The cast requires the audio icon's drawable to be an AnimationDrawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) chatViewHolderRight.ivIconAudioRight.getDrawable();
                // When isPlay is 0, the animation stops and rewinds to frame 0, so a reused row
                // never shows a frame from mid-cycle. Otherwise start is called only if the
                // animation is not already running, so rebinding a playing row does not restart
                // it.
                if (radar2Hello.getIsPlay() == 0) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                } else {
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                chatViewHolderRight.llAudioRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAudioListener(position);
                    }
                });
            } else if (radar2Hello.getType() == 4) {
                chatViewHolderRight.llAddressRight.setVisibility(View.VISIBLE);
                chatViewHolderRight.ivImgRight.setVisibility(View.GONE);
                chatViewHolderRight.llAudioRight.setVisibility(View.GONE);
                chatViewHolderRight.tvTextRight.setVisibility(View.GONE);
                chatViewHolderRight.tvTitleAddressRight.setText(radar2Hello.getAddressname());
                chatViewHolderRight.tvDescAddressRight.setText(radar2Hello.getAddress());
                // Builds a static map image URL centred on longitude then latitude, with a marker
                // on the same point; longitude 116.4 and latitude 39.9 give location=116.4,39.9.
                String img = "http://restapi.amap.com/v3/staticmap?location=" + radar2Hello.getLongitude() + ","
                        + radar2Hello.getLatitude() + "&zoom=17&size=160*120&markers=mid,0xffff00,:" + radar2Hello.getLongitude() + "," + radar2Hello.getLatitude() + "&scale=2";
                // The URL is logged before the key parameter is appended, so the logged text holds
                // no key.
                LogUtils.e("高德地图 静态图片======>" + img);
                img = img + "&key=YOUR_AMAP_KEY";
                // The right side loads the map with rounded corners, while the left side uses
                // plain UtilGlide.setImage.
                UtilGlide.setRoundCornerImage(mActivity, img, chatViewHolderRight.mapAddressRight);
                chatViewHolderRight.llAddressRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAddressListener(position);
                    }
                });
            }
        } else {
            ChatViewHolderLeft chatViewHolderLeft = (ChatViewHolderLeft) holder;

            // Left rows take the avatar URL from the message itself.
            UtilGlide.setHead(mActivity, radar2Hello.getHeadUrl(), chatViewHolderLeft.ciHeadLeft);
            chatViewHolderLeft.ciHeadLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeftHeadListener(position);
                }
            });

            chatViewHolderLeft.tvTimeLeft.setVisibility(View.GONE);

            // types 1, 13 and 14 are shown as text
            if (radar2Hello.getType() == 1 || radar2Hello.getType() == 13 || radar2Hello.getType() == 14) {
                chatViewHolderLeft.tvTextLeft.setVisibility(View.VISIBLE);
                chatViewHolderLeft.llAddressLeft.setVisibility(View.GONE);
                chatViewHolderLeft.ivImgLeft.setVisibility(View.GONE);
                chatViewHolderLeft.llAudioLeft.setVisibility(View.GONE);
                parseMessage(radar2Hello.getText(), chatViewHolderLeft.tvTextLeft);
                if (radar2Hello.getIsani() == 1) {
                    //添加文本动画
                    JumpingBeans.with(chatViewHolderLeft.tvTextLeft)
                            .makeTextJump(0, chatViewHolderLeft.tvTextLeft.getText().toString().length())
                            .setIsWave(true)
                            .setLoopDuration(1500)// ms
                            .build();
                }
            } else if (radar2Hello.getType() == 2) {
                chatViewHolderLeft.ivImgLeft.setVisibility(View.VISIBLE);
                UtilGlide.setImage(mActivity, radar2Hello.getPicurl(), chatViewHolderLeft.ivImgLeft);
                chatViewHolderLeft.ivImgLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPicListener(position);
                    }
                });
                chatViewHolderLeft.llAddressLeft.setVisibility(View.GONE);
                chatViewHolderLeft.llAudioLeft.setVisibility(View.GONE);
                chatViewHolderLeft.tvTextLeft.setVisibility(View.GONE);
            } else if (radar2Hello.getType() == 3) {
                chatViewHolderLeft.llAudioLeft.setVisibility(View.VISIBLE);
                chatViewHolderLeft.ivImgLeft.setVisibility(View.GONE);
                chatViewHolderLeft.llAddressLeft.setVisibility(View.GONE);
                chatViewHolderLeft.tvTextLeft.setVisibility(View.GONE);
                chatViewHolderLeft.tvTextAudioLeft.setText(radar2Hello.getDuring() + "'");
                AnimationDrawable animationDrawable = (AnimationDrawable) chatViewHolderLeft.ivIconAudioLeft.getDrawable();
                // isListen 0 shows the ivListen marker and any other value hides it; the else
                // branch is needed because a reused row may still show the marker.
                if (radar2Hello.getIsListen() == 0) {
                    chatViewHolderLeft.ivListen.setVisibility(View.VISIBLE);
                } else {
                    chatViewHolderLeft.ivListen.setVisibility(View.GONE);
                }
                if (radar2Hello.getIsPlay() == 0) {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                } else {
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                chatViewHolderLeft.llAudioLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAudioListener(position);
                    }
                });
            } else if (radar2Hello.getType() == 4) {
                chatViewHolderLeft.llAddressLeft.setVisibility(View.VISIBLE);
                chatViewHolderLeft.ivImgLeft.setVisibility(View.GONE);
                chatViewHolderLeft.llAudioLeft.setVisibility(View.GONE);
                chatViewHolderLeft.tvTextLeft.setVisibility(View.GONE);
                String img = "http://restapi.amap.com/v3/staticmap?location=" + radar2Hello.getLongitude() + ","
                        + radar2Hello.getLatitude() + "&zoom=17&size=160*120&markers=mid,0xffff00,:" + radar2Hello.getLongitude() + "," + radar2Hello.getLatitude() + "&scale=2";
                LogUtils.e("高德地图 静态图片======>" + img);
                img = img + "&key=YOUR_AMAP_KEY";
                UtilGlide.setImage(mActivity, img, chatViewHolderLeft.mapAddressLeft);
                chatViewHolderLeft.tvTitleAddressLeft.setText(radar2Hello.getAddressname());
                chatViewHolderLeft.tvDescAddressLeft.setText(radar2Hello.getAddress());
                chatViewHolderLeft.llAddressLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAddressListener(position);
                    }
                });
            }
        }
    }


    /**
     * The count follows whichever list was last passed to the constructor or a setter.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Same effect as setListPosition: swaps in the list and refreshes one row.
     */
    public void notifyPosition(List<Radar2Hello> mList, int position) {
        this.mList = mList;
        notifyItemChanged(position);
    }

    /***
     * @param str      要解析的字符串
     * @param textview 对应的textview
     */
    private void parseMessage(String str, TextView textview) {
        // The builder starts from the raw text, so any bracket token that fails the checks below
        // stays as plain text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // Matches the shortest non-whitespace run between [ and ], so [emoji_3][emoji_4] gives two
        // matches and [a b] gives none.
        Pattern p = Pattern.compile("\\[(\\S+?)\\]");
        Matcher matcher = p.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String indexStr = matcher.group();//得到的是[emoji_0]
            // For [emoji_5], the inner text emoji_5 splits into emoji and 5, while [emoji_5_x]
            // splits into three parts and fails the length check.
            String[] strs = indexStr.substring(1, indexStr.length() - 1).split("_");//去除[]，对字符串进行分割

            // A suffix that is no number of up to three digits, such as [emoji_x], stays text.
            if (strs[0].equals("emoji") && strs.length == 2 && strs[1].matches("\\d{1,3}")) {//判断是否是我们定义的标志字符串
                Integer index = Integer.valueOf(strs[1]);//将字符串转为int
                // Only 1 through 117 become images, so [emoji_0] and [emoji_118] stay text. The
                // resource name is rebuilt from the parsed number, so [emoji_007] looks up
                // emoji_7.
                if (index > 0 && index < 118) {//判断是否在规定的范围内
                    int resId = mActivity.getResources().getIdentifier(strs[0] + "_" + index, "drawable",
                            mActivity.getPackageName());//得到Drawable的Id
                    Drawable drawable = mActivity.getResources().getDrawable(resId);//获取对应的Drawable
                    // Each emoji is sized 35 dp square, which is 70 by 70 pixels at a density of
                    // 2.0.
                    int w = (int) (mActivity.getResources().getDisplayMetrics().density * 35);
                    drawable.setBounds(0, 0, w, w);//设置宽高
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the token out
                    // of the image span.
                    ssb.setSpan(new ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // BufferType.SPANNABLE keeps the shown text spannable, so spans can still be added to it
        // after setText.
        textview.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Holds the left-hand row's views, looked up once when the view is inflated so that binding
     * does not search the view tree again.
     */
    static class ChatViewHolderLeft extends RecyclerView.ViewHolder {
        public TextView tvTimeLeft;
        public LinearLayout llTextLeft;
        public CircularImage ciHeadLeft;
        public TextView tvTextLeft;
        public LinearLayout llAudioLeft;
        public TextView tvTextAudioLeft;
        public ImageView ivIconAudioLeft;
        public LinearLayout llAddressLeft;
        public ImageView mapAddressLeft;
        public TextView tvTitleAddressLeft;
        public TextView tvDescAddressLeft;
        public ImageView ivImgLeft;
        public ImageView ivStateLeft;
        public ImageView ivListen;

        public ChatViewHolderLeft(@NonNull View itemView) {
            super(itemView);
            tvTimeLeft = itemView.findViewById(R.id.tv_time_left);
            llTextLeft = itemView.findViewById(R.id.ll_text_left);
            ciHeadLeft = itemView.findViewById(R.id.ci_head_left);
            tvTextLeft = itemView.findViewById(R.id.tv_text_left);
            llAudioLeft = itemView.findViewById(R.id.ll_audio_left);
            ivIconAudioLeft = itemView.findViewById(R.id.iv_icon_audio_left);
            tvTextAudioLeft = itemView.findViewById(R.id.tv_text_audio_left);
            llAddressLeft = itemView.findViewById(R.id.ll_address_left);
            mapAddressLeft = itemView.findViewById(R.id.map_address_left);
            tvTitleAddressLeft = itemView.findViewById(R.id.tv_title_address_left);
            tvDescAddressLeft = itemView.findViewById(R.id.tv_desc_address_left);
            ivImgLeft = itemView.findViewById(R.id.iv_img_left);
            ivStateLeft = itemView.findViewById(R.id.iv_state_left);
            ivListen = itemView.findViewById(R.id.iv_listen);
        }
    }

    /**
     * Holds the right-hand row's views; unlike the left holder, it has no ivListen view.
     */
    static class ChatViewHolderRight extends RecyclerView.ViewHolder {
        public TextView tvTimeRight;
        public ImageView ivStateRight;
        public TextView tvTextRight;
        public LinearLayout llAudioRight;
        public TextView tvTextAudioRight;
        public ImageView ivIconAudioRight;
        public LinearLayout llAddressRight;
        public ImageView mapAddressRight;
        public TextView tvTitleAddressRight;
        public TextView tvDescAddressRight;
        public ImageView ivImgRight;
        public CircularImage ciHeadRight;

        public ChatViewHolderRight(@NonNull View itemView) {
            super(itemView);
            tvTimeRight = itemView.findViewById(R.id.tv_time_right);
            ivStateRight = itemView.findViewById(R.id.iv_state_right);
            tvTextRight = itemView.findViewById(R.id.tv_text_right);
            llAudioRight = itemView.findViewById(R.id.ll_audio_right);
            tvTextAudioRight = itemView.findViewById(R.id.tv_text_audio_right);
            ivIconAudioRight = itemView.findViewById(R.id.iv_icon_audio_right);
            llAddressRight = itemView.findViewById(R.id.ll_address_right);
            mapAddressRight = itemView.findViewById(R.id.map_address_right);
            tvTitleAddressRight = itemView.findViewById(R.id.tv_title_address_right);
            tvDescAddressRight = itemView.findViewById(R.id.tv_desc_address_right);
            ivImgRight = itemView.findViewById(R.id.iv_img_right);
            ciHeadRight = itemView.findViewById(R.id.ci_head_right);
        }
    }
}
