/*
 * Converts density-independent pixels into screen pixels.
 */
package com.beldetec.common.utils;

import android.content.Context;

public class UtilPx {
    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5 is 5.0, so 5 rather than the truncated 4.
        return (int) (dp * scale + 0.5f);
    }
}
