/*
 * Stand-in for BidirectionalSeekBar (com.guyj), which no registry serves: a small view written from what FragHome2
 * calls. Two thumbs over the range that the layout gives (minValue to maxValue); a touch moves the nearer thumb, and
 * the listener hears the chosen minimum and maximum.
 */
package com.guyj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BidirectionalSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int lMin, int rMax);
    }

    private final int min;
    private final int max;
    private int left;
    private int right;
    /** The thumb that the touch holds: true for the left one. */
    private boolean holdingLeft;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener listener;

    public BidirectionalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int low = 0;
        int high = 100;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("minValue".equals(attrs.getAttributeName(i))) {
                low = attrs.getAttributeIntValue(i, low);
            } else if ("maxValue".equals(attrs.getAttributeName(i))) {
                high = attrs.getAttributeIntValue(i, high);
            }
        }
        min = low;
        max = high;
        left = min;
        right = max;
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 3), heightMeasureSpec));
    }

    private float x(int value) {
        return radius + (getWidth() - 2 * radius) * (value - min) / (max - min);
    }

    private int value(float x) {
        float share = (x - radius) / Math.max(1, getWidth() - 2 * radius);
        return Math.max(min, Math.min(max, min + Math.round(share * (max - min))));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = value(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            holdingLeft = Math.abs(event.getX() - x(left)) <= Math.abs(event.getX() - x(right));
        }
        int newLeft = holdingLeft ? Math.min(value, right) : left;
        int newRight = holdingLeft ? right : Math.max(value, left);
        if (newLeft != left || newRight != right) {
            left = newLeft;
            right = newRight;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(left, right);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0xFF));
        canvas.drawLine(x(left), y, x(right), y, paint);
        canvas.drawCircle(x(left), y, radius, paint);
        canvas.drawCircle(x(right), y, radius, paint);
    }
}
