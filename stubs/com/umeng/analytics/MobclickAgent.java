/*
 * Stand-in for Umeng analytics (com.umeng.analytics). The served jar needs Umeng's common SDK, which can't load
 * under Robolectric (see UMConfigure); analytics only report to Umeng's servers, so this plain stand-in takes the
 * calls and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
