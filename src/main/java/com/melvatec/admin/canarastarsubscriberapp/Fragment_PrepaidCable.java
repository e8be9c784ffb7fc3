/*
 * Displays the pack described by the launching intent's extras and reads the stored login entries
 * for the uid and database name. Recharge runs a background task that charges the pack price
 * through PaymentGateway. Only when the status is "A" does it post a prepaidrecharge record with
 * the gateway's transaction reference. A successful answer is copied into the extras for
 * prepaid_transaction_complete, with several keys renamed, and this screen then closes.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;
import com.quadeNix.PaymentGateway;
import com.quadeNix.sendDataToServer;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Recharge form for one prepaid pack (cable or a-la-carte), an Activity despite its name. Shows the
 * extras Fragment_Prepaid hands it; Recharge pays the price through the gateway and, once authorised,
 * records the recharge and opens prepaid_transaction_complete.
 */
public class Fragment_PrepaidCable extends AppCompatActivity {

    Button btn_recharge, btn_back;
    TextView tv_can, tv_stb, tv_package, tv_price, tv_validity, tv_enddate;
    /**
     * Kept from the intent extras because the recharge task sends them again.
     */
    String canid, packagename, price;
    ArrayList<String> arr_allLoginInfo;

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature has to come before setContentView, because window features cannot be
        // requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_fragment_prepaid_cable);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));

        View customTitleView = LayoutInflater.from(this).inflate(R.layout.marquee_head, null);
        TextView mTitleTextView = (TextView) customTitleView.findViewById(R.id.title_text);
        mTitleTextView.setText("Welcome to Sample Cable Network 'Subscriber App'");
        mTitleTextView.setTextColor(Color.parseColor("#ffffff"));
        // A marquee scrolls only while its view is selected, so the title is selected here.
        mTitleTextView.setSelected(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // The inflated view replaces the default title only once setDisplayShowCustomEnabled(true)
        // is also set.
        actionBar.setCustomView(customTitleView);
        actionBar.setDisplayShowCustomEnabled(true);

        tv_can = (TextView) findViewById(R.id.tv_can);
        tv_stb = (TextView) findViewById(R.id.tv_stb);
        tv_package = (TextView) findViewById(R.id.tv_package);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_validity = (TextView) findViewById(R.id.tv_validity);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        btn_back = (Button) findViewById(R.id.btn_back);

        // stbid is absent for an a-la-carte pack; setText(null) leaves the field empty
        canid = getIntent().getStringExtra("canid");
        packagename = getIntent().getStringExtra("packagename");
        price = getIntent().getStringExtra("price");
        tv_can.setText(canid);
        tv_stb.setText(getIntent().getStringExtra("stbid"));
        tv_package.setText(packagename);
        tv_price.setText(price);
        tv_validity.setText(getIntent().getStringExtra("validity"));
        tv_enddate.setText(getIntent().getStringExtra("enddate"));

        // Entry 0 supplies the uid and the cart id prefix, and entry 2 supplies the dbn.
        DB_Adapter db_adapter = new DB_Adapter(this);
        db_adapter.open();
        arr_allLoginInfo = db_adapter.getAllEntries();
        db_adapter.close();

        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, only a toast shows and no charge is attempted.
                if (IsOnline.isNetworkAvailable(Fragment_PrepaidCable.this)) {
                    new Recharge_AsyncTack().execute("");
                } else {
                    Toast.makeText(Fragment_PrepaidCable.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to whichever screen launched this one.
                finish();
            }
        });
    }

    private class Recharge_AsyncTack extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        /**
         * Set in the background step so that onPostExecute can show the gateway's message.
         */
        String[] auth;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(Fragment_PrepaidCable.this, "", "Loading", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The price string from the intent is charged as it is. The cart id is the first login
            // entry, a dash and the time in milliseconds, for example "7-1234".
            auth = PaymentGateway.pay(Fragment_PrepaidCable.this, price, arr_allLoginInfo.get(0) + "-" + System.currentTimeMillis(),
                    "Prepaid recharge " + packagename);
            // Any status other than "A" skips the record, so nothing reaches the backend for a
            // declined or unreachable payment.
            if (!auth[0].equals("A")) {
                return null;
            }
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("uid", arr_allLoginInfo.get(0).toString());
                jObj.put("dbn", arr_allLoginInfo.get(2).toString());
                jObj.put("tag", "prepaidrecharge");
                // A null canid or packagename drops that key, because put with a null value
                // removes the mapping.
                jObj.put("canid", canid);
                jObj.put("packagename", packagename);
                jObj.put("amount", price);
                jObj.put("tranref", auth[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns "" when the post fails; that string reaches onPostExecute, fails to parse
            // and is only logged.
            return new sendDataToServer().postjson("https://subscriber-api.example/index.php/androiduserapi", jObj.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // null means the gateway did not authorise the charge, so its message is shown
            // instead.
            if (result == null) {
                Toast.makeText(Fragment_PrepaidCable.this, auth[1], Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Log.d("prepaidrecharge", result);
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.getInt("key") == 1) {
                    Intent it = new Intent(Fragment_PrepaidCable.this, prepaid_transaction_complete.class);
                    // Response keys are renamed for the next screen: firstname to firstName,
                    // lastname to lastName, mobile1 to mobileno and enddate to expire. Any missing
                    // key throws, the catch logs it, and this screen stays open.
                    it.putExtra("accountno", jsonObj.getString("accountno"));
                    it.putExtra("firstName", jsonObj.getString("firstname"));
                    it.putExtra("lastName", jsonObj.getString("lastname"));
                    it.putExtra("mobileno", jsonObj.getString("mobile1"));
                    it.putExtra("service", jsonObj.getString("service"));
                    it.putExtra("packagename", jsonObj.getString("packagename"));
                    it.putExtra("validity", jsonObj.getString("validity"));
                    it.putExtra("paidamount", jsonObj.getString("paidamount"));
                    it.putExtra("expire", jsonObj.getString("enddate"));
                    startActivity(it);
                    // Finishing removes the paid form from the back stack, so Back from the
                    // completion screen does not return to it.
                    finish();
                } else {
                    // optString gives "" when the answer carries no message.
                    Toast.makeText(Fragment_PrepaidCable.this, jsonObj.optString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
