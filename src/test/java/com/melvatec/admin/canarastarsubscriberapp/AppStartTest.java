/*
 * Exercises app start-up under Robolectric through a Host, which starts the backend script, keeps
 * a stack of launched activities and runs the main looper while background work finishes. Where
 * the splash goes depends on state seeded before it launches: a stored "activity" preference plus
 * a login row should lead to Home, and a fresh install should lead to Login. The other tests open
 * each screen directly, walk from forgot-password into the reset dialog, and check a prepaid
 * screen's spinners and back button.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.DB.DB_Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The splash, and the screens that open without the backend. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Host and activity stack;
     * the constructor resumes any paused backend process and starts stubs/backend.py unless that
     * script is already up.
     */
    private final Host host = new Host();

    @Test
    public void splashOpensLogin() throws Exception {
        assertTrue(host.splash() instanceof Login_Screen);
    }

    @Test
    public void splashOpensHomeOnceLoggedIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both the screen name and the login row are seeded before the splash starts, since the
        // splash's choice is made after launch.
        app.getSharedPreferences("MYPrefs", Context.MODE_PRIVATE).edit().putString("activity", "Home_Screen").commit();
        new DB_Adapter(app).open().insertEntry("100245", "Ravi Kumar", "cabledb_north", "", "", "", "", "");
        assertTrue(host.splash() instanceof Home_Screen);
        // Home is expected to show the name from the row inserted just above.
        assertTrue(host.screenText().contains("Ravi Kumar"));
    }

    @Test
    public void everyScreenOpens() throws Exception {
        Class<?>[] screens = {Login_Screen.class, Forgot_Password.class, Reset_Password.class, Account_Manager.class,
                Payment_Manager.class, Profile_Manager.class, Service_Manager.class, Support_Manager.class,
                Reference_Manager.class, Fragment_PrepaidInternet.class, Fragment_PrepaidCable.class,
                TransactionSummery.class, prepaid_transaction_complete.class};
        // This one row stays in place for every launch in the loop below; nothing clears the
        // database between iterations.
        new DB_Adapter(RuntimeEnvironment.getApplication()).open().insertEntry("100245", "Ravi Kumar", "cabledb_north", "", "", "", "", "");
        for (Class<?> c : screens) {
            // Every intent gets the same paidamount extra whatever its target; launch() builds the
            // class named by the component, so the assertion fails only if setup throws.
            Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("paidamount", "1");
            assertEquals(c, host.launch(i).getClass());
        }
    }

    @Test
    public void forgotPasswordLeadsToReset() throws Exception {
        host.launch(Forgot_Password.class);
        host.tap("btn_submit_forgotpwd");
        // Tapping submit should swap the button for the OTP section before the OTP can be
        // submitted.
        assertEquals(View.GONE, host.view("btn_submit_forgotpwd").getVisibility());
        assertEquals(View.VISIBLE, host.view("ll_OTP").getVisibility());
        host.tap("btn_submit_otp");
        // follow() launches whatever the app started next and throws if it started nothing.
        assertTrue(host.follow() instanceof Reset_Password);
        host.tap("btn_submit_reset");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.screenText().contains("Successful!"));
    }

    @Test
    public void prepaidInternetHoldsItsListsAndGoesBack() throws Exception {
        Activity a = host.launch(Fragment_PrepaidInternet.class);
        // The username spinner should hold 2 entries, and the package spinner should hold
        // "Billing" at index 2.
        assertEquals(2, ((Spinner) host.view("spinner_username")).getCount());
        assertEquals("Billing", ((Spinner) host.view("spinner_package")).getItemAtPosition(2));
        // tap() idles the looper, and the controller is still on Host's stack, so isFinishing is
        // read on the very instance that handled the tap.
        host.tap("btn_back");
        assertTrue(a.isFinishing());
    }
}
