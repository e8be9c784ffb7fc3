/*
 * Drives the payment screens end to end under Robolectric, reached by logging in and tapping the
 * Home entry that opens Payment_Manager. Prepaid cases turn the pager to page 1, wait for the pack
 * list and tap a row's Recharge to reach Fragment_PrepaidCable, whose own button then goes to the
 * gateway. Postpaid cases stay on the first page and pay an amount typed into et_amount. Gateway
 * calls decline unless Host.stubs(Host.AUTHORISING) is set before the flow starts. started() only
 * peeks at the queued start intent, so host.follow() can still launch it afterwards.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment, from Home's menu: the prepaid packs and their recharge, the postpaid bill, through the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own Host and starts from
     * the login screen.
     */
    private final Host host = new Host();

    /**
     * Looks the view up by its resource name and reads its text; a view that is not a TextView
     * throws ClassCastException.
     */
    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Peeking leaves the intent queued, so a later host.follow() still finds it.
     */
    private boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private ListView prepaidList() throws Exception {
        host.login("ravi.k", "ravi@123");
        host.tap("ll_pay");
        // Fails the test at once if the pay entry opens any screen other than Payment_Manager.
        assertTrue(host.follow() instanceof Payment_Manager);
        ((ViewPager) host.view("viewPager")).setCurrentItem(1);
        ListView list = (ListView) host.view("listvw_prepaid");
        // Waits for at least three adapter rows and three laid-out children, because rechargeForm
        // reads rows through getChildAt, which only sees views already laid out.
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 && list.getChildCount() > 2, 15000));
        return list;
    }

    /** Taps Recharge on the pack of this service and opens the form it asks for. */
    private Activity rechargeForm(String serviceid) throws Exception {
        ListView list = prepaidList();
        // The scan starts at child 1, so row 0 is never matched, and it does not stop at a match:
        // every row whose tv_service equals serviceid gets its button clicked.
        for (int i = 1; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_service)).getText().toString().equals(serviceid)) {
                list.getChildAt(i).findViewById(R.id.btn_recharge).performClick();
            }
        }
        assertTrue(Host.until(this::started, 15000));
        Activity form = host.follow();
        assertTrue(form instanceof Fragment_PrepaidCable);
        return form;
    }

    @Test
    public void prepaidTabListsThePacks() throws Exception {
        prepaidList();
        String screen = host.screenText();
        // Each pack is checked by its code, service type and price, all read from the screen's
        // visible text.
        assertTrue(screen.contains("PK210") && screen.contains("Cable") && screen.contains("350.00"));
        assertTrue(screen.contains("AL330") && screen.contains("AlaCarte") && screen.contains("49.00"));
    }

    @Test
    public void rechargeGivesUpOnAStalledBackend() throws Exception {
        ListView list = prepaidList();
        // Inside Host.stalled the loading indicator must show and then clear on its own within 15
        // s, and afterwards no screen may have been started.
        Host.stalled(() -> {
            list.getChildAt(1).findViewById(R.id.btn_recharge).performClick();
            assertTrue(Host.loading());
            assertTrue(Host.until(() -> !Host.loading(), 15000));
        });
        assertFalse(started());
    }

    @Test
    public void cableRowOpensTheCableFormAndBackClosesIt() throws Exception {
        Activity form = rechargeForm("Cable");
        assertEquals("CAN100245A", text("tv_can"));
        assertEquals("STB77120034", text("tv_stb"));
        assertEquals("Gold Family HD", text("tv_package"));
        assertEquals("350.00", text("tv_price"));
        assertEquals("30", text("tv_validity"));
        host.tap("btn_back");
        assertTrue(form.isFinishing());
    }

    @Test
    public void alaCarteRowOpensTheAlaCarteForm() throws Exception {
        rechargeForm("AlaCarte");
        assertEquals("Sports Extra", text("tv_package"));
        assertEquals("49.00", text("tv_price"));
        // The à la carte pack carries no set-top box, so tv_stb is blank, unlike the cable form.
        assertEquals("", text("tv_stb"));
    }

    @Test
    public void declinedRechargeStaysWithTheGatewaysMessage() throws Exception {
        Activity form = rechargeForm("AlaCarte");
        host.tap("btn_recharge");
        // Without AUTHORISING the gateway declines; the form must stay open, with its message
        // shown as a toast and no screen started.
        assertTrue(Host.until(() -> "Declined".equals(ShadowToast.getTextOfLatestToast()), 15000));
        assertFalse(form.isFinishing());
        assertFalse(started());
    }

    @Test
    public void authorisedRechargeShowsTheBackendsRecordAndLeadsHome() throws Exception {
        // Set before rechargeForm so the recharge tapped below is authorised.
        Host.stubs(Host.AUTHORISING);
        rechargeForm("Cable");
        String oldEnd = text("tv_enddate");
        host.tap("btn_recharge");
        assertTrue(Host.until(this::started, 15000));
        assertTrue(host.follow() instanceof prepaid_transaction_complete);
        assertEquals("100245", text("etAC"));
        assertEquals("Ravi Kumar", text("etFN") + " " + text("etLN"));
        assertEquals("Gold Family HD", text("etP"));
        assertEquals("\u20b9 350.00", text("etPaid"));
        // Compares the end-date strings lexicographically, which orders them by date only while
        // the format puts the year first with fixed-width fields.
        assertTrue(text("etE").compareTo(oldEnd) > 0);
        host.tap("btn_paynow");
        assertTrue(host.follow() instanceof Home_Screen);
    }

    @Test
    public void postpaidPayNowNeedsAnAmount() throws Exception {
        host.login("ravi.k", "ravi@123");
        host.tap("ll_pay");
        host.follow();
        host.tap("btn_paynow");
        // An empty amount is caught on the field itself: an error is set on et_amount and no
        // payment screen starts.
        assertNotNull(((EditText) host.view("et_amount")).getError());
        assertFalse(started());
    }

    @Test
    public void authorisedBillPaymentShowsTheReceiptAndLeadsHome() throws Exception {
        Host.stubs(Host.AUTHORISING);
        host.login("ravi.k", "ravi@123");
        host.tap("ll_pay");
        host.follow();
        assertEquals("100245", text("tv_accountNo"));
        assertTrue(Host.until(() -> text("tv_balance").length() > 0, 15000));
        // The due amount is read before paying so the receipt's balance can be derived from it.
        BigDecimal due = new BigDecimal(text("tv_balance"));
        host.type("et_amount", "1.00");
        host.tap("btn_paynow");
        assertTrue(Host.until(this::started, 15000));
        assertTrue(host.follow() instanceof TransactionSummery);
        assertEquals("100245", text("eaccountNo"));
        assertEquals("1.00", text("epaidamount"));
        assertEquals("Online", text("epaymode"));
        // Paying 1.00 off a balance of, say, 250.00 must show 249.00; BigDecimal.subtract keeps
        // the two decimal places, so toString matches the app's formatting.
        assertEquals(due.subtract(BigDecimal.ONE).toString(), text("ebalanceamount"));
        assertTrue(text("ereceiptno").startsWith("RCP"));
        host.tap("btn_paynow");
        assertTrue(host.follow() instanceof Home_Screen);
    }
}
