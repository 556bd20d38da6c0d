package com.chat.robot.ui.listener;

/**
 * The buttons of a post's row in the feed and in my posts.
 */
public interface OnDynamicsClickListener {
    void onReportClick(int position);

    void onPraiseClick(int position);

    void onShareClick(int position);

    void onReplyClick(int position);

    void onPersonClick(int position);
}
