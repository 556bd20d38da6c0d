package com.chat.robot.util.keyboard;

/**
 * Receives each change in keyboard height together with the current screen orientation.
 */
public interface KeyboardHeightObserver {

    /**
     * 键盘高度变化回调
     *
     * @param height      键盘弹起的高度
     * @param orientation 横竖屏
     */
    void onKeyboardHeightChanged(int height, int orientation);

}
