/*
 * Hands the reference screen's pager a newly built fragment per page position and reports two
 * pages.
 */
package com.tabs_pager_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvatec.admin.canarastarsubscriberapp.Fragment_ReferenceReferFriend;
import com.melvatec.admin.canarastarsubscriberapp.Frament_Reference_Status1;

/**
 * The two pages of the reference screen: refer a friend, status, in tab order.
 */
public class Reference_TabPagerAdapter extends FragmentPagerAdapter {

    public Reference_TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the refer-a-friend page and any other position the status page.
        // FragmentPagerAdapter asks only for positions it holds no fragment for, so a new instance
        // is returned each time.
        return position == 0 ? new Fragment_ReferenceReferFriend() : new Frament_Reference_Status1();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
