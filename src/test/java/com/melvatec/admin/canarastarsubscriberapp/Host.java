package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android system for a Robolectric run: brings up the stand-ins in stubs/, launches the
 * activities the app starts, goes back, and lets the app's background work come home.
 */
public class Host {

    static final String BACKEND = "stubs/backend.py";
    /** stubs/backend.py with a gateway that authorises: for the tests that pay, and for them alone. */
    static final String AUTHORISING = "src/test/python/authorising_backend.py";

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /**
     * Every run has stubs/backend.py up before its first request: the JVM reads the truststore the
     * stand-ins make only once, at its first https call.
     */
    public Host() {
        stall(false);
        stubs(BACKEND);
    }

    /** A step of a test, which may throw. */
    interface Step {
        void run() throws Exception;
    }

    /**
     * Once no progress dialog is up, does step with the stand-ins stalled: their process stopped,
     * it still takes connections (the kernel accepts them) but answers nothing. Then lets it go on.
     */
    static void stalled(Step step) throws Exception {
        if (!until(() -> !loading(), 15000)) {
            throw new AssertionError("the screen kept loading");
        }
        stall(true);
        try {
            step.run();
        } finally {
            stall(false);
        }
    }

    private static void stall(boolean stalled) {
        String pid = System.getProperty("host.stubs.pid");
        if (pid == null) {
            return;
        }
        try {
            new ProcessBuilder("kill", stalled ? "-STOP" : "-CONT", pid).start().waitFor();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the latest dialog is a progress dialog that is up. */
    static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    /** How many messages and callbacks h has waiting on the main looper. */
    static int pending(Handler h) throws Exception {
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        Field target = Message.class.getDeclaredField("target");
        head.setAccessible(true);
        next.setAccessible(true);
        target.setAccessible(true);
        int n = 0;
        for (Object m = head.get(Looper.getMainLooper().getQueue()); m != null; m = next.get(m)) {
            n += target.get(m) == h ? 1 : 0;
        }
        return n;
    }

    /**
     * Puts script's stand-ins in place of those up, unless they are the ones up. Which are up is kept
     * in system properties, shared by each Robolectric sandbox's copy of this class. Both scripts keep
     * the certificate in target/stub, so the truststore holds across the swap.
     */
    static synchronized void stubs(String script) {
        if (script.equals(System.getProperty("host.stubs"))) {
            return;
        }
        try {
            String pid = (String) System.getProperties().remove("host.stubs.pid");
            System.clearProperty("host.stubs");
            if (pid != null) {
                ProcessHandle.of(Long.parseLong(pid)).ifPresent(p -> {
                    p.destroy();
                    p.onExit().join();
                });
            }
            Process stub = new ProcessBuilder("python3", script).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
            for (String line; (line = out.readLine()) != null; ) {
                if (line.contains("stub ready")) {
                    System.setProperty("host.stubs", script);
                    System.setProperty("host.stubs.pid", String.valueOf(stub.pid()));
                    return;
                }
                System.out.println(line);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException(script + " did not start");
    }

    public Activity launch(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.peek();
            top.pause().stop();
            if (top.get().isFinishing()) {
                stack.pop().destroy();
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(c, intent).setup());
        return current();
    }

    public Activity launch(Class<? extends Activity> c) throws ClassNotFoundException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** The next intent the app started, or null. */
    public Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches what the app started next, as the system would. */
    public Activity follow() throws ClassNotFoundException {
        Intent next = nextStarted();
        if (next == null || next.getComponent() == null) {
            throw new IllegalStateException("the app started no screen: " + next);
        }
        return launch(next);
    }

    /** Back: lets the screen handle it, then shows the one below if it finished. */
    public Activity back() {
        stack.peek().get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        if (stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().start().resume();
            }
        }
        return current();
    }

    /** Launches the splash and, once it hands over (up to 10 s), the screen it opens. */
    public Activity splash() throws Exception {
        launch(MainActivity.class);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return follow();
    }

    /** Logs in from the start (splash, then Login) and returns the Home screen it opens. */
    public Activity login(String userId, String password) throws Exception {
        splash();
        type("et_userName", userId);
        type("et_password", password);
        tap("btn_login");
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000);
        return follow();
    }

    /** Runs the main looper while background work goes on, until done says so or the time is up. */
    public static boolean until(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    public static void settle(long millis) throws InterruptedException {
        until(() -> false, millis);
    }

    public View view(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        return v != null ? v : a.findViewById(id);
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    public void tap(String idName) {
        view(idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person would read on the screen and on a dialog over it, one a line. */
    public String screenText() {
        StringBuilder sb = new StringBuilder();
        collect(current().getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Draws the current screen into a PNG (needs @GraphicsMode(NATIVE)). */
    public void png(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
