/*
 * Drives the Support and Reference screens, each reached from Home after logging in and each with
 * a form on pager page 0 and a list on page 1. Tests tap submit with missing fields to check the
 * validation toasts in their order, then fill the form and wait for the "Successful!" dialog.
 * Offline cases switch the connection off with Start.network, check that the submission lands in a
 * local queue table, then switch it back on and wait for the queue to empty and the item to appear
 * in the list. rows() counts rows in the app's database through DB_Adapter so queue and cache
 * tables can be checked directly.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.database.DatabaseUtils;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.DB.DB_Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Support (complaint, report), Reference (refer a friend, status) and the offline queue. */
@RunWith(RobolectricTestRunner.class)
public class SupportReferenceTest {

    /**
     * A fresh Host per test, since JUnit creates one instance for each test method.
     */
    private final Host host = new Host();

    /**
     * Logs in, taps the given Home entry and launches the screen it starts.
     */
    private void open(String entry) throws Exception {
        host.login("ravi.k", "ravi@123");
        host.tap(entry);
        host.follow();
    }

    /**
     * Returns the latest toast; if the tap raised none, this is whatever toast came before, so the
     * asserts rely on each tap raising a new one.
     */
    private String toastOnSubmit(String button) {
        host.tap(button);
        return ShadowToast.getTextOfLatestToast();
    }

    private void page(int n) {
        ((ViewPager) host.view("viewPager")).setCurrentItem(n);
    }

    /**
     * Spinner position 0 is the unselected prompt (submitting with it gives "Select Department"),
     * so every spinner is moved past 0 here.
     */
    private void fillComplaint(String subject) {
        host.type("et_subject", subject);
        host.type("et_description", "no picture since morning");
        ((Spinner) host.view("spinner_department")).setSelection(2);
        ((Spinner) host.view("spinner_service")).setSelection(1);
        ((Spinner) host.view("spinner_issue")).setSelection(2);
        ((Spinner) host.view("spinner_issueFrom")).setSelection(1);
    }

    /**
     * With no where arguments every row counts; otherwise where[0] is the selection and where[1]
     * its single argument, so both must be given.
     */
    private static long rows(String table, String... where) {
        return DatabaseUtils.queryNumEntries(new DB_Adapter(RuntimeEnvironment.getApplication()).open().getDatabaseInstance(),
                table, where.length > 0 ? where[0] : null, where.length > 0 ? new String[] {where[1]} : null);
    }

    @Test
    public void complaintIsCheckedThenSent() throws Exception {
        open("ll_support_main");
        // Each tap reports only the first unselected spinner, in the order department, service,
        // issue, issue day, and the test fills them one by one to walk that order.
        assertEquals("Select Department", toastOnSubmit("btn_supportSubmit"));
        ((Spinner) host.view("spinner_department")).setSelection(1);
        assertEquals("Select Service", toastOnSubmit("btn_supportSubmit"));
        ((Spinner) host.view("spinner_service")).setSelection(1);
        assertEquals("Select Issue", toastOnSubmit("btn_supportSubmit"));
        ((Spinner) host.view("spinner_issue")).setSelection(1);
        assertEquals("Select Issue Day", toastOnSubmit("btn_supportSubmit"));
        // nanoTime keeps the subject unique, so finding it later cannot match a ticket from an
        // earlier run.
        fillComplaint("online " + System.nanoTime());
        host.tap("btn_supportSubmit");
        assertTrue(Host.until(() -> host.screenText().contains("Successful!"), 15000));
        // After success the form resets: the text fields are cleared and the spinners go back to
        // the prompt.
        assertEquals("", ((EditText) host.view("et_subject")).getText().toString());
        assertEquals(0, ((Spinner) host.view("spinner_department")).getSelectedItemPosition());
    }

