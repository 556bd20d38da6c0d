/*
 * An image view that handles two-finger zoom itself. Every touch goes to a ScaleGestureDetector.
 * Its onScale updates a kept total scale and a zoom matrix, then draws the image through that
 * matrix.
 */
package com.chat.robot.ui.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that two fingers zoom (1x to 4x) about the point between them.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    /**
     * Total zoom so far, kept between 1 and 4.
     */
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                // postScale takes the ratio, not the total. From 3.5 with a factor of 1.5, the
                // total clamps to 4, so the matrix is scaled by 4/3.5 (about 1.14) around the
                // fingers' midpoint.
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Claiming every event keeps the whole gesture coming to this view.
        return true;
    }
}
