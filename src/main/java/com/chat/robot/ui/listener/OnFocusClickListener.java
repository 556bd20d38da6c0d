package com.chat.robot.ui.listener;

/**
 * The unfollow button of a row of the follows list.
 */
public interface OnFocusClickListener {
    void onFocusClick(int position);
}
