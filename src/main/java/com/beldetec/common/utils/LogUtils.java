/*
 * Logs at error level under the fixed tag chat, writing null as the text null.
 */
package com.beldetec.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "chat";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
