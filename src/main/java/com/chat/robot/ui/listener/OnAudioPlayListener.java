package com.chat.robot.ui.listener;

/**
 * The playing of a voice message: started, playing, ended.
 */
public interface OnAudioPlayListener {
    void onAudioPlayStart();

    void onAudioPlaying();

    void onAudioPlayEnd();
}
