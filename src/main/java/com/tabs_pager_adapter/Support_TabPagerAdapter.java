/*
 * Creates the support screen's pages on first request by position and reports a fixed count of
 * two.
 */
package com.tabs_pager_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvatec.admin.canarastarsubscriberapp.Fragment_SupportComplaint;
import com.melvatec.admin.canarastarsubscriberapp.Fragment_SupportReport1;

/**
 * The two pages of the support screen: complaint, report, in tab order.
 */
public class Support_TabPagerAdapter extends FragmentPagerAdapter {

    public Support_TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the complaint page and every other position the report page.
        // FragmentPagerAdapter calls this only for positions that have no fragment yet, so a new
        // instance is returned each time.
        return position == 0 ? new Fragment_SupportComplaint() : new Fragment_SupportReport1();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
