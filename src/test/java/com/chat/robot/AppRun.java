package com.chat.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.chat.robot.model.User;
import com.chat.robot.ui.activity.BaseActivity;
import com.chat.robot.ui.activity.MainActivity;
import com.chen.im.services.SocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user does, against the server stand-in (started once for the test JVM).
 */
public class AppRun {
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private static Process server;

    /**
     * Starts the server stand-in in a process of its own (Robolectric's TLS provider would break the server's TLS in
     * this JVM), once for all tests; it stops with this JVM.
     */
    public static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        new File("target/server").mkdirs();
        String java = System.getProperty("java.home") + "/bin/java";
        server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "com.chat.server.ChatServer")
                .redirectErrorStream(true).redirectOutput(new File("target/server/stdout.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try (Socket socket = new Socket("127.0.0.1", 8443)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        fail("the server stand-in did not start: see target/server/stdout.log");
    }

    /** A phone number that no other test uses. */
    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Runs the main thread's queued work until the condition holds (10 s at most). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static List<String> serverLog() throws Exception {
        return Files.readAllLines(new File("target/server/server.log").toPath(), StandardCharsets.UTF_8);
    }

    /** Waits for the server to log a line that contains text; returns that line. */
    public static String awaitServerLog(String text) {
        return awaitServerLog(text, 0);
    }

    /** The same, among the lines from line number from on. */
    public static String awaitServerLog(String text, int from) {
        String[] found = new String[1];
        await("server log: " + text, () -> {
            try {
                List<String> lines = serverLog();
                for (String line : lines.subList(Math.min(from, lines.size()), lines.size())) {
                    if (line.contains(text)) {
                        found[0] = line;
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The SMS code that the server sent to that phone after log line number from, as its log gives it. */
    public static String smsCode(String purpose, String phone, int from) {
        String line = awaitServerLog("SMS " + purpose + " code for " + phone + ": ", from);
        return line.substring(line.length() - 6);
    }

    /** The launcher's screen, opened as a launcher opens it. */
    public static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.chat.robot");
        return start(intent);
    }

    /** An intent for one of the app's screens. */
    public static Intent screen(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The screens that this test opened, closed by closeAll after it. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Closes the screens that the test opened, so that none of them lays out during the next test. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPENED) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Waits for the activity to open another screen; returns its intent, checked to be of that class. */
    public static Intent awaitStarted(Activity activity, Class<?> screen) {
        await(screen.getSimpleName() + " to open", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A new user, logged in; the main screen opened as the login would for a user with a profile. */
    public static Activity newUserOnMain() throws Exception {
        login(newPhone());
        hostImService();
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Robolectric creates no service on bindService: the IM service is made for the signed-in user and handed to
     * the binding as Android would. Its message sound plays as a one-minute sound.
     */
    public static SocketService hostImService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class),
                service.onBind(null));
        return service;
    }

    /** Logs in with that phone and opens the screen that the login chose; answers the user saved. */
    public static User loggedIn(String phone) throws Exception {
        return ((BaseActivity) start(login(phone))).getUserNoCache();
    }

    /** Logs in with the phone and the SMS code from the server's log; returns the screen that the login opens. */
    public static Intent login(String phone) throws Exception {
        Activity login = launch();
        type(login, R.id.et_phone, phone);
        int from = serverLog().size();
        click(login, R.id.tv_get_code);
        type(login, R.id.et_code, smsCode("login", phone, from));
        while (shadowOf(login).getNextStartedActivity() != null) {
            // Screens that earlier steps opened are not the login's.
        }
        click(login, R.id.tv_login);
        await("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }
}
