/*
 * Detects two vendor systems: one by the presence of a system property read through reflection,
 * the other by a marker in the build's display string.
 */
package com.chat.robot.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells the vendor systems whose status bar takes dark icons in its own way.
 */
public class OSUtil {

    public static boolean isMIUI() {
        return getSystemProperty("ro.miui.ui.version.name") != null;
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An empty value counts as absent, and any reflection failure also gives null, so
            // isMIUI then returns false.
            return value == null || value.isEmpty() ? null : value;
        } catch (Exception e) {
            return null;
        }
    }
}
