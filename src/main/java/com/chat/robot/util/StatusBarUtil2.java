/*
 * Sets up the status bar according to the platform level. setImmersiveStatusBar first makes the
 * bar translucent with setTranslucentStatus. If dark icons are requested, it then picks one of
 * three ways through setStatusBarFontIconDark: the native flag from Android M, or a vendor flag
 * set by reflection. When none of these applies, it paints the bar light gray with
 * setStatusBarColor. setStatusBarColor on its own colors the bar directly from Lollipop, or
 * through a SystemBarTintManager tint view on KitKat; below KitKat the translucency and color
 * steps do nothing.
 */
package com.chat.robot.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具
 */
public class StatusBarUtil2 {

    /**
     * Type codes passed to setStatusBarFontIconDark; any other value falls through its switch and
     * nothing changes.
     */
    public static final int TYPE_MIUI = 0;
    public static final int TYPE_FLYME = 1;
    public static final int TYPE_M = 3;//6.0

    /**
     * Source-only marker with no members: it documents which ints are meant, but the compiler does
     * not restrict the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {
    }

    /**
     * 修改状态栏颜色，支持4.4以上版本
     *
     * @param activity
     * @param colorId
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        // colorId is used as a color value, not a resource id. From Lollipop the window color
        // shows only while the window draws system bar backgrounds and is not translucent, which
        // setTranslucentStatus arranges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(colorId);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no window status bar color, so the bar is made translucent and the tint
            // library places a colored view behind it.
            setTranslucentStatus(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(colorId);//通知栏所需颜色


        }

    }


    /**
     * Lets content extend under the status bar. From Lollipop it clears the translucent flag, lays
     * the decor view out fullscreen with stable insets and draws a transparent bar background, so
     * later setStatusBarColor calls take effect; on KitKat it can only set the translucent flag.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * @param statusBarTextIconDarkEnable 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setImmersiveStatusBar(Activity activity, boolean statusBarTextIconDarkEnable) {

        // Runs first on every call, so the bar becomes transparent even when dark icons are not
        // requested; the light gray fallback below shows because the Lollipop flags are already in
        // place.
        setTranslucentStatus(activity);

        if (statusBarTextIconDarkEnable) {
            // Order matters: the native flag wins on M and later even on vendor builds, and the
            // vendor hooks are tried only below M.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarFontIconDark(activity, TYPE_M);
            } else if (OSUtil.isMIUI()) {
                setStatusBarFontIconDark(activity, TYPE_MIUI);
            } else if (OSUtil.isFlyme()) {
                setStatusBarFontIconDark(activity, TYPE_FLYME);
            } else {//其他情况
                // No dark-icon mechanism is available, so the bar background is set to light gray
                // instead and the icons keep their color.
                setStatusBarColor(activity, Color.LTGRAY);
            }
        }

    }


    /**
     * 动态修改状态栏字体为深色，仅支持M以上版本、miUI、flyme
     */
    public static void setStatusBarFontIconDark(Activity activity, @ViewType int type) {
        switch (type) {
            case TYPE_M:
                setCommonUI(activity);
                break;
            case TYPE_FLYME:
                setFlymeUI(activity, true);
                break;
            case TYPE_MIUI:
                setMiuiUI(activity, true);
                break;
        }
    }

    /**
     * 适配6.0 android原生方案
     */
    public static void setCommonUI(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();//获得当前Window上的DecorView,它是FrameLayout的子类
            // setSystemUiVisibility replaces the whole flag set, so LAYOUT_STABLE from
            // setTranslucentStatus is dropped here; LAYOUT_FULLSCREEN is repeated so content stays
            // under the bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setFlymeUI(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Window window = activity.getWindow();
            // Both fields are looked up by reflection; where they do not exist the lookup throws,
            // the catch prints the trace and the window is left unchanged.
            final Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");

            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // getInt(null) reads the static bit, and meizuFlags is read from this window's own
            // attributes, so its other bits survive when this bit is set or cleared.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Changing the LayoutParams object alone does not update the window; setAttributes
            // applies it.
            window.setAttributes(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setMiuiUI(Activity activity, boolean dark) {

        try {
            Window window = activity.getWindow();
            Class<? extends Window> clazz = activity.getWindow().getClass();
            @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the receiver passed to getInt is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            // setExtraFlags(value, mask) is found on the window's runtime class; as the two calls
            // below use it, passing the flag as value sets it and passing 0 with the same mask
            // clears it.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
