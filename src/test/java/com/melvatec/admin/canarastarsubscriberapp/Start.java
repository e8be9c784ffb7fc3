package com.melvatec.admin.canarastarsubscriberapp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs it in Robolectric with the stand-ins up. MainActivity's splash hands over
 * after its 3 s; then the steps in -Dsteps are done, ';' between them: "type ID TEXT", "tap ID",
 * "page N", "back", "wait MS", "offline", "online". Each screen the app opens is launched. At the
 * end the screen's visible text is printed and drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.splash();
        Host.settle(1500);
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] w = step.trim().split(" ", 3);
            switch (w[0]) {
                case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "tap": host.tap(w[1]); break;
                case "page": ((ViewPager) host.view("viewPager")).setCurrentItem(Integer.parseInt(w[1])); break;
                case "back": host.back(); break;
                case "wait": Host.settle(Long.parseLong(w[1])); break;
                case "offline": network(false); break;
                case "online": network(true); break;
                default: continue;
            }
            // a screen the step opens, or the background work it set going, has 5 s to come
            Host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
            Intent next = host.nextStarted();
            if (next != null && next.getComponent() != null) {
                host.launch(next);
                Host.settle(1500);
            } else if (next != null) {
                System.out.println("started: " + next);
            }
        }
        System.out.println("---- " + host.current().getClass().getSimpleName() + " ----");
        System.out.print(host.screenText());
        host.png(new File("target/screen.png"));
    }

    /** Switches the connection, and tells the app as the system does when it comes back. */
    static void network(boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = up ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(info);
        if (up) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
