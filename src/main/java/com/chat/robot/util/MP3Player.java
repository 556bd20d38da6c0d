/*
 * Wraps one MediaPlayer to play audio from a path or URL and reports start, polling and end to an
 * OnMediaPlayerListener. Set a listener before startPlay or getPosition, because both call it
 * without a null check. startPlay resets the player, loads and prepares the new source, then
 * attaches the prepared and completion callbacks. After destroy the player field is null, so no
 * other method may follow it.
 */
package com.chat.robot.util;

import android.media.MediaPlayer;

import com.beldetec.common.utils.LogUtils;

import java.io.IOException;

public class MP3Player {
    private MediaPlayer mp = new MediaPlayer();
    /**
     * Never assigned here, so getLength returns 0.
     */
    private int length;
    private OnMediaPlayerListener onMediaPlayerListener;

    public void setOnMediaPlayerListener(OnMediaPlayerListener onMediaPlayerListener) {
        this.onMediaPlayerListener = onMediaPlayerListener;
    }

    public void startPlay(String voiceUrl) {
        // stop and reset return the player to the idle state, the only state in which
        // setDataSource is allowed.
        mp.stop();
        mp.reset();
        try {
            mp.setDataSource(voiceUrl);// 设置数据源
            // prepare is synchronous, so for a network URL it blocks the calling thread until
            // buffering is done.
            mp.prepare();// 准备
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //播放开始
                    onMediaPlayerListener.onPlayStart();
                    mp.start();// 开始播放
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放结束
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.e("音频====onCompletion======>");
                    onMediaPlayerListener.onPlayEnd();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A source that can't be played ends at once.
            onMediaPlayerListener.onPlayEnd();
        }
    }

    public int getPosition() {
        // Each poll also fires onPlaying, so callers that poll for progress drive that callback.
        onMediaPlayerListener.onPlaying();
        return mp.getCurrentPosition();
    }

    public boolean getIsPlaying() {
        return mp.isPlaying();
    }

    public int getLength() {
        return length;
    }

    /**
     * 停止播放
     */
    public void stop() {
        LogUtils.e("音频====stop======>主动调用");
        if (mp != null) {
            // Only a playing player is stopped and reset; a paused one keeps its source.
            if (mp.isPlaying()) {
                mp.stop();
                mp.reset();
                LogUtils.e("音频====stop======>主动调用");
            }
        }
    }

    /**
     * 播放，恢复
     */
    public void play() {
        mp.start();
    }

    /**
     * 暂停
     */
    public void pause() {
        mp.pause();
    }

    /**
     * 销毁
     */
    @SuppressWarnings("unused")
    public void destroy() {
        LogUtils.e("音频====destroy======>销毁");
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
                LogUtils.e("音频====destroy======>暂停");

            }
            // reset and release run even when nothing is playing, freeing the native player.
            mp.reset();
            mp.release();
            mp = null;
            LogUtils.e("音频====destroy======>释放");

        }
    }
}
