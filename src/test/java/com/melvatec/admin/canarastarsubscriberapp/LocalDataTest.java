/*
 * Tests the local SQLite cache through DB_Adapter and DB_Helper, and four list adapters that show
 * its rows as lists of maps. The adapter test hands each adapter a list, lays out a ListView, then
 * appends to that same list and lays out again. The child count then shows whether the adapter
 * reads the list it was given as that list changes. The cache tests read a prepaid payment row
 * back, and reopen the file at version 2 to count the tables left after the helper's upgrade.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.DB.DB_Adapter;
import com.DB.DB_Helper;
import com.jaldario.adapter_list_AccountInvoice;
import com.jaldario.adapter_list_AccountReceipt;
import com.jaldario.adapter_list_ReferenceStatus;
import com.jaldario.adapter_list_SupportReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The local cache's tables and the lists that show its rows. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The maps are empty, so every key an adapter looks up in a row comes back null, and the count
     * checks still pass only if a row with no values can be shown.
     */
    private static ArrayList<HashMap<String, String>> rows(int n) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            rows.add(new HashMap<>());
        }
        return rows;
    }

    /** Tells the list its rows changed and lays it out, twice, so the rows it made go to the recycler. */
    private static int laidOut(ListView list, BaseAdapter adapter) {
        for (int i = 0; i < 2; i++) {
            adapter.notifyDataSetChanged();
            // 4000 px of exact height fits five rows (the most used here) as long as each row is
            // under 800 px, so the child count equals the adapter's row count.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        return list.getChildCount();
    }

    @Test
    public void listsTakeNoRowsAndRowsAddedLater() {
        // With start 2 the adapters begin with rows, and with start 0 they begin empty; each then
        // gets 3 more, so the expected counts are 2 then 5, and 0 then 3.
        for (int start : new int[]{2, 0}) {
            ArrayList<HashMap<String, String>> invoices = rows(start), receipts = rows(start), tickets = rows(start),
                    referrals = rows(start);
            BaseAdapter[] adapters = {new adapter_list_AccountInvoice(app, invoices),
                    new adapter_list_AccountReceipt(app, receipts), new adapter_list_SupportReport(app, tickets),
                    new adapter_list_ReferenceStatus(app, referrals)};
            ArrayList<?>[] lists = {invoices, receipts, tickets, referrals};
            for (int i = 0; i < adapters.length; i++) {
                ListView list = new ListView(app);
                list.setAdapter(adapters[i]);
                assertEquals(start, laidOut(list, adapters[i]));
                // The raw cast is needed because the lists are held as ArrayList<?>; rows go into
                // the list the adapter already holds, not into a new one.
                lists[i].addAll((ArrayList) rows(3));
                // The message names the adapter whose count was wrong.
                assertEquals(adapters[i].getClass().getSimpleName(), start + 3, laidOut(list, adapters[i]));
            }
        }
    }

    @Test
    public void prepaidRowKeepsItsCustomer() {
        DB_Adapter db = new DB_Adapter(app).open();
        // The second argument is the value expected back under the customerid key of the first row
        // read.
        db.insertEntry_paymentPrepaid("100245", "C1001", "S1", "CAN1", "PK210", "350.00", "2026-01-01", "2026-02-01",
                "CC1", "0");
        assertEquals("C1001", db.getAllEntries_paymentPREPAID().get(0).get("customerid"));
    }

    @Test
    public void upgradeRebuildsEveryTable() {
        new DB_Adapter(app).open().insertEntry("100245", "Ravi Kumar", "cabledb_north", "", "", "", "", "");
        // Closes the static handle DB_Adapter opened, so the same file can be reopened through a
        // fresh helper. Asking for version 2 runs the helper's onUpgrade when the file's stored
        // version is lower.
        DB_Adapter.db.close();
        Cursor c = new DB_Helper(app, DB_Adapter.DATABASE_NAME, null, 2).getWritableDatabase().rawQuery(
                "select (select count(*) from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence')),"
                        + " (select count(*) from login_info)", null);
        c.moveToFirst();
        // Expects 11 user tables, not counting android_metadata and sqlite_sequence, and expects
        // the login row inserted above to be gone.
        assertEquals(11, c.getInt(0));
        assertEquals(0, c.getInt(1));
    }
}
