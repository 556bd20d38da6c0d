/*
 * Reports the soft keyboard's height by listening to every global layout of the activity's decor
 * view and measuring how far the visible window frame falls short of the root view's height.
 * start() registers the listener, and close() removes it and drops the observer. Between the two,
 * the observer hears only when the measured height differs from the last one.
 */
package com.chat.robot.util.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells the observer the soft keyboard's height (0 when hidden) each time it changes, from the height of the
 * window's visible part.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private KeyboardHeightObserver observer;
    /**
     * -1 is never a measured height, because that height is clamped to 0 or more, so the first
     * layout always reports, even a hidden keyboard as 0.
     */
    private int keyboardHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void close() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        observer = null;
    }

    @Override
    public void onGlobalLayout() {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: a 1920 px root whose visible frame ends at 1100 gives 820. A frame reaching
        // below the root's bottom would go negative and reads 0.
        int height = Math.max(0, root.getRootView().getHeight() - visible.bottom);
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (observer != null) {
                // Any orientation other than portrait, including an undefined one, is reported as
                // landscape.
                observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_PORTRAIT
                        : Configuration.ORIENTATION_LANDSCAPE);
            }
        }
    }
}
