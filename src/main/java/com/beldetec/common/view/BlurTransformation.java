/*
 * Blurs a bitmap for Glide by scaling it down to an eighth of each side with filtering, then back
 * up to the size Glide asks for; the detail lost on that round trip is the blur. Every instance is
 * equal to every other and shares one cache key, so Glide can reuse a cached blurred result across
 * instances.
 */
package com.beldetec.common.view;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs a picture (shrunk to an eighth and stretched back), for pictures that are shown dimmed.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.beldetec.common.view.BlurTransformation";
    private static final int SHRINK = 8;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division gives 0 for a side shorter than 8 pixels, and a 0-sized bitmap cannot
        // be created, so each side is kept at least 1: a 20×5 picture shrinks to 2×1.
        int w = Math.max(1, toTransform.getWidth() / SHRINK);
        int h = Math.max(1, toTransform.getHeight() / SHRINK);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key is the class id alone, so any change to how the output is made, such
        // as a new SHRINK, also needs a new ID, or older cached blurs would be reused.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode must agree with the cache key, so any two instances count as the
        // same transformation.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
