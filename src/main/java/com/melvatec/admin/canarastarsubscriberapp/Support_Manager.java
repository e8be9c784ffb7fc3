/*
 * Shows the complaint and report pages from Support_TabPagerAdapter in a ViewPager, mirrored by
 * two action-bar tabs beneath a marquee title. Tab taps drive the pager via setCurrentItem, and
 * pager swipes drive the tabs via setSelectedNavigationItem. The TabListener callbacks also swap
 * the selected and unselected background drawables on each tab's custom TextView, which is the
 * only record of the highlight.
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

import com.tabs_pager_adapter.Support_TabPagerAdapter;

public class Support_Manager extends AppCompatActivity implements ActionBar.TabListener
{
    private ViewPager viewPager;
    private Support_TabPagerAdapter tabPagerAdapter;
    private ActionBar actionBar;
    /**
     * Positions here must match the adapter's page order, because tab position is used directly as
     * the page index.
     */
    private String[] tabNames = { "Complaint", "Report"};
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title request are applied before setContentView, which the
        // feature request requires.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_support__manager);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabPagerAdapter = new Support_TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);

        // getSupportActionBar is used unchecked, so the theme must include an action bar.
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        // Without tab navigation mode, the tabs added below would not appear as navigation tabs.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);


        // Setting custom action bar items

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.marquee_head, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("Welcome to CANARA STAR Communications'Subscriber App'");
        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));

        // Selecting the TextView is what starts the marquee scroll.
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


        // The insertion order gives "Complaint" position 0. Being first, it is selected on add,
        // which calls onTabSelected and sets the pager to page 0.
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
                // Example: a swipe to page 0 from page 1 selects tab 0, so tab 1 is repainted
                // unselected and tab 0 selected.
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
        // The position is 0 or 1, matching the two pages.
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
     * Min and max lines of 2 keep both tabs equally tall. The caller supplies the starting
     * background, which the tab callbacks later overwrite.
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
