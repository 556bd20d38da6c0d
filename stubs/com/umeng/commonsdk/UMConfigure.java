/*
 * Stand-in for Umeng's common SDK (com.umeng.commonsdk). The served AAR's classes fail the JVM's bytecode check
 * (no stack map frames), so it can't load under Robolectric; it only talks to Umeng's servers, so this plain
 * stand-in keeps the app key and the log switch.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static boolean logEnabled;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
