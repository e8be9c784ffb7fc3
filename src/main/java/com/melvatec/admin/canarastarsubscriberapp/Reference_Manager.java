/*
 * Shows two reference pages in a ViewPager fed by Reference_TabPagerAdapter, mirrored by two
 * action-bar tabs in tab navigation mode, under a scrolling marquee title. Selection is kept in
 * step both ways: a swipe calls setSelectedNavigationItem, and a tap on a tab calls
 * setCurrentItem. The tab callbacks also swap each tab's custom TextView between the selected and
 * unselected background drawables, so the highlight lives in the views and not in a field. A
 * separate public method reflectively turns off embedded tabs on the action bar.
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

import com.tabs_pager_adapter.Reference_TabPagerAdapter;

import java.lang.reflect.Method;

public class Reference_Manager extends AppCompatActivity implements ActionBar.TabListener
{
    private ViewPager viewPager;
    private Reference_TabPagerAdapter tabPagerAdapter;
    private ActionBar actionBar;
    /**
     * Array index equals tab position, which is passed straight to setCurrentItem, so this order
     * must match the adapter's page order.
     */
    private String[] tabNames = { "Refer a Friend", "Status"};
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView, since Android rejects
        // requestFeature once content has been added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_reference__manager);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPagerAdapter = new Reference_TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);

        // This relies on the theme supplying an action bar; every call below dereferences it.
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        // Tab mode must be set for the tabs added later to be shown as navigation tabs.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        // Setting custom action bar items

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.marquee_head, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("Welcome CANARA STAR Communications 'Subscriber App'");
        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));

        // A TextView marquee only scrolls while the view is selected or focused, so this call is
        // what starts the title moving.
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


        // Add order fixes positions 0 and 1, and the first tab added becomes selected, which runs
        // onTabSelected and points the pager at page 0.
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
                // Example: a swipe from page 0 to page 1 calls this with 1. The tab callbacks then
                // give tab 0 the unselected background and tab 1 the selected one, and
                // setCurrentItem(1) targets the page already shown.
                actionBar.setSelectedNavigationItem(postion);

            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }
        });

    }

    /**
     * getDeclaredMethod searches only the runtime class itself. Any exception from the lookup or
     * the call is caught and dropped, so the action bar is left unchanged.
     */
    public void forceTabs()
    {
        try
        {
            ActionBar actionBar = getSupportActionBar();
            Method setHasEmbeddedTabsMethod = actionBar.getClass().getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
            setHasEmbeddedTabsMethod.setAccessible(true);
            setHasEmbeddedTabsMethod.invoke(actionBar, false);

        }
        catch (Exception e)
        {

        }
}

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // Tab position maps one-to-one onto the pager index.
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
     * The two-line minimum and maximum give both tabs the same height whatever their title length.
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
