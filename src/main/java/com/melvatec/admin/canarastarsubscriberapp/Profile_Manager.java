/*
 * Shows the subscriber's address and document pages from Profile_TabPagerAdapter in a ViewPager
 * under "Address" and "Document" action bar tabs. It follows the same pattern as the payment
 * screen: tab selection and pager swipes update each other by position, and each tab's custom
 * TextView background is swapped on select and unselect. Unlike that screen, it leaves the action
 * bar's title display option unchanged, does not hide the keyboard, and does not fix tab widths.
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

import com.tabs_pager_adapter.Profile_TabPagerAdapter;

import java.lang.reflect.Method;

public class Profile_Manager extends AppCompatActivity implements ActionBar.TabListener {

    private Profile_TabPagerAdapter tabPagerAdapter;
    private ActionBar actionBar;
    private ViewPager viewPager;
    private String[] tabNames = {"Address", "Document"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView, or Android throws an AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile__manager);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        //***************initializing GUI on screen**********************************

        tabPagerAdapter = new Profile_TabPagerAdapter(getSupportFragmentManager());
        // Pages are taken in adapter order and must line up with the tab positions added below.
        viewPager.setAdapter(tabPagerAdapter);

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        // Tab navigation mode is needed for the tabs added with addTab to appear.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        //*****************************************initializing marquee head *****************************

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.marquee_head, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("Welcome to Sample Cable Network 'Subscriber App'");
        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));
        // Marquee scrolling runs only while the TextView is selected or focused.
        mTitleTextView.setSelected(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);


        ActionBar.Tab addressTab = actionBar.newTab();
        // Starts with the selected background, because adding the first tab also selects it.
        TextView addressview = createTab("Address",R.drawable.tab_background_selected);
        addressTab.setCustomView(addressview);
        addressTab.setTabListener(this);

        ActionBar.Tab documentTab = actionBar.newTab();
        documentTab.setCustomView(createTab("Document",R.drawable.tab_background_unselected));
        documentTab.setTabListener(this);

        // Address becomes position 0 and Document position 1, and onTabSelected uses those numbers
        // as page indexes.
        actionBar.addTab(addressTab);
        actionBar.addTab(documentTab);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab in step with swipes. Re-setting the page already shown does not
                // fire this again, so there is no loop.
                actionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Must follow the tab setup. If the reflective call fails, the default tab layout stays.
        forceTabs();

    }

    // keeps the tabs in their own row instead of embedding them in the action bar
    public void forceTabs() {
        try {
            final ActionBar actionBar = getSupportActionBar();
            // Looks only at methods declared on the runtime action bar class itself; a missing
            // method lands in the empty catch below.
            final Method setHasEmbeddedTabsMethod = actionBar.getClass().getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
            setHasEmbeddedTabsMethod.setAccessible(true);
            setHasEmbeddedTabsMethod.invoke(actionBar, false);
        }
        catch (final Exception ignored) {
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Tab position maps one-to-one to the page index.
            viewPager.setCurrentItem(tab.getPosition());
        // Paired with onTabUnselected so only the current tab shows the selected drawable.
        tab.getCustomView().setBackgroundResource(R.drawable.tab_background_selected);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Assumes every tab has a createTab view; getCustomView would return null otherwise.
        tab.getCustomView().setBackgroundResource(R.drawable.tab_background_unselected);
    }

    private TextView createTab(String titleText,int tabBackgroundDrawableId) {
        TextView tv = new TextView(this);

        //create a Textview for the tab
        tv.setText(titleText);
        tv.setGravity(Gravity.CENTER);
        // Read as scaled pixels, so the label follows the user's font-size setting.
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#ffffff"));

        tv.setBackgroundResource(tabBackgroundDrawableId);
        // Fills the space given by the tab container; unlike the payment tabs, there is no fixed
        // pixel width.
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Min and max of 2 keep both tabs the same height whatever the label length.
        tv.setMaxLines(2);
        tv.setMinLines(2);

        return tv;
    }
}
