/*
 * Drives login and the Home screen end to end from the splash, against the backend script Host
 * starts. Each test types into fields, taps views, and runs the looper until a toast, a started
 * activity or a loaded picture shows up. Results are read from toasts and field errors, from the
 * rows and preferences the app stores, and from the intents it starts. Host.nextStarted removes
 * one intent each time it is called, so successive checks see successive intents. NATIVE graphics
 * mode makes the decoded avatar a real bitmap whose pixels can be compared.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.DB.DB_Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login and Home through the backend stand-in, from the splash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginHomeTest {

    private final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Splash → Login, the two fields filled, Login tapped; waits for the answer. */
    private Activity tryLogin(String user, String password) throws Exception {
        Activity login = host.splash();
        host.type("et_userName", user);
        host.type("et_password", password);
        host.tap("btn_login");
        // Waits up to 15 s for either a toast or a started activity, and ignores whether the wait
        // timed out, so the assertions after it decide the test. peek leaves the intent queued, so
        // nextStarted still sees it afterwards.
        Host.until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(app).peekNextStartedActivity() != null, 15000);
        return login;
    }

    private Activity home(String user, String password) throws Exception {
        Activity home = host.login(user, password);
        // Home's picture can arrive after Home opens, so this waits until img_User has any
        // drawable, the placeholder included.
        Host.until(() -> ((ImageView) host.view("img_User")).getDrawable() != null, 10000);
        return home;
    }

    private Bitmap avatar() {
        return ((BitmapDrawable) ((ImageView) host.view("img_User")).getDrawable()).getBitmap();
    }

    private File cachedAvatar() {
        return new File(Environment.getExternalStorageDirectory() + "/Melvatec/Profilepic");
    }

    /** The stand-in's picture for ravi.k is plain #3a6fb0 (JPEG in the cache, so give or take a little). */
    private static void assertRaviBlue(int pixel) {
        // The pixel is packed ARGB: for 0xff3a6fb0, (p >> 16) & 0xff gives 0x3a (red) and p & 0xff
        // gives 0xb0 (blue). Each may be off by up to 4 after JPEG; green is not checked.
        assertEquals(0x3a, (pixel >> 16) & 0xff, 4);
        assertEquals(0xb0, pixel & 0xff, 4);
    }

    @Test
    public void emptyUserIdIsRefused() throws Exception {
        tryLogin("", "ravi@123");
        assertEquals("Enter User ID", ((EditText) host.view("et_userName")).getError().toString());
        // A refused field must not start any screen.
        assertNull(host.nextStarted());
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        tryLogin("ravi.k", "");
        // Only the password field carries an error, so a valid user ID gets no error of its own.
        assertNull(((EditText) host.view("et_userName")).getError());
        assertEquals("Enter Password", ((EditText) host.view("et_password")).getError().toString());
    }

    @Test
    public void offlineLoginToasts() throws Exception {
        Start.network(false);
        tryLogin("ravi.k", "ravi@123");
        assertEquals("Check Internet Connection !", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextStarted());
    }

    @Test
    public void wrongPasswordToasts() throws Exception {
        // A wrong password must leave no login row behind.
        tryLogin("ravi.k", "ravi@124");
        assertEquals("Check UserName or Password", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextStarted());
        assertTrue(new DB_Adapter(app).open().getAllEntries().isEmpty());
    }

    @Test
    public void rightLoginStoresRowAndGatewayAndOpensHome() throws Exception {
        assertTrue(host.login("ravi.k", "ravi@123") instanceof Home_Screen);
        // Only the first three stored columns are compared.
        assertEquals(Arrays.asList("100245", "Ravi Kumar", "cabledb_north"),
                new DB_Adapter(app).open().getAllEntries().subList(0, 3));
        SharedPreferences prefs = app.getSharedPreferences("MYPrefs", 0);
        assertEquals("nk-7Gx2-44Lm", prefs.getString("apikey", null));
        assertEquals("15001", prefs.getString("storeid", null));
        assertEquals("1", prefs.getString("status", null));
        assertEquals("Ravi Kumar", ((TextView) host.view("tv_user_name")).getText().toString());
        assertEquals("100245", ((TextView) host.view("tv_user_acc")).getText().toString());
    }

    @Test
    public void avatarIsDownloadedCachedAndReadBack() throws Exception {
        home("ravi.k", "ravi@123");
        // The first Home visit both shows the downloaded picture and writes it to the cache file.
        assertTrue(cachedAvatar().exists());
        assertRaviBlue(avatar().getPixel(24, 24));
        // With the network off, a fresh Home must show the same colour with no toast, so the
        // picture can only come from the cached file.
        Start.network(false);
        host.launch(Home_Screen.class);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertRaviBlue(avatar().getPixel(24, 24));
    }

    @Test
    public void accountWithoutPictureOrMobile() throws Exception {
        // An account with no picture shows the placeholder drawable, compared by width and centre
        // pixel, and writes no cache file.
        home("meena.s", "meena#456");
        Bitmap none = BitmapFactory.decodeResource(app.getResources(), R.drawable.no_image_available);
        assertEquals(none.getWidth(), avatar().getWidth());
        assertEquals(none.getPixel(none.getWidth() / 2, none.getHeight() / 2), avatar().getPixel(none.getWidth() / 2, none.getHeight() / 2));
        assertFalse(cachedAvatar().exists());
        host.tap("ll_img_calloperator");
        assertEquals("Mobile No not assigned", ShadowToast.getTextOfLatestToast());
        host.tap("ll_img_smsoperator");
        // With no mobile number, the SMS entry must start nothing.
        assertNull(host.nextStarted());
    }

    @Test
    public void loginRowWithoutOperatorMobileSaysSoOnCall() throws Exception {
        // Reaches Home with no backend login: the preference and the row are seeded directly, and
        // the operator mobile is null rather than empty.
        app.getSharedPreferences("MYPrefs", 0).edit().putString("activity", "Home_Screen").commit();
        new DB_Adapter(app).open().insertEntry("100245", "Ravi Kumar", "cabledb_north", "", "", "", "", null);
        host.splash();
        host.tap("ll_img_calloperator");
        assertEquals("Mobile No not assigned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callAndSmsCarryOperatorNumber() throws Exception {
        // CALL_PHONE is granted up front so that the call tap can go straight to ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        host.login("ravi.k", "ravi@123");
        host.tap("ll_img_calloperator");
        // Taking the call intent here leaves the SMS intent as the next one queued.
        Intent call = host.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
        host.tap("ll_img_smsoperator");
        assertEquals("sms:9876543210", host.nextStarted().getDataString());
    }

    @Test
    public void socialEntriesStartTheirIntents() throws Exception {
        host.login("ravi.k", "ravi@123");
        // Parallel arrays: entry i should open a view intent whose host is hosts[i], and each
        // tap's intent is taken before the next tap.
        String[] entries = {"ll_facebook", "ll_twitter", "ll_linkedIn", "ll_instagram"};
        String[] hosts = {"www.facebook.com", "twitter.com", "www.linkedin.com", "instagram.com"};
        for (int i = 0; i < entries.length; i++) {
            host.tap(entries[i]);
            Intent started = host.nextStarted();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(hosts[i], started.getData().getHost());
        }
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        host.login("ravi.k", "ravi@123");
        String[] entries = {"ll_pay", "ll_accounts_main", "ll_profile", "ll_service_main", "ll_support_main", "ll_refer"};
        Class<?>[] screens = {Payment_Manager.class, Account_Manager.class, Profile_Manager.class,
                Service_Manager.class, Support_Manager.class, Reference_Manager.class};
        // The started screens are never launched, so Home stays current for every tap.
        for (int i = 0; i < entries.length; i++) {
            host.tap(entries[i]);
            assertEquals(screens[i].getName(), host.nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void logoutClearsEverythingAndSplashGoesToLogin() throws Exception {
        home("ravi.k", "ravi@123");
        DB_Adapter db = new DB_Adapter(app).open();
        // profile_address is keyed by acc_no and the others by account_no; the names here must
        // match the tables exactly as the schema spells them.
        String[] tables = {"profile_address", "service_cable", "service_internet", "support_complaint", "support_report",
                "account_invoice", "account_receipt", "reference_referfriend", "refrence_status"};
        for (String t : tables) {
            String key = t.equals("profile_address") ? "acc_no" : "account_no";
            DB_Adapter.db.execSQL("insert into " + t + "(" + key + ") values (?)", new Object[]{"100245"});
        }
        // Three document files are made in the app's files directory so that logout has something
        // to delete.
        File docs = new File(app.getFilesDir(), "Melvatec");
        docs.mkdirs();
        for (String name : new String[]{"User_Photograph", "PhotoID", "ResidenceProof"}) {
            assertTrue(new File(docs, name).createNewFile());
        }
        assertTrue(cachedAvatar().exists());
        host.tap("ll_logout");
        // follow() launches Login and pauses and stops Home first.
        assertTrue(host.follow() instanceof Login_Screen);
        assertTrue(app.getSharedPreferences("MYPrefs", 0).getAll().isEmpty());
        // Reopens through the adapter before querying the static DB_Adapter.db handle.
        db.open();
        // Every user table must be empty, not only the ones seeded above; the message names any
        // table that still holds rows.
        Cursor names = DB_Adapter.db.rawQuery("select name from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence')", null);
        while (names.moveToNext()) {
            Cursor rows = DB_Adapter.db.rawQuery("select count(*) from " + names.getString(0), null);
            rows.moveToFirst();
            assertEquals(names.getString(0), 0, rows.getInt(0));
        }
        assertFalse(cachedAvatar().exists());
        assertEquals(0, docs.list().length);
        // With the preferences now empty, a new splash must lead to Login again.
        assertTrue(host.splash() instanceof Login_Screen);
    }
}
