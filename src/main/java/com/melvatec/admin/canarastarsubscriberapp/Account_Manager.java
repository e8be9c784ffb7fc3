/*
 * Shows a two-page swipe screen whose pages come from Account_TabPagerAdapter, mirrored by two
 * action-bar tabs labelled Invoice and Receipt. onCreate builds the pager, a scrolling marquee
 * title and the tabs, then calls forceTabs to keep the tabs on their own row. Selection flows both
 * ways: tapping a tab moves the pager through onTabSelected, and swiping to a page selects the
 * matching tab through the page-change listener. onTabSelected and onTabUnselected swap each tab's
 * background so only the current tab shows the selected drawable.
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

import com.tabs_pager_adapter.Account_TabPagerAdapter;

import java.lang.reflect.Method;

public class Account_Manager extends AppCompatActivity implements
        ActionBar.TabListener
{
    private ViewPager viewPager;
    private Account_TabPagerAdapter tabPagerAdapter;
    private ActionBar actionBar;
    // Tab titles
    private String[] tabNames = { "Invoice", "Receipt" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature is requested before setContentView, because Android rejects feature
        // requests once content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_account__manager);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPagerAdapter = new Account_TabPagerAdapter(getSupportFragmentManager());
        // Tabs and pages are matched only by position, so tab index 0 drives page 0 and index 1
        // drives page 1.
        viewPager.setAdapter(tabPagerAdapter);
        // Initilization
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        //Action Bar
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.marquee_head, null);

        TextView mTitleTextView =   (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("Welcome to BLUEWAVE Networks 'Subscriber App'");
        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));
        // The TextView must be selected for the marquee ellipsize to scroll; otherwise the long
        // title would just be cut off.
        mTitleTextView.setSelected(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        // Adding Tabs
        ActionBar.Tab tab1=actionBar.newTab();

        // Set custom view.
        TextView tv1 =createTab("Invoice", R.drawable.tab_background_selected);
        // Invoice starts with the selected background because the first tab added to the action
        // bar becomes the selected one, while Receipt starts unselected.
        tab1.setCustomView(tv1);
        // Set an OnTabListener to handle the callbacks
        tab1.setTabListener(this);


        ActionBar.Tab tab2 = actionBar.newTab();

        // Set custom view.
        TextView tv2 =createTab("Receipt", R.drawable.tab_background_unselected);
        tab2.setCustomView(tv2);

        // Set an OnTabListener to handle the callbacks
        tab2.setTabListener(this);

        actionBar.addTab(tab1);
        actionBar.addTab(tab2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int postion) {
                // Swiping selects the tab at the same position, which fires onTabSelected and
                // onTabUnselected to update both backgrounds.
                actionBar.setSelectedNavigationItem(postion);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        forceTabs();
    }

    /* Keeps the tabs in their own row instead of embedding them in the action bar */
    public void forceTabs() {
        // getDeclaredMethod looks only at the action bar's runtime class, so if that class does
        // not declare setHasEmbeddedTabs the exception is caught and the tabs keep whatever layout
        // the action bar chose.
        try {
            ActionBar actionBar = getSupportActionBar();
            Method setHasEmbeddedTabsMethod = actionBar.getClass()
                    .getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
            setHasEmbeddedTabsMethod.setAccessible(true);
            setHasEmbeddedTabsMethod.invoke(actionBar, false);
        }
        catch(Exception e) {
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab selected
        // show respected fragment view
        viewPager.setCurrentItem(tab.getPosition());
        // getCustomView returns the TextView built by createTab, so this relies on every tab
        // having a custom view.
        tab.getCustomView().setBackgroundResource(R.drawable.tab_background_selected);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        tab.getCustomView().setBackgroundResource(R.drawable.tab_background_unselected);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }


    private TextView createTab(String titleText, int tabBackgroundDrawableId) {
        final TextView tv = new TextView(Account_Manager.this);
        tv.setText(titleText);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setBackgroundResource(tabBackgroundDrawableId);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Fixing both min and max lines at two gives each tab the same height whether its title
        // wraps or not.
        tv.setMaxLines(2);
        tv.setMinLines(2);
        return tv;
    }
}
