/*
 * Renders a conversation list where every row is an incoming message with the same avatar from
 * headUrl. onBindViewHolder picks one of four sections per row from the item's type: text for
 * types 1, 13 and 14, picture for 2, audio for 3 and location for 4. Taps on the picture, audio
 * and location sections go to the OnChatClickListener with the row position. Text passes through
 * parseMessage, which replaces bracketed emoji tokens with inline drawables. The three setList
 * variants each replace the whole list but send a different change notification, so callers pick
 * the one that matches how the list changed.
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

public class AdapterHello extends RecyclerView.Adapter<AdapterHello.HelloViewHolder> {
    private BaseActivity mActivity;
    private List<Radar2Hello> mList;
    private String headUrl;
    private OnChatClickListener listener;

    /**
     * The listener stays unset until setOnChatClickListener is called, so it has to be set before
     * picture, audio or location rows can be tapped.
     */
    public AdapterHello(BaseActivity mActivity, List<Radar2Hello> mList,String url) {
        this.mActivity = mActivity;
        this.mList = mList;
        this.headUrl=url;
    }

    public void setOnChatClickListener(OnChatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list but redraws only the row at position, so it suits an item changed in
     * place, such as its play or listened flag.
     */
    public void setListPosition(List<Radar2Hello> mList, int position) {
        this.mList = mList;
        notifyItemChanged(position);
    }

    public void setList(List<Radar2Hello> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Assumes exactly one item was appended at the end; a list grown from 4 to 5 items notifies an
     * insert at index 4.
     */
    public void setListInsert(List<Radar2Hello> mList) {
        this.mList = mList;
        notifyItemInserted(mList.size() - 1);
    }

    @NonNull
    @Override
    public HelloViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hello, parent, false);
        return new HelloViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HelloViewHolder holder, final int position) {
        Radar2Hello item = mList.get(position);

        // The avatar comes from the adapter-wide headUrl, not from the item, so every row shows
        // the same head.
        UtilGlide.setHead(mActivity, headUrl, holder.ciHeadLeft);
        holder.ciHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Each branch shows its own section and hides the other three, because recycled holders
        // keep the visibility left by whatever row they showed before.
        if (item.getType() == 1) {
            holder.tvTextLeft.setVisibility(View.VISIBLE);
            holder.llAddressLeft.setVisibility(View.GONE);
            holder.ivImgLeft.setVisibility(View.GONE);
            holder.llAudioLeft.setVisibility(View.GONE);

            parseMessage(item.getText(), holder.tvTextLeft);
            if (item.getIsani() == 1) {
                // The jump range is measured after parseMessage set the text, so it spans the
                // whole string including any emoji token characters.
                JumpingBeans.with(holder.tvTextLeft)
                        .makeTextJump(0, holder.tvTextLeft.getText().toString().length())
                        .setIsWave(true)
                        .setLoopDuration(1500)
                        .build();
            }
        } else if (item.getType() == 2) {
            holder.ivImgLeft.setVisibility(View.VISIBLE);
            UtilGlide.setImage(mActivity, item.getPicurl(), holder.ivImgLeft);
            holder.ivImgLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at bind time, and it is what the listener
                    // receives.
                    listener.onPicListener(position);
                }
            });
            holder.llAddressLeft.setVisibility(View.GONE);
            holder.llAudioLeft.setVisibility(View.GONE);
            holder.tvTextLeft.setVisibility(View.GONE);
        } else if (item.getType() == 3) {
            holder.llAudioLeft.setVisibility(View.VISIBLE);
            holder.ivImgLeft.setVisibility(View.GONE);
            holder.llAddressLeft.setVisibility(View.GONE);
            holder.tvTextLeft.setVisibility(View.GONE);

            // The duration value is followed by an apostrophe, so 12 shows as 12'.
            holder.tvTextAudioLeft.setText(item.getDuring() + "'");

            // The audio icon's drawable must be an AnimationDrawable for this cast to hold.
            AnimationDrawable ad = (AnimationDrawable) holder.ivIconAudioLeft.getDrawable();

            // A listened flag of 0 shows the unheard marker.
            if (item.getIsListen() == 0) {
                holder.ivListen.setVisibility(View.VISIBLE);
            } else {
                holder.ivListen.setVisibility(View.GONE);
            }

            if (item.getIsPlay() == 0) {
                // Stopping alone would leave whatever frame was showing, so the drawable is
                // rewound to frame 0 as well; this matters when a recycled holder was animating.
                ad.stop();
                ad.selectDrawable(0);
            } else {
                ad.start();
            }

            holder.llAudioLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAudioListener(position);
                }
            });
        } else if (item.getType() == 4) {
            holder.llAddressLeft.setVisibility(View.VISIBLE);
            holder.ivImgLeft.setVisibility(View.GONE);
            holder.llAudioLeft.setVisibility(View.GONE);
            holder.tvTextLeft.setVisibility(View.GONE);

            // Builds a static map image request centred on the item's coordinates, with longitude
            // before latitude and a marker at the same point.
            String url = "http://restapi.amap.com/v3/staticmap?location=" + item.getLongitude() + "," + item.getLatitude() + "&zoom=17&size=160*120&markers=mid,0xffff00,:" + item.getLongitude() + "," + item.getLatitude() + "&scale=2";
            LogUtils.e("高德地图 静态图片======>" + url);
            // the API key is appended after logging so it never reaches the log
            url += "&key=YOUR_AMAP_KEY";
            UtilGlide.setImage(mActivity, url, holder.mapAddressLeft);
            holder.tvTitleAddressLeft.setText(item.getAddressname());
            holder.tvDescAddressLeft.setText(item.getAddress());
            holder.llAddressLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAddressListener(position);
                }
            });
        } else if (item.getType() == 13) {
            holder.tvTextLeft.setVisibility(View.VISIBLE);
            holder.llAddressLeft.setVisibility(View.GONE);
            holder.ivImgLeft.setVisibility(View.GONE);
            holder.llAudioLeft.setVisibility(View.GONE);
            parseMessage(item.getText(), holder.tvTextLeft);
        } else if (item.getType() == 14) {
            holder.tvTextLeft.setVisibility(View.VISIBLE);
            holder.llAddressLeft.setVisibility(View.GONE);
            holder.ivImgLeft.setVisibility(View.GONE);
            holder.llAudioLeft.setVisibility(View.GONE);
            parseMessage(item.getText(), holder.tvTextLeft);
        }

    }

    /**
     * 解析表情
     */
    private void parseMessage(String str, TextView tv) {
        // The builder starts as the raw string, so the matcher's offsets into str index the same
        // characters in the builder, and each span covers its token exactly.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        // A non-greedy, whitespace-free token between brackets; in "hi [emoji_5]!" it matches
        // "[emoji_5]" from 3 to 12.
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            String key = matcher.group();

            // Drops the brackets and splits on underscores, so "[emoji_5]" gives ["emoji", "5"].
            String[] arr = key.substring(1, key.length() - 1).split("_");
            // Only a two-part key starting with emoji and ending in a number of up to three digits
            // is used, so [emoji_1_2] and [emoji_x] stay text.
            if (arr[0].equals("emoji") && arr.length == 2 && arr[1].matches("\\d{1,3}")) {
                // The one-to-three-digit check above means valueOf can neither throw nor overflow
                // here.
                Integer position = Integer.valueOf(arr[1]);
                // Only 1 to 117 get an image, so [emoji_0] and [emoji_118] stay text. The resource
                // name is rebuilt from the parsed number, so [emoji_007] looks up emoji_7.
                if (position > 0 && position < 118) {
                    int id = mActivity.getResources().getIdentifier(arr[0] + "_" + position, "drawable", mActivity.getPackageName());
                    Drawable drawable = mActivity.getResources().getDrawable(id);
                    float scale = mActivity.getResources().getDisplayMetrics().density;
                    // The icon is 35 dp in pixels; at density 2.0 the bounds are a 70 by 70
                    // square.
                    int size = (int) (35 * scale);
                    drawable.setBounds(0, 0, size, size);
                    ImageSpan span = new ImageSpan(drawable);
                    // Exclusive bounds keep text inserted at either edge out of the image span.
                    spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }
        tv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each row's views are looked up once at inflation, so binding a recycled row does no
     * findViewById calls.
     */
    public static class HelloViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llTextLeft;
        public CircularImage ciHeadLeft;

        public TextView tvTextLeft;

        public LinearLayout llAudioLeft;
        public ImageView ivIconAudioLeft;
        public TextView tvTextAudioLeft;
        public ImageView ivListen;

        public LinearLayout llAddressLeft;
        public ImageView mapAddressLeft;
        public TextView tvTitleAddressLeft;
        public TextView tvDescAddressLeft;

        public ImageView ivImgLeft;
        public ImageView ivStateLeft;

        public HelloViewHolder(@NonNull View itemView) {
            super(itemView);
            this.llTextLeft = itemView.findViewById(R.id.ll_text_left);
            this.ciHeadLeft = itemView.findViewById(R.id.ci_head_left);
            this.tvTextLeft = itemView.findViewById(R.id.tv_text_left);
            this.llAudioLeft = itemView.findViewById(R.id.ll_audio_left);
            this.ivIconAudioLeft = itemView.findViewById(R.id.iv_icon_audio_left);
            this.tvTextAudioLeft = itemView.findViewById(R.id.tv_text_audio_left);
            this.ivListen = itemView.findViewById(R.id.iv_listen);
            this.llAddressLeft = itemView.findViewById(R.id.ll_address_left);
            this.mapAddressLeft = itemView.findViewById(R.id.map_address_left);
            this.tvTitleAddressLeft = itemView.findViewById(R.id.tv_title_address_left);
            this.tvDescAddressLeft = itemView.findViewById(R.id.tv_desc_address_left);
            this.ivImgLeft = itemView.findViewById(R.id.iv_img_left);
            this.ivStateLeft = itemView.findViewById(R.id.iv_state_left);
        }
    }

}
