package com.chat.robot.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a text as a picture, such as the chip of an @mention in a reply.
 */
public class UtilTextBitmap {
    public static Bitmap createTextImage(int width, int height, int textSizePx, String text) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        paint.setColor(Color.parseColor("#2E7DFF"));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, width / 2f, height / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return bitmap;
    }
}
