/*
 * Callbacks MP3Player fires on playback start, on each position poll and at the end.
 */
package com.chat.robot.util;

public interface OnMediaPlayerListener {
    void onPlayStart();
    void onPlaying();
    void onPlayEnd();
}
