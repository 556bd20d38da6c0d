/*
 * Starts the app in Robolectric the way a launcher would, optionally drives the login screen from
 * system properties, then prints the resulting screen's visible text views and renders it to a
 * PNG. With the phone property alone, it asks for a code and prints the toast that answers. With a
 * code as well, it logs in. If the login opens a screen, the IM service is hosted first and that
 * screen is built; otherwise the toast is printed. Whichever screen results is laid out at 1080 by
 * 1920 pixels and drawn into target/screen.png.
 */
package com.chat.robot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as a launcher does (README: mvn test -Dtest=StartApp): App from the manifest, then
 * the launcher screen, whose texts are printed and whose picture goes to target/screen.png. With -Dphone=... it types
 * the phone and asks for a code (the server stand-in logs it); with -Dphone=... -Dcode=... it logs in and shows the
 * screen that the login opens instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the intent for the manifest's launcher activity. Its
        // class name is loaded next, so Robolectric can build that activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the views exist before
        // any typing.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        String phone = System.getProperty("phone");
        String code = System.getProperty("code");
        if (phone != null) {
            AppRun.type(activity, R.id.et_phone, phone);
            if (code == null) {
                AppRun.click(activity, R.id.tv_get_code);
                // AppRun.await idles the main looper for up to 10 s until any toast appears, and
                // fails the test otherwise.
                AppRun.await("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                AppRun.type(activity, R.id.et_code, code);
                AppRun.click(activity, R.id.tv_login);
                // A local copy that the lambda can capture, because activity is reassigned below
                // and so is not effectively final.
                Activity login = activity;
                // Either a toast or a newly started screen ends the wait, whichever comes first.
                AppRun.await("the login", () -> ShadowToast.getTextOfLatestToast() != null
                        || Shadows.shadowOf(login).peekNextStartedActivity() != null);
                Intent next = Shadows.shadowOf(login).getNextStartedActivity();
                // null means the login started no screen, so the latest toast is printed as its
                // answer.
                if (next == null) {
                    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                } else {
                    screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Robolectric creates no service on bindService, so the IM service is hosted
                    // before the next screen is built and binds to it.
                    AppRun.hostImService();
                    activity = Robolectric.buildActivity(screen, next).setup().get();
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getSimpleName());
        print(root);
        // Exact measure specs and the layout below fix the view tree at the bitmap's own 1080 by
        // 1920 size before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Views whose id is 0 or less have no resource id, which getResourceEntryName could
            // not name, so they print with an empty name.
            String name = view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
            // Empty text prints the hint instead, marked "(hint)". A null hint prints as "null".
            String text = tv.getText().length() > 0 ? tv.getText().toString() : "(hint) " + tv.getHint();
            System.out.println("  " + tv.getClass().getSimpleName() + " " + name + ": " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in index order, so the printed lines follow the
            // layout's child order.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
