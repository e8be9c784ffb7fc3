/*
 * Runs a forgot-password screen in two stages: the first submit button hides itself and reveals
 * the OTP section, and the OTP submit button opens Reset_Password. onCreate sets the layout first,
 * then actionbarStyle installs a scrolling custom title and initControlls binds the views and
 * listeners, so both depend on setContentView having run.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Forgot_Password extends AppCompatActivity {

    Button submit_no,btn_regenerate,submit_otp;
    LinearLayout LL_OTP;
    private ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requested before setContentView, since feature requests are rejected after content is
        // set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);
        actionbarStyle();
        initControlls();
    }
    public void actionbarStyle()
    {
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));

        //Action Bar Title Display
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.marquee_head, null);

        TextView mTitleTextView =   (TextView) mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("My Own Title My Own Title My Own Title My Own Title");
        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));
        // Selection is what lets the marquee title scroll.
        mTitleTextView.setSelected(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    public void initControlls()
    {
        submit_no = (Button)findViewById(R.id.btn_submit_forgotpwd);
        btn_regenerate = (Button)findViewById(R.id.btn_regenerate);
        submit_otp = (Button)findViewById(R.id.btn_submit_otp);
        // These lookups search the layout set in onCreate, so it must define all four IDs before
        // the listeners below are attached.
        LL_OTP = (LinearLayout)findViewById(R.id.ll_OTP);

        submit_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the OTP section
                submit_no.setVisibility(View.GONE);
                // Hiding the submit button at the same time keeps the number from being submitted
                // again while the OTP section is shown.
                LL_OTP.setVisibility(View.VISIBLE);
            }
        });
        submit_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new Reset_Password activity on top of this one; this screen is
                // not finished, so Back returns to it.
                Intent startintent = new Intent(Forgot_Password.this,Reset_Password.class);
                startActivity(startintent);
            }
        });
    }


}
