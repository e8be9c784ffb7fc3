/*
 * Shows two payment pages from PaymentTabPagerAdapter in a ViewPager under action bar tabs
 * labelled "Postpaid" and "Prepaid". The two stay in step both ways: selecting a tab moves the
 * pager to that tab's position, and swiping the pager selects the matching tab. Each tab is a
 * custom TextView whose background is swapped between selected and unselected drawables in the tab
 * callbacks. A scrolling marquee title replaces the action bar title, forceTabs uses reflection to
 * ask for tabs on their own row, and the keyboard is hidden when the screen opens.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tabs_pager_adapter.PaymentTabPagerAdapter;

import java.lang.reflect.Method;

//*********************************************************************************************************
//Purpose: This is a class for maintaining payment screen
//*********************************************************************************************************

public class Payment_Manager extends AppCompatActivity  implements ActionBar.TabListener {

    //********************************Declaring global variables********************************

    private PaymentTabPagerAdapter tabPagerAdapter;
    private ActionBar actionBar;
    private ViewPager viewPager;
    private String[] tabNames = {"PostPaid", "PrePaid"};

    //***************initializing GUI on screen**********************************

    LinearLayout layout_profile,layout_account,layout_service,layout_logout,layout_support,layout_invoice,layout_postpaid,layout_User_Profile;
    TextView Txt_logout;
    ImageView Img_Logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, or Android throws an AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment__manager);

        //********************* locating view pager*****************************

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // initializing adapter for tab managing

        tabPagerAdapter = new PaymentTabPagerAdapter(getSupportFragmentManager());
        // The adapter's page order has to match the tab order added below, since tabs are mapped
        // to pages by position.
        viewPager.setAdapter(tabPagerAdapter);

        // initializing action bar

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Clears only the title flag and leaves the other display options as they are, so the
        // custom view below replaces the title.
        actionBar.setDisplayOptions(0,ActionBar.DISPLAY_SHOW_TITLE);

        //*****************************************initializing marquee head *****************************

        View mCustomView = LayoutInflater.from(this).inflate(R.layout.marquee_head, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("Welcome to Sample Cable Network 'Subscriber App'");
        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));
        // A TextView marquee scrolls only while the view is selected or focused, so without this
        // the title stays still.
        mTitleTextView.setSelected(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        //creating tabs

        ActionBar.Tab postpaidTab = actionBar.newTab();
        // The first tab starts with the selected background. Adding the first tab also selects it,
        // which runs onTabSelected.
        TextView postpaidview = createTab("Postpaid",R.drawable.tab_background_selected);
        postpaidTab.setCustomView(postpaidview);
        postpaidTab.setTabListener(this);

        ActionBar.Tab prepaidTab = actionBar.newTab();
        // Prepaid starts unselected; onTabSelected swaps its background when chosen.
        prepaidTab.setCustomView(createTab("Prepaid",R.drawable.tab_background_unselected));
        prepaidTab.setTabListener(this);


        // Adding order fixes the positions: Postpaid is 0 and Prepaid is 1.
        actionBar.addTab(postpaidTab);
        actionBar.addTab(prepaidTab);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping selects the tab, whose callback calls setCurrentItem with the page
                // already shown. ViewPager does not fire onPageSelected again for that, so the two
                // listeners do not loop.
                actionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after the tabs are added, so the row layout applies to the existing tabs.
        forceTabs();
        // Called at the end of onCreate; at that point focus may still be null, which makes the
        // call return without doing anything.
        hideKeyboard(Payment_Manager.this); // hiding keyboard
    }

    //***************************Operation for hiding keyboard*********************************

    public static void hideKeyboard(Context ctx) {
        // The Activity cast below means ctx must be an Activity, or a ClassCastException is
        // thrown.
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(INPUT_METHOD_SERVICE);
        View v = ((Activity) ctx).getCurrentFocus();
        // With no focused view there is no window token to use and no keyboard to hide.
        if (v == null)
            return;

        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // keeps the tabs in their own row instead of embedding them in the action bar
    public void forceTabs() {
        try {
            final ActionBar actionBar = getSupportActionBar();
            // getDeclaredMethod searches only the exact runtime class of the action bar, not its
            // superclasses, so the lookup fails if that class does not declare the method.
            final Method setHasEmbeddedTabsMethod = actionBar.getClass().getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
            setHasEmbeddedTabsMethod.setAccessible(true);
            // A failure here is swallowed in the catch below, and the action bar keeps its default
            // tab layout.
            setHasEmbeddedTabsMethod.invoke(actionBar, false);
        }
        catch (final Exception ignored) {
        }
    }


    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The tab position is used directly as the page index: tab 0 shows page 0.
        viewPager.setCurrentItem(tab.getPosition());
        // Selected and unselected callbacks together keep exactly one tab drawn as selected.
        tab.getCustomView().setBackgroundResource(R.drawable.tab_background_selected);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Only custom views made by createTab are expected here; getCustomView returns null for a
        // tab without one.
        tab.getCustomView().setBackgroundResource(R.drawable.tab_background_unselected);
    }

    private TextView createTab(String titleText,int tabBackgroundDrawableId) {
        TextView tv = new TextView(this);

        //create a Textview for the tab
        tv.setText(titleText);
        tv.setGravity(Gravity.CENTER);
        // A plain float size is read as scaled pixels (sp), so 16 follows the user's font-size
        // setting.
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //Set the maximum and minimum width of the tabs
        tv.setMaxWidth(200);
        // With the same maximum and minimum, each tab is exactly 200 pixels wide. These values are
        // raw pixels, not dp.
        tv.setMinWidth(200);
        //Set the tab background
        tv.setBackgroundResource(tabBackgroundDrawableId);
        //Set the number of lines

        tv.setMaxLines(2);
        // Same minimum and maximum, so every tab is two lines tall even with a one-word label.
        tv.setMinLines(2);
        return tv;
    }

}
