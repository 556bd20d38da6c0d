package com.chat.robot.ui.view;

import android.content.Context;

/**
 * The chat's pull-down header, which loads earlier messages: the lists' header.
 */
public class ChatRefreshAnimHeader extends MyRefreshAnimHeader {
    public ChatRefreshAnimHeader(Context context) {
        super(context);
    }
}
