package com.beldetec.common.route;

import android.content.Context;
import android.content.Intent;

/**
 * Opens an app screen by its class's simple name, from any context (the IM service among them).
 */
public class Router {
    public static void startActivity(Context context, String activityName, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".ui.activity." + activityName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A screen that this build lacks is not opened.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
