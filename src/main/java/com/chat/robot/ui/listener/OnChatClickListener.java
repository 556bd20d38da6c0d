package com.chat.robot.ui.listener;

/**
 * Tap callbacks for a chat list; each one receives the position of the tapped item, but onDynamicsListener the
 * user id of the post's author.
 */
public interface OnChatClickListener {

    /**
     * 点击重发
     * @param position
     */
    void onResendMsg(int position);


    void onAddressListener(int position);

    void onDynamicsListener(int userid);

    /**
     * 点击图片
     * @param position
     */
    void onPicListener(int position);

    /**
     * 点击音频
     * @param position
     */
    void onAudioListener(int position);

    /**
     * 点击左边头像
     * @param position
     */
    void onLeftHeadListener(int position);

    /**
     * 点击右边头像
     * @param position
     */
    void onRightHeadListener(int position);

    /**
     * Also passes the text of the answer chosen.
     */
    void onQuestionListener(int position, String text);

}
