/*
 * A message's view type is MINE when its userid equals the login user's id, else OTHER, and the
 * type picks the right or left row layout. onBindViewHolder fills one row. It shows the time only
 * when isLookTime is 1 and takes the head from the login user or from the chat partner. It then
 * shows either the picture (type 2) or the text built by text(). Most taps reach the listener with
 * the holder's adapter position; resend uses the bound position, and the type 11 tap passes the
 * message's userid.
 */
package com.chat.robot.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.utils.UtilPx;
import com.beldetec.common.view.CircularImage;
import com.chat.robot.R;
import com.chat.robot.ui.listener.OnChatClickListener;
import com.chen.im.entity.Msg;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The messages of a chat: mine on the right with their state (sending, delivered, failed: tap to resend),
 * the other's on the left; a time over a group; text (with its emoji), picture (dimmed when it burns after
 * reading), voice and location, each tappable through OnChatClickListener.
 */
public class AdapterChat extends RecyclerView.Adapter<AdapterChat.Holder> {
    private static final int MINE = 1;
    private static final int OTHER = 2;
    /**
     * Matches [emoji_N] with digits for N and captures emoji_N, the drawable name that withEmoji
     * looks up.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[(emoji_\\d+)]");
    private final BaseActivity mActivity;
    private List<Msg> mList;
    private final String toNickname;
    private final String toHeadUrl;
    private String distance;
    private OnChatClickListener listener;

    public AdapterChat(BaseActivity activity, List<Msg> list, String toNickname, String toHeadUrl) {
        this.mActivity = activity;
        this.mList = list;
        this.toNickname = toNickname;
        this.toHeadUrl = toHeadUrl;
    }

    public void setOnChatClickListener(OnChatClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<Msg> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /** The list, with the row at position the one that changed. */
    public void setListPosition(List<Msg> list, int position) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setDistance(String distance) {
        this.distance = distance;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The ordernum's hash when there is one, else the position, so an id without an ordernum
        // changes with the row's place.
        String ordernum = mList.get(position).getOrdernum();
        return ordernum == null ? position : ordernum.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getUserid() == mActivity.getLoginUser().getId() ? MINE : OTHER;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == MINE ? R.layout.item_chat_right : R.layout.item_chat_left;
        return new Holder(LayoutInflater.from(mActivity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Msg msg = mList.get(position);
        boolean mine = getItemViewType(position) == MINE;
        holder.tvTime.setVisibility(msg.getIsLookTime() == 1 ? View.VISIBLE : View.GONE);
        holder.tvTime.setText(msg.getLookTime());
        // My rows take the login user's head and nickname; the other's take the values given to
        // the constructor.
        UtilGlide.setHead(mActivity, mine ? mActivity.getLoginUser().getHeadUrl() : toHeadUrl, holder.ciHead);
        holder.ciHead.setContentDescription(mine ? mActivity.getLoginUser().getNickname() : toNickname);
        // Rows are recycled, so both text and picture are hidden first and then just one is shown.
        holder.tvText.setVisibility(View.GONE);
        holder.ivImg.setVisibility(View.GONE);
        if (msg.getType() == 2) {
            holder.ivImg.setVisibility(View.VISIBLE);
            // Only a received burn-after-reading picture is dimmed; the sender sees their own
            // picture plainly.
            if (msg.getIsdim() == 1 && !mine) {
                UtilGlide.setImageDim(mActivity, msg.getPicurl(), holder.ivImg);
            } else {
                UtilGlide.setImage(mActivity, msg.getPicurl(), holder.ivImg);
            }
        } else {
            holder.tvText.setVisibility(View.VISIBLE);
            holder.tvText.setText(text(msg));
        }
        // tvState is null when the row layout has no tv_state view, so the state line is filled
        // only where there is one.
        if (holder.tvState != null) {
            // A state of -1 or an isreturn of -1 both count as failed. Otherwise state 0 is still
            // sending and any other state is delivered. Example: state 1 with isreturn -1 shows
            // the failure text, and a tap resends.
            boolean failed = msg.getState() == -1 || msg.getIsreturn() == -1;
            holder.tvState.setText(failed ? "发送失败,点击重发" : msg.getState() == 0 ? "发送中" : "已送达");
            holder.tvState.setOnClickListener(v -> {
                if (failed) {
                    listener.onResendMsg(position);
                }
            });
        }
        holder.ciHead.setOnClickListener(v -> {
            if (mine) {
                listener.onRightHeadListener(holder.getAdapterPosition());
            } else {
                listener.onLeftHeadListener(holder.getAdapterPosition());
            }
        });
        holder.ivImg.setOnClickListener(v -> listener.onPicListener(holder.getAdapterPosition()));
        // The text view also stands for voice (3), location (4) and type 11 rows; a tap on any
        // other type does nothing.
        holder.tvText.setOnClickListener(v -> {
            if (msg.getType() == 3) {
                listener.onAudioListener(holder.getAdapterPosition());
            } else if (msg.getType() == 4) {
                listener.onAddressListener(holder.getAdapterPosition());
            } else if (msg.getType() == 11) {
                listener.onDynamicsListener(msg.getUserid());
            }
        });
    }

    private CharSequence text(Msg msg) {
        switch (msg.getType()) {
            case 3:
                // When during is present it follows the voice label with a seconds mark; when
                // null, only the label shows.
                return "[语音] " + (msg.getDuring() == null ? "" : msg.getDuring() + "″");
            case 4:
                // The place name goes on the first line and the address below it; each is empty
                // when null.
                return "[位置] " + (msg.getAddressname() == null ? "" : msg.getAddressname()) + "\n"
                        + (msg.getAddress() == null ? "" : msg.getAddress());
            default:
                // Every other type, text included, shows its text with emoji drawn in; a null text
                // shows as empty.
                return withEmoji(msg.getText() == null ? "" : msg.getText());
        }
    }

    /** The text with each [emoji_N] drawn as its picture. */
    private CharSequence withEmoji(String text) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text);
        Matcher m = EMOJI.matcher(text);
        while (m.find()) {
            // Looks up the captured name as a drawable in this app's package. An id of 0 means
            // there is none, and the bracketed text stays as typed.
            int id = mActivity.getResources().getIdentifier(m.group(1), "drawable", mActivity.getPackageName());
            if (id != 0) {
                Drawable drawable = mActivity.getResources().getDrawable(id);
                // Each emoji is drawn as a 20 dp square, converted to pixels, covering the whole
                // bracketed token.
                int size = UtilPx.dip2px(mActivity, 20);
                drawable.setBounds(0, 0, size, size);
                shown.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return shown;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTime;
        final CircularImage ciHead;
        final TextView tvText;
        final ImageView ivImg;
        final TextView tvState;

        Holder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time);
            ciHead = view.findViewById(R.id.ci_head);
            tvText = view.findViewById(R.id.tv_text);
            ivImg = view.findViewById(R.id.iv_pic);
            tvState = view.findViewById(R.id.tv_state);
        }
    }
}
