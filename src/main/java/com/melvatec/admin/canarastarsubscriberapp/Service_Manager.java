/*
 * Shows the two service pages from Service_TabPagerAdapter in a ViewPager and pairs them with two
 * action-bar tabs, under a marquee title view. A tap on a tab moves the pager through
 * setCurrentItem. A swipe feeds the new page index back through setSelectedNavigationItem. In both
 * cases onTabSelected and onTabUnselected repaint the tabs' custom TextView backgrounds, so only
 * the current tab shows the selected drawable.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tabs_pager_adapter.Service_TabPagerAdapter;

public class Service_Manager extends AppCompatActivity implements ActionBar.TabListener
{
    private ViewPager viewPager;
    private Service_TabPagerAdapter tabPagerAdapter;
    private ActionBar actionBar;
    /**
     * Element i labels tab position i, which is also the page index used in onTabSelected.
     */
    private String[] tabNames = { "Cable", "Internet"};
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView or the framework throws.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_service__manager);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPagerAdapter = new Service_TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);

        // Assumes the activity theme provides an action bar; no null check follows.
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        // Tab navigation mode has to be active for addTab to display the tabs as navigation.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        // Setting custom action bar items

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.marquee_head, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("Welcome to CANARA STAR Communications'Subscriber App'");
        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));

        // The marquee runs only on a selected or focused TextView.
        mTitleTextView.setSelected(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        ActionBar.Tab tab1 = actionBar.newTab();
        // Initial backgrounds; onTabSelected and onTabUnselected swap them as the selection moves.
        TextView tv1 = createTab(tabNames[0], R.drawable.tab_background_selected);
        tab1.setCustomView(tv1);
        tab1.setTabListener(this);

        ActionBar.Tab tab2 = actionBar.newTab();
        TextView tv2 = createTab(tabNames[1], R.drawable.tab_background_unselected);
        tab2.setCustomView(tv2);
        tab2.setTabListener(this);


        // The first tab added is auto-selected, so onTabSelected fires here with position 0 and
        // the pager is set to its first page.
        actionBar.addTab(tab1);
        actionBar.addTab(tab2);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageSelected(int postion)
            {
                // Example: swiping to page 1 selects tab 1. onTabUnselected repaints tab 0 and
                // onTabSelected repaints tab 1, and its setCurrentItem(1) names the page already
                // showing.
                actionBar.setSelectedNavigationItem(postion);

            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }
        });

    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // Tab positions and pager indices share the same 0-based numbering.
        viewPager.setCurrentItem(tab.getPosition());
        tab.getCustomView().setBackgroundResource(R.drawable.tab_background_selected);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        tab.getCustomView().setBackgroundResource(R.drawable.tab_background_unselected);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {

    }


    /**
     * Fixing the text to exactly two lines keeps both tab labels the same height. MATCH_PARENT
     * lets the background fill the tab.
     */
    private TextView createTab(String titleText, int tabBackgroundDrawableId)
    {
        TextView tv = new TextView(this);
        tv.setText(titleText);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16.0f);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setBackgroundResource(tabBackgroundDrawableId);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setMaxLines(2);
        tv.setMinLines(2);
        return tv;
    }
}
