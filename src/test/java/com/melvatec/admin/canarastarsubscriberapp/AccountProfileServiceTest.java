/*
 * Drives the app from Home under Robolectric and checks what each screen lists and shows in its
 * dialogs against rows read straight from the local database. Each data test then turns the
 * network off, reopens the screen and expects the same data from that database. Small helpers log
 * in, follow a Home entry to its activity, wait for list rows past the header, and read text by
 * view id name. Later tests check that tabs and pager stay in step, that pages which refresh
 * themselves keep a refresh queued only while shown, and how screens behave inside Host.stalled.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DB.DB_Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Account, Profile and Service screens, opened from Home, online against the stand-in and offline from the cache. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileServiceTest {

    /**
     * JUnit makes a new test instance for each method, so each test starts with its own Host.
     */
    private final Host host = new Host();

    /** Logs in as ravi.k and opens the Home entry's screen. */
    private Activity open(String entry) throws Exception {
        host.login("ravi.k", "ravi@123");
        return reopen(entry);
    }

    /** From Home, opens the entry's screen again. */
    private Activity reopen(String entry) throws Exception {
        host.tap(entry);
        return host.follow();
    }

    /** The list once it holds rows (waiting for the backend). */
    private ListView list(String id) throws Exception {
        // host.view is called on every check rather than once. More than one row is required
        // because position 0 is the header, which leaves at least one data row.
        assertTrue(Host.until(() -> ((ListView) host.view(id)).getAdapter() != null
                && ((ListView) host.view(id)).getAdapter().getCount() > 1, 15000));
        return (ListView) host.view(id);
    }

    /** The row view of item i (after the header) as the list lays it out, or as its adapter makes it when off screen. */
    private View row(ListView lv, int i) throws Exception {
        // The wait's result is ignored; if no rows are laid out, the adapter fallback below still
        // yields a row.
        Host.until(() -> lv.getChildCount() > 1, 2000);
        // Item i sits at adapter position i + 1, so with the first visible position at 0, item 0
        // is child 1. An item that is off screen gives null here.
        View v = lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
        return v != null ? v : lv.getAdapter().getView(i + 1, null, lv);
    }

    private static String text(View parent, String id) {
        int res = parent.getResources().getIdentifier(id, "id", parent.getContext().getPackageName());
        return ((TextView) parent.findViewById(res)).getText().toString();
    }

    /** The text of a view on the screen or on the dialog over it. */
    private String shown(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void dialogWith(String id) throws Exception {
        assertTrue(Host.until(() -> host.view(id) != null && ShadowDialog.getLatestDialog().isShowing(), 15000));
    }

    private static DB_Adapter db() {
        // Opens the same database the screens write, so its rows can be compared with what the
        // lists show.
        return new DB_Adapter(RuntimeEnvironment.getApplication()).open();
    }

    @Test
    public void invoicesListCacheAndOpenTheInvoice() throws Exception {
        open("ll_accounts_main");
        ListView lv = list("listvw_account_invoice");
        View first = row(lv, 0);
        // The first row's date must be four digits, two and two, joined by dashes.
        assertTrue(text(first, "tv_date").matches("\\d{4}-\\d\\d-\\d\\d"));
        ArrayList<HashMap<String, String>> cached = db().getAllEntries_AccountInvoice();
        // The cache holds one entry per data row, which is the adapter count minus the header.
        assertEquals(lv.getAdapter().getCount() - 1, cached.size());
        assertEquals(text(first, "tv_amount"), cached.get(0).get("amount"));
        assertEquals(text(first, "tv_balance"), cached.get(0).get("balance"));
        assertEquals("100245", cached.get(0).get("account_no"));

        // Opening an invoice needs the network, which is still on at this point.
        first.findViewById(R.id.btn_invoice).performClick();
        dialogWith("tv_billNo");
        assertEquals("100245", shown("tv_accountNo"));
        assertEquals("Northline Cable Network", shown("tv_companyname"));
        // The dialog prefixes the row's amount with "Rs. ".
        assertEquals("Rs. " + text(first, "tv_amount"), shown("tv_billamt"));
        host.tap("imageButton");

        // Offline: the list comes from account_invoice and a row's button only toasts.
        host.back();
        Start.network(false);
        reopen("ll_accounts_main");
        lv = list("listvw_account_invoice");
        // Offline, the list holds exactly the cached rows plus the header.
        assertEquals(cached.size() + 1, lv.getAdapter().getCount());
        row(lv, 0).findViewById(R.id.btn_invoice).performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptsListWhenShownCacheAndOpenTheReceipt() throws Exception {
        open("ll_accounts_main");
        // Waiting for the invoice rows first means the screen is up before the pager moves to the
        // receipt page.
        list("listvw_account_invoice");
        ((ViewPager) host.view("viewPager")).setCurrentItem(1);
        ListView lv = list("listvw_account_receipt");
        ArrayList<HashMap<String, String>> cached = db().getAllEntries_AccountReceipt();
        assertEquals(lv.getAdapter().getCount() - 1, cached.size());
        // Finds the cache index of payment 3101. The loop has no bound, so if that payment is
        // absent the test fails with an index error.
        int cash = 0;
        while (!"3101".equals(cached.get(cash).get("payment_id"))) {
            cash++;
        }
        // The same index is used in the list, which relies on the list and the cache keeping one
        // order.
        View paid = row(lv, cash);
        assertEquals("400.00", text(paid, "tv_amount"));
        assertEquals("400.00", cached.get(cash).get("amount"));
        paid.findViewById(R.id.btn_receipt).performClick();
        dialogWith("tv_receipt");
        assertEquals("RCP3101", shown("tv_receipt"));
        // That receipt is a cash payment, so only the cash box is ticked.
        assertTrue(((CheckBox) host.view("checkBox_cash")).isChecked());
        assertFalse(((CheckBox) host.view("checkBox_chkque")).isChecked());
        host.tap("imageButton");

        // Offline: the Receipt tab shows account_receipt.
        host.back();
        Start.network(false);
        reopen("ll_accounts_main");
        ((ViewPager) host.view("viewPager")).setCurrentItem(1);
        assertEquals(cached.size() + 1, list("listvw_account_receipt").getAdapter().getCount());
        // This offline toast has no trailing " !", unlike the ones on the profile and service
        // screens.
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileAddressFillsFromBackendThenFromCache() throws Exception {
        host.login("ravi.k", "ravi@123");
        // With the network off before any online visit, only the toast appears and the account
        // field stays blank.
        Start.network(false);
        reopen("ll_profile");
        assertTrue(ShadowToast.showedToast("Check Internet Connection !"));
        assertEquals("", shown("txt_accNo"));
        host.back();

        Start.network(true);
        reopen("ll_profile");
        // txt_country is waited for because it is the last of the ids below.
        assertTrue(Host.until(() -> !shown("txt_country").isEmpty(), 15000));
        String[] ids = {"txt_accNo", "txt_Userfirstname", "txt_Uselastname", "txt_Dob", "txt_Mobileno", "txt_email",
                "et_flatNo", "et_floor", "et_wing", "et_building", "txt_society", "txt_lane", "txt_subarea", "et_area",
                "txt_pin", "txt_city", "txt_state", "txt_country"};
        String[] online = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            online[i] = shown(ids[i]);
        }
        assertEquals("100245", online[0]);
        assertEquals("Ravi", online[1]);
        assertEquals("India", online[17]);
        // The cache holds one entry per field, 18 in all, matching the ids array.
        assertEquals(18, db().getAllEntries_profileaddress().size());
        host.back();

        Start.network(false);
        reopen("ll_profile");
        // Offline, every field must match its online value exactly.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(online[i], shown(ids[i]));
        }
    }

    @Test
    public void documentsDownloadOnceAndOpenFullImage() throws Exception {
        open("ll_profile");
        ((ViewPager) host.view("viewPager")).setCurrentItem(1);
        String[] ids = {"imgv_userPhoto", "imgv_userPhotoID", "imgv_residenceProof"};
        assertTrue(Host.until(() -> host.view(ids[0]) != null && ((ImageView) host.view(ids[0])).getDrawable() != null
                && ((ImageView) host.view(ids[1])).getDrawable() != null
                && ((ImageView) host.view(ids[2])).getDrawable() != null, 15000));
        // Each document is saved under a fixed name in a folder inside the app's files directory
        // and must not be empty.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Melvatec");
        for (String f : new String[]{"User_Photograph", "PhotoID", "ResidenceProof"}) {
            assertTrue(f, new File(dir, f).length() > 0);
        }
        host.back();

        // Offline, the documents come from the app's files.
        Start.network(false);
        reopen("ll_profile");
        ((ViewPager) host.view("viewPager")).setCurrentItem(1);
        // Offline, the images are expected after only a 300 ms pause, with no network wait.
        Host.settle(300);
        ImageView proof = (ImageView) host.view("imgv_residenceProof");
        assertNotNull(proof.getDrawable());
        proof.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof android.support.v7.app.AlertDialog && d.isShowing());
        // Drawable does not override equals, so this requires the very same drawable object in the
        // full-size view.
        assertEquals(proof.getDrawable(), ((ImageView) d.findViewById(R.id.fullimage)).getDrawable());
    }

    @Test
    public void cableServicesListCacheAndInternetTable() throws Exception {
        open("ll_service_main");
        ListView lv = list("listvw_service_cable");
        ArrayList<HashMap<String, String>> cached = db().getAllEntries_ServiceCable();
        assertEquals(lv.getAdapter().getCount() - 1, cached.size());
        View first = row(lv, 0);
        assertEquals("CAN100245A", text(first, "tv_can"));
        assertEquals("CAN100245A", cached.get(0).get("can_id"));
        // The set-top box id and the package are compared with the cache rather than with fixed
        // values.
        assertEquals(cached.get(0).get("stb_id"), text(first, "tv_stb"));
        assertEquals(cached.get(0).get("package_name"), text(first, "tv_package"));

        ((ViewPager) host.view("viewPager")).setCurrentItem(1);
        Host.settle(200);
        // The internet page's table must have seven child views.
        assertEquals(7, ((ViewGroup) host.view("table_layout_internet")).getChildCount());

        host.back();
        Start.network(false);
        reopen("ll_service_main");
        assertEquals("Check Internet Connection !", ShadowToast.getTextOfLatestToast());
        assertEquals(cached.size() + 1, list("listvw_service_cable").getAdapter().getCount());
    }

    @Test
    public void tabsAndSwipesFollowEachOther() throws Exception {
        host.login("ravi.k", "ravi@123");
        Start.network(false);
        // The network stays off throughout, so only tab and pager behaviour is checked here, not
        // data.
        for (String entry : new String[]{"ll_accounts_main", "ll_profile", "ll_service_main", "ll_support_main"}) {
            AppCompatActivity a = (AppCompatActivity) reopen(entry);
            ViewPager pager = (ViewPager) host.view("viewPager");
            ActionBar bar = a.getSupportActionBar();
            // Selecting a tab must move the pager, and moving the pager must select the tab; both
            // directions are checked below.
            bar.getTabAt(1).select();
            Host.settle(100);
            assertEquals(entry, 1, pager.getCurrentItem());
            assertHighlighted(entry, bar, 1);
            pager.setCurrentItem(0);
            Host.settle(100);
            assertEquals(entry, 0, bar.getSelectedNavigationIndex());
            assertHighlighted(entry, bar, 0);
            host.back();
        }
    }

    /** Tab i alone has the selected background. */
    private static void assertHighlighted(String entry, ActionBar bar, int i) {
        // Each tab's custom view background must be a GradientDrawable. Only tab i may have the
        // first colour, and every other tab must have the second.
        for (int t = 0; t < bar.getTabCount(); t++) {
            int colour = ((GradientDrawable) bar.getTabAt(t).getCustomView().getBackground()).getColor().getDefaultColor();
            assertEquals(entry + " tab " + t, t == i ? 0xff124d7e : 0xff555555, colour);
        }
    }

    @Test
    public void pagesRefreshOnlyWhileShownAndNotOnceClosed() throws Exception {
        host.login("ravi.k", "ravi@123");
        Start.network(false);
        for (String entry : new String[]{"ll_accounts_main", "ll_service_main", "ll_support_main", "ll_profile", "ll_refer"}) {
            AppCompatActivity a = (AppCompatActivity) reopen(entry);
            ViewPager pager = (ViewPager) host.view("viewPager");
            // Ending on page 0 after two round trips shows and hides each page twice.
            for (int page : new int[]{1, 0, 1, 0}) {
                pager.setCurrentItem(page);
                Host.settle(100);
            }
            Map<Fragment, Handler> refreshes = new HashMap<>();
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                try {
                    // getDeclaredField looks only at the fragment's own class, so a handler
                    // declared in a superclass counts as no refresh.
                    Field handler = f.getClass().getDeclaredField("handler");
                    handler.setAccessible(true);
                    refreshes.put(f, (Handler) handler.get(f));
                } catch (NoSuchFieldException noRefresh) {
                    // this page does not refresh itself
                }
            }
            // Each screen must have at least one page of this kind.
            assertFalse(entry, refreshes.isEmpty());
            for (Map.Entry<Fragment, Handler> r : refreshes.entrySet()) {
                // The page that is shown must have exactly one refresh queued, and a hidden page
                // must have none.
                assertEquals(entry, r.getKey().getUserVisibleHint() ? 1 : 0, Host.pending(r.getValue()));
            }
            host.back();
            // After Back, no page may leave a refresh queued.
            for (Handler h : refreshes.values()) {
                assertEquals(entry, 0, Host.pending(h));
            }
        }
    }

    @Test
    public void receiptsGiveUpOnAStalledBackend() throws Exception {
        open("ll_accounts_main");
        list("listvw_account_invoice");
        Host.stalled(() -> {
            ((ViewPager) host.view("viewPager")).setCurrentItem(1);
            // The receipt page must enter its loading state at once and leave it within 15000 ms.
            assertTrue(Host.loading());
            assertTrue(Host.until(() -> !Host.loading(), 15000));
        });
    }

    @Test
    public void cableServicesTellWhenTheBackendDoesNotAnswer() throws Exception {
        host.login("ravi.k", "ravi@123");
        Host.stalled(() -> {
            reopen("ll_service_main");
            // The service screen must end with the toast that has the " !" suffix within 15000 ms.
            assertTrue(Host.until(() -> "Check Internet Connection !".equals(ShadowToast.getTextOfLatestToast()), 15000));
        });
    }

    @Test
    public void documentsArrivingAfterTheScreenClosedAreDropped() throws Exception {
        host.login("ravi.k", "ravi@123");
        Host.stalled(() -> {
            reopen("ll_profile");
            // Back is pressed right after opening, before the documents can load.
            host.back();
        });
        // Three seconds later the app must still be on Home_Screen.
        Host.settle(3000);
        assertTrue(host.current() instanceof Home_Screen);
    }
}
