/*
 * Builds the payment screen's pages on demand and keeps the page count at two.
 */
package com.tabs_pager_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvatec.admin.canarastarsubscriberapp.Fragment_Postpaid;
import com.melvatec.admin.canarastarsubscriberapp.Fragment_Prepaid;

/**
 * The two pages of the payment screen: postpaid, prepaid, in tab order.
 */
public class PaymentTabPagerAdapter extends FragmentPagerAdapter {

    public PaymentTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 yields Fragment_Postpaid and any other position Fragment_Prepaid.
        // FragmentPagerAdapter reuses an existing page fragment and calls this only for positions
        // that have none.
        return position == 0 ? new Fragment_Postpaid() : new Fragment_Prepaid();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
