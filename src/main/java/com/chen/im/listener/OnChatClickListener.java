/*
 * Callback set for taps inside a chat list, each method receiving the tapped item's int position;
 * onQuestionListener also receives a text string.
 */
package com.chen.im.listener;

public interface OnChatClickListener {
    void onLeftHeadListener(int position);
    void onRightHeadListener(int position);
    void onPicListener(int position);
    void onAudioListener(int position);
    void onAddressListener(int position);
    void onResendMsg(int position);
    void onDynamicsListener(int position);
    void onRTCListener(int position);
    void onQuestionListener(int position, String text);
}
