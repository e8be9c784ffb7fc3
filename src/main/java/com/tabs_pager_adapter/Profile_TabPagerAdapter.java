/*
 * Supplies the profile screen's pages when the pager first needs each one, with a fixed count of
 * two.
 */
package com.tabs_pager_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvatec.admin.canarastarsubscriberapp.Fragment_ProfileAddress;
import com.melvatec.admin.canarastarsubscriberapp.Fragment_ProfileDocument;

/**
 * The two pages of the profile screen: address, documents, in tab order.
 */
public class Profile_TabPagerAdapter extends FragmentPagerAdapter {

    public Profile_TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the address page and every other position the documents page. This runs
        // only for a position that has no fragment yet, so each call returns a new instance.
        return position == 0 ? new Fragment_ProfileAddress() : new Fragment_ProfileDocument();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