    @Test
    public void reportListsTicketsAndOpensOne() throws Exception {
        open("ll_support_main");
        page(1);
        ListView list = (ListView) host.view("listvw_support_report");
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 15000));
        // Loading the report also caches the tickets in the support_report table.
        assertTrue(rows("support_report") > 0);
        host.tap("btn_view");
        assertTrue(Host.until(() -> host.view("tv_viewStatus") != null, 15000));
        assertTrue(((TextView) host.view("tv_viewStatus")).length() > 0);
    }

    @Test
    public void offlineComplaintIsSentWhenOnlineAndListed() throws Exception {
        open("ll_support_main");
        String subject = "offline " + System.nanoTime();
        // The connection is cut before submitting, so the complaint must go to the queue.
        Start.network(false);
        fillComplaint(subject);
        host.tap("btn_supportSubmit");
        // While offline the success dialog shows at once, with no network wait, and exactly one
        // row is queued; this assumes the queue was empty when the test started.
        assertTrue(host.screenText().contains("Successful!"));
        assertEquals(1, rows("support_complaint"));
        host.tap("dialogButtonOK");
        // Restoring the connection sends the connectivity broadcast, which is what makes the app
        // flush the queue.
        Start.network(true);
        assertTrue(Host.until(() -> rows("support_complaint") == 0, 15000));
        assertTrue(host.screenText().contains("Successful!"));
        page(1);
        ListView list = (ListView) host.view("listvw_support_report");
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 15000));
        host.tap("btn_view");
        assertTrue(Host.until(() -> host.screenText().contains(subject), 15000));
    }

    private void fillReferral(String name) {
        host.type("et_name", name);
        host.type("et_mobile", "9812345678");
        host.type("et_email", "friend@example.com");
    }

    @Test
    public void referralIsCheckedThenSent() throws Exception {
        open("ll_refer");
        // Referral checks run in this order: name, mobile and email each present, then mobile
        // length, then email format. "98123" has 5 digits and fails the length check;
        // "asha@example" fails the format check.
        assertEquals("Enter Name", toastOnSubmit("btn_submit_refer_friend"));
        host.type("et_name", "Asha");
        assertEquals("Enter Mobile", toastOnSubmit("btn_submit_refer_friend"));
        host.type("et_mobile", "98123");
        assertEquals("Enter Email", toastOnSubmit("btn_submit_refer_friend"));
        host.type("et_email", "asha@example");
        assertEquals("Enter 10 digits mobile no", toastOnSubmit("btn_submit_refer_friend"));
        host.type("et_mobile", "9812345678");
        assertEquals("Enter proper email", toastOnSubmit("btn_submit_refer_friend"));
        fillReferral("Online " + System.nanoTime());
        host.tap("btn_submit_refer_friend");
        assertTrue(Host.until(() -> host.screenText().contains("Successful!"), 15000));
        assertEquals("", ((EditText) host.view("et_name")).getText().toString());
    }

    @Test
    public void statusListsReferrals() throws Exception {
        open("ll_refer");
        page(1);
        ListView list = (ListView) host.view("listvw_reference_status");
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 15000));
        assertTrue(host.screenText().contains("Pending"));
        // The table name is spelled as the app's database defines it.
        assertTrue(rows("refrence_status", "status=?", "Connected") > 0);
    }

    @Test
    public void offlineReferralIsSentWhenOnlineAndListed() throws Exception {
        open("ll_refer");
        String name = "Offline " + System.nanoTime();
        Start.network(false);
        fillReferral(name);
        host.tap("btn_submit_refer_friend");
        // Offline, the referral is queued in reference_referfriend rather than sent.
        assertEquals(1, rows("reference_referfriend"));
        Start.network(true);
        assertTrue(Host.until(() -> rows("reference_referfriend") == 0, 15000));
        page(1);
        assertTrue(Host.until(() -> host.screenText().contains(name), 15000));
    }

    @Test
    public void unansweredComplaintTellsAndKeepsTheForm() throws Exception {
        open("ll_support_main");
        String subject = "stalled " + System.nanoTime();
        fillComplaint(subject);
        // When the backend does not answer, a connection toast appears and the typed subject stays
        // in the form.
        Host.stalled(() -> {
            host.tap("btn_supportSubmit");
            assertTrue(Host.until(() -> "Please Check Internet Connection".equals(ShadowToast.getTextOfLatestToast()), 15000));
        });
        assertEquals(subject, ((EditText) host.view("et_subject")).getText().toString());
    }

    @Test
    public void reportShowsTicketsAgainAfterAnEmptyAnswerAndEachOnce() throws Exception {
        open("ll_support_main");
        page(1);
        ListView list = (ListView) host.view("listvw_support_report");
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 15000));
        int shown = list.getAdapter().getCount();
        Fragment_SupportReport1 report = null;
        for (Fragment f : ((AppCompatActivity) host.current()).getSupportFragmentManager().getFragments()) {
            report = f instanceof Fragment_SupportReport1 ? (Fragment_SupportReport1) f : report;
        }
        String dbn = report.db_name;
        // A database name the backend does not know gives an empty answer, which must show
        // tv_srymsg instead of the list.
        report.db_name = "no such db";
        report.call_REPORT_AsyncTask();
        assertTrue(Host.until(() -> host.view("tv_srymsg").isShown(), 15000));
        report.db_name = dbn;
        report.call_REPORT_AsyncTask();
        report.call_REPORT_AsyncTask(); // a second load meets the first, as the minute's refresh may
        Thread.sleep(3000); // both answered before the main thread takes either
        Host.settle(500);
        assertTrue(list.isShown());
        assertFalse(host.view("tv_srymsg").isShown());
        // After recovery the list shows each ticket once, with the same count as the first load.
        // The adapter holds one row more than the table, so 5 shown means 4 stored.
        assertEquals(shown, list.getAdapter().getCount());
        assertEquals(shown - 1, rows("support_report"));
    }

    @Test
    public void referralAndStatusGiveUpOnAStalledBackend() throws Exception {
        open("ll_refer");
        fillReferral("Stalled " + System.nanoTime());
        Host.stalled(() -> {
            host.tap("btn_submit_refer_friend");
            assertTrue(Host.loading());
            assertTrue(Host.until(() -> !Host.loading(), 15000));
            page(1);
            assertTrue(Host.loading());
            assertTrue(Host.until(() -> !Host.loading(), 15000));
        });
    }
}
