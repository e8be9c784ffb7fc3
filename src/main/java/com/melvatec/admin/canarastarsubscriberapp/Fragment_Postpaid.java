/*
 * Reads the account number and database name from the stored login entries, then, when online,
 * fills the due balance from an Invoice request. Pay Now checks the amount and charges it through
 * PaymentGateway on a background task. Only an authorised charge is followed by a postpaidpayment
 * record that carries the gateway's transaction reference. A successful record passes the server's
 * receipt fields on to TransactionSummery; other outcomes end in a toast or only in the log. Both
 * requests go through post(), which adds the login's uid and dbn to each one.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;
import com.quadeNix.PaymentGateway;
import com.quadeNix.sendDataToServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Postpaid page of the payment screen: the account number and the amount due (the newest invoice's
 * balance), an amount field and Pay Now, which pays through the gateway and, once authorised, records
 * the payment and opens TransactionSummery.
 */
public class Fragment_Postpaid extends Fragment {

    TextView tv_accountNo, tv_balance;
    EditText et_amount;
    Button btn_paynow;
    ArrayList<String> arr_allLoginInfo;
    String acc_no, db_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View postpaid = inflater.inflate(R.layout.activity_fragment__postpaid, container, false);

        tv_accountNo = (TextView) postpaid.findViewById(R.id.tv_accountNo);
        tv_balance = (TextView) postpaid.findViewById(R.id.tv_balance);
        et_amount = (EditText) postpaid.findViewById(R.id.et_amount);
        btn_paynow = (Button) postpaid.findViewById(R.id.btn_paynow);

        // Entry 0 is taken as the account number and entry 2 as the database name, and entry 1 is
        // not read here; fewer than three entries throw when the view is created.
        DB_Adapter db_adapter = new DB_Adapter(getActivity());
        db_adapter.open();
        arr_allLoginInfo = db_adapter.getAllEntries();
        db_adapter.close();
        acc_no = arr_allLoginInfo.get(0).toString();
        db_name = arr_allLoginInfo.get(2).toString();
        tv_accountNo.setText(acc_no);

        // Offline, the balance is not fetched and keeps the layout's text, since populateBalance
        // runs only here.
        if (IsOnline.isNetworkAvailable(getActivity())) {
            populateBalance();
        } else {
            Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

        btn_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = et_amount.getText().toString().trim();
                // The trim makes an entry of spaces only, such as "   ", count as empty.
                if (amount.equals("")) {
                    et_amount.setError("Please enter amount");
                } else if (IsOnline.isNetworkAvailable(getActivity())) {
                    // The string argument is ignored; the amount travels in through the
                    // constructor.
                    new Payment_AsyncTack(amount).execute("");
                } else {
                    Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return postpaid;
    }

    /**
     * JSONObject.put with a null value drops the key, so post("Invoice", null, null) sends only
     * uid, dbn and tag. The result is the response body, or "" when sendDataToServer fails.
     */
    private String post(String tag, String amount, String tranref) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("uid", acc_no);
            jObj.put("dbn", db_name);
            jObj.put("tag", tag);
            jObj.put("amount", amount);
            jObj.put("tranref", tranref);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new sendDataToServer().postjson("https://billing.example/index.php/androiduserapi", jObj.toString());
    }

    // Invoice answers newest first, so data[0].balance is what is due now
    private void populateBalance() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... voids) {
                return post("Invoice", null, null);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    // An empty answer fails to parse here and lands in the catch, so the balance
                    // is left as it was.
                    JSONObject obj = new JSONObject(s);
                    if (obj.getInt("key") == 1) {
                        // An empty data array or a missing balance also throws into the catch.
                        tv_balance.setText(obj.getJSONArray("data").getJSONObject(0).getString("balance"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    private class Payment_AsyncTack extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        String amount;
        String[] auth;

        public Payment_AsyncTack(String amount) {
            this.amount = amount;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts, and dismissed first thing in
            // onPostExecute.
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The cart id is the account number, a dash and the current time in milliseconds;
            // account 7 at 1234 ms gives "7-1234". auth is kept so that onPostExecute can show the
            // gateway's message.
            auth = PaymentGateway.pay(getActivity(), amount, acc_no + "-" + System.currentTimeMillis(), "Postpaid bill " + acc_no);
            // Only status "A" records the payment; any other status returns null, and
            // onPostExecute then shows auth[1]. If the record post fails, "" comes back instead of
            // null and ends in the parse catch with no toast.
            return auth[0].equals("A") ? post("postpaidpayment", amount, auth[2]) : null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(getActivity(), auth[1], Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Log.d("postpaidpayment", result);
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.getInt("key") == 1) {
                    Intent it = new Intent(getActivity(), TransactionSummery.class);
                    // All 16 keys must be present: getString throws on a missing one, the catch
                    // logs it and no screen opens.
                    for (String key : new String[]{"receiptno", "paymentid", "invoiceid", "paidamount", "accountNo", "balanceamount",
                            "advance", "totalamount", "paymode", "chequno", "chkdate", "transactionDateTime", "Date", "Time",
                            "service", "companyName"}) {
                        it.putExtra(key, jsonObj.getString(key));
                    }
                    startActivity(it);
                } else {
                    // optString gives "" when the answer has no message.
                    Toast.makeText(getActivity(), jsonObj.optString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
