/*
 * Supplies a new fragment for each of the service screen's two pages as the pager first requests
 * it.
 */
package com.tabs_pager_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvatec.admin.canarastarsubscriberapp.Fragment_ServiceCable1;
import com.melvatec.admin.canarastarsubscriberapp.Fragment_ServiceInternet;

/**
 * The two pages of the service screen: cable, internet, in tab order.
 */
public class Service_TabPagerAdapter extends FragmentPagerAdapter {

    public Service_TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the cable page and any other position the internet page. It is called
        // only for positions without an existing fragment, so each call returns a new instance.
        return position == 0 ? new Fragment_ServiceCable1() : new Fragment_ServiceInternet();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
