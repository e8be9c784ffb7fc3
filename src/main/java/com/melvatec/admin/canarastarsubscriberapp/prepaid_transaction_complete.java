/*
 * Shows a prepaid recharge confirmation by writing nine Intent string extras into EditTexts. The
 * "" prefix means a missing extra appears as the text "null". The paid amount is prefixed with the
 * character Html.fromHtml decodes from an HTML entity, plus a space. Both the home button and Back
 * open Home_Screen and finish this screen. The extras bundle must be non-null.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class prepaid_transaction_complete extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_prepaid_transaction_complete);
        // The screen is full of EditTexts, so the keyboard is forced hidden when the window first
        // shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ((EditText)findViewById(R.id.etAC)).setText(""+getIntent().getExtras().getString("accountno"));
        ((EditText)findViewById(R.id.etFN)).setText(""+getIntent().getExtras().getString("firstName"));
        ((EditText)findViewById(R.id.etLN)).setText(""+getIntent().getExtras().getString("lastName"));
        ((EditText)findViewById(R.id.etMOB)).setText(""+getIntent().getExtras().getString("mobileno"));
        ((EditText)findViewById(R.id.etS)).setText(""+getIntent().getExtras().getString("service"));
        ((EditText)findViewById(R.id.etP)).setText(""+getIntent().getExtras().getString("packagename"));
        ((EditText)findViewById(R.id.etV)).setText(""+getIntent().getExtras().getString("validity"));
        ((EditText)findViewById(R.id.etPaid)).setText(Html.fromHtml("&#8377;")+" "+getIntent().getExtras().getString("paidamount"));
        ((EditText)findViewById(R.id.etE)).setText(""+getIntent().getExtras().getString("expire"));

        // Goes home and finishes, so this confirmation cannot be reached again with Back.
        Button btn_paynow=(Button)findViewById(R.id.btn_paynow);
        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(prepaid_transaction_complete.this,Home_Screen.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first, and Home_Screen is then started in
        // its place rather than returning to the previous screen.
        super.onBackPressed();
        Intent intent = new Intent(prepaid_transaction_complete.this,Home_Screen.class);
        startActivity(intent);
        finish();
    }
}
