package com.chat.robot.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldetec.common.constant.Global;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a picture small enough to send: at most 1280 pixels a side, JPEG at quality 80, in the app's picture folder.
 */
public class ImageUtil {
    private static final int MAX_SIDE = 1280;

    /** The path of the smaller copy; the picture's own path where it can't be decoded as a picture. */
    public static String compressImage(String path) throws FileNotFoundException {
        if (!new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        File out = new File(Global.PIC_FILE_ADDRESS, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            small.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            return path;
        }
        return out.getPath();
    }
}
