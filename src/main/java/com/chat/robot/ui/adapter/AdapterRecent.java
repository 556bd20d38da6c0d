/*
 * Binds each recent conversation to a row. dealData sets the head, nickname, last message and
 * update time, and an unread badge. Row 0 always shows the system messages icon instead of a head,
 * whichever contact sits there.
 */
package com.chat.robot.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.beldetec.common.activity.BaseActivity;
import com.beldetec.common.utils.UtilGlide;
import com.beldetec.common.view.CircularImage;
import com.chat.robot.R;
import com.chen.im.model.Contact;

import java.util.List;

/**
 * A row of recent chats: head (the system messages' icon on row 0), nickname, last message, time and unread count.
 */
public class AdapterRecent extends AdapterBase<Contact> {

    public AdapterRecent(BaseActivity mActivity, List<Contact> mList, int id) {
        super(mActivity, mList, id);
    }

    @Override
    public void dealData(ViewHolder holder, Contact contact, int position) {
        CircularImage ciHead = (CircularImage) holder.getViewById(R.id.ci_head);
        TextView tvNoRead = (TextView) holder.getViewById(R.id.tv_no_read);
        // The choice rests on position alone, so the system conversation is expected first in the
        // list.
        if (position == 0) {
            ciHead.setImageResource(R.drawable.icon_system_msg);
        } else {
            UtilGlide.setHead(mActivity, contact.getHead_url(), ciHead);
        }
        ((TextView) holder.getViewById(R.id.tv_nickname)).setText(contact.getNickname());
        ((TextView) holder.getViewById(R.id.tv_msg)).setText(contact.getMsg());
        ((TextView) holder.getViewById(R.id.tv_time)).setText(contact.getUpdateTime());
        tvNoRead.setVisibility(contact.getNoRead() > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in the text, so 150 shows "99+" and 42 shows "42". A count of
        // 0 or less hides the badge.
        tvNoRead.setText(contact.getNoRead() > 99 ? "99+" : contact.getNoRead() + "");
    }
}
