/*
 * Creates a new fragment each time the pager asks for a page it does not yet hold, and fixes the
 * page count at two.
 */
package com.tabs_pager_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvatec.admin.canarastarsubscriberapp.Fragment_Invoice1;
import com.melvatec.admin.canarastarsubscriberapp.Fragment_Receipt1;

/**
 * The two pages of the account screen: invoices, receipts, in tab order.
 */
public class Account_TabPagerAdapter extends FragmentPagerAdapter {

    public Account_TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the receipts page. FragmentPagerAdapter calls this only
        // when no fragment exists yet for the position.
        return position == 0 ? new Fragment_Invoice1() : new Fragment_Receipt1();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
