package com.chat.robot.ui.view.recycleview;

/**
 * The chat's item animator: rows that change (a message's state) are redrawn in place, without a fade.
 */
public class DefaultItemAnimator extends androidx.recyclerview.widget.DefaultItemAnimator {
    public DefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
