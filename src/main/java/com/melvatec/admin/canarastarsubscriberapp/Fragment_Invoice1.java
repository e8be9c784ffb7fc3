/*
 * Shows the subscriber's invoice list and the full detail of a single invoice. On view creation it
 * reads the account number and database name from the local login table, then either fetches the
 * list over a JSON POST in an AsyncTask or, when offline, binds rows cached by an earlier fetch.
 * Each successful fetch rebinds the ListView and rewrites this account's cached invoice rows. A
 * row button calls back into onButtonClickListener, which fetches that invoice's detail and shows
 * it in a dialog. While the fragment is visible, a main-thread Handler reposts a runnable every 60
 * seconds to run a silent refresh. All tasks share the jsonObj, jsonarray, arr_Invoice_data,
 * adapter and hastable fields, and they touch them only from onPostExecute on the UI thread.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;
import com.jaldario.adapter_list_AccountInvoice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's button callback, so every adapter this class builds is given this
 * fragment as its listener and routes row taps to onButtonClickListener.
 */
public class Fragment_Invoice1 extends Fragment implements adapter_list_AccountInvoice.customButtonListener {
    View invoice;
    IsOnline isOnline;
    DB_Adapter db_adapter;
    ListView list_Acc_invoice;
    /**
     * Rows returned by db_adapter.getAllEntries(). Only index 0 (account number) and index 2
     * (database name) are read.
     */
    ArrayList<String> arr_allLoginInfo;
    ArrayList<String> service_contact;
    LayoutInflater inflater;
    /**
     * Set once in initControlls. Every request sends them as "uid" and "dbn".
     */
    String acc_no,db_name;
    /**
     * Holds the result of the most recent invoice-table check. It is recomputed just before each
     * use, so a stale value is never acted on.
     */
    boolean hastable;
    TextView tv_srymsg;
    adapter_list_AccountInvoice adapter;
    /**
     * Most recent invoice list parsed from the server. It is both the adapter's data and the
     * source of the rows written to the cache.
     */
    ArrayList<HashMap<String, String>> arr_Invoice_data;
    /**
     * Cached invoice rows, filled only on the offline path.
     */
    ArrayList<HashMap<String, String>> getAllInvoice_fromDB;
    /**
     * Created with the fragment, so it posts to the main thread. It drives the periodic refresh
     * and is cleared in onDestroyView and on every visibility change.
     */
    final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        invoice = inflater.inflate(R.layout.activity_fragment__invoice1, container, false);
        this.inflater = inflater;
        tv_srymsg=(TextView)invoice.findViewById(R.id.tv_srymsg);
        list_Acc_invoice = (ListView) invoice.findViewById(R.id.listvw_account_invoice);
        // The header is inflated against the list so it gets list layout params, but attachToRoot
        // is false because addHeaderView attaches it itself.
        View header = getActivity().getLayoutInflater().inflate(R.layout.ist_account_invoice_header, list_Acc_invoice, false);
        // The header is added before any setAdapter call. Older ListView versions reject
        // addHeaderView once an adapter is set.
        list_Acc_invoice.addHeaderView(header);
        // Must run before call_invoiceAsyncTask, which needs db_adapter, acc_no and db_name to be
        // set.
        initControlls();
        call_invoiceAsyncTask();
        return invoice;
    }

    /**
     * Opens the local database, copies all login entries, and closes it again. At least three
     * entries are required: with fewer, get(2) throws IndexOutOfBoundsException and the view is
     * never returned.
     */
    public void initControlls() {
        isOnline = new IsOnline();
        db_adapter = new DB_Adapter(getActivity());

        arr_allLoginInfo = new ArrayList<>();
        db_adapter.open();
        arr_allLoginInfo.clear();
        arr_allLoginInfo = db_adapter.getAllEntries();
        db_adapter.close();
        // Position 0 of the login entries is taken as the account id sent with every request.
        acc_no = arr_allLoginInfo.get(0).toString();
        Log.d("acc no", acc_no);
        // Position 2 is the database name sent as "dbn".
        db_name=arr_allLoginInfo.get(2).toString();
        Log.d("db name",db_name);

    }

    /**
     * Shared parse state. Each task overwrites it, and the list parsers reassign it to each array
     * element in turn, so after a list parse it holds the last invoice object, not the whole
     * response.
     */
    JSONObject jsonObj;
    JSONArray jsonarray;

    /**
     * Chooses between network and cache. Online, it starts the list task with a progress dialog.
     * Offline, it binds cached rows only when the invoice table exists. Offline with no table,
     * nothing is bound: the list shows just its header and tv_srymsg keeps its layout visibility.
     */
    public void call_invoiceAsyncTask(){
        // The table check runs even when online, but the online path recomputes hastable in
        // onPostExecute before using it.
        db_adapter.open();
        hastable = db_adapter.checkForTables_AccountInvoice();
        db_adapter.close();
        if (IsOnline.isNetworkAvailable(getActivity())) {
            try {
                // The "" argument is ignored, because doInBackground uses the values passed to the
                // constructor.
                new Service_Invoice_AsyncTack(acc_no,db_name).execute("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            if(hastable) {
                Log.d("Record Found ","In invoice table");
                getAllInvoice_fromDB = new ArrayList<HashMap<String, String>>();
                db_adapter.open();
                getAllInvoice_fromDB = db_adapter.getAllEntries_AccountInvoice();
                db_adapter.close();
                // Cached rows go through the same adapter type as fresh data, so cached and fresh
                // rows look alike.
                adapter = new adapter_list_AccountInvoice(getActivity(), getAllInvoice_fromDB);
                // The listener is attached here too, but a detail request still needs the network.
                // When offline, onButtonClickListener only shows a toast.
                adapter.setCustomButtonListener(this);
                list_Acc_invoice.setAdapter(adapter);
            }
        }
    }



    /**
     * Blocking call that must run off the main thread; it is called only from doInBackground. It
     * posts {"uid","dbn","tag"} as an application/json body and returns the response body as text.
     * It never returns null: an IOException, a JSONException or a response with no entity all
     * yield "". The caller's new JSONObject("") then throws and lands in its outer catch.
     */
    private String POST_InvoiceInfo(String acc_no,String dbn,String tag) {
        JSONObject jsonObject = new JSONObject();
        String success = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://billing.example/index.php/androiduserapi");
        HttpParams httpParams = new BasicHttpParams();
        // Both limits are in milliseconds: 10000 allows 10 seconds to connect and 10 seconds of
        // socket inactivity while reading. A timeout surfaces as an IOException and returns "".
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        httpPost.setParams(httpParams);
        try {
            jsonObject.put("uid", acc_no);
            jsonObject.put("dbn",dbn);
            jsonObject.put("tag", tag);
            // The JSON text becomes the whole request body. The server tells list requests from
            // detail requests only by the "tag" value.
            StringEntity stringEntity = new StringEntity(jsonObject.toString());
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                // getEntity() returns the same entity checked above. EntityUtils reads and
                // consumes it, so it can be read only once.
                success = EntityUtils.toString(httpResponse.getEntity());
                Log.i("success", success);
            }
        } catch (IOException e) {
            Log.e("profile parsing Issue", e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Same request shape as POST_InvoiceInfo, plus "invoiceid" to pick a single invoice. Arguments
     * are positional: account, invoice id, database name, tag. It also returns "" rather than null
     * on any failure.
     */
    private String POST_InvoiceViewInfo(String acc_no,String invoice_id,String dbn,String tag) {
        JSONObject jsonObject = new JSONObject();
        String success = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://billing.example/index.php/androiduserapi");
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        httpPost.setParams(httpParams);
        try {
            jsonObject.put("uid", acc_no);
            jsonObject.put("invoiceid", invoice_id);
            jsonObject.put("dbn",dbn);
            jsonObject.put("tag", tag);
            StringEntity stringEntity = new StringEntity(jsonObject.toString());
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                success = EntityUtils.toString(httpResponse.getEntity());
                Log.i("success", success);
            }
        } catch (IOException e) {
            Log.e("profile parsing Issue", e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Builds a full-width dialog and copies each value into its TextView. All 27 arguments are
     * plain strings, matched by position to the call in Service_InvoiceView_AsyncTack, so
     * reordering either side silently puts values in the wrong fields. No value is parsed or
     * formatted.
     */
    public void view_invoice_dialog(String account_no,String company_name,String billno,String billPeriod,
                                   String dueDate,String userID,String PrevBalance,String advancePay,String billamount,
                                   String gold_pack,String gold_packCANID,String gold_packCost,String STBqty,String STB,
                                   String total_alacartePackQty,String totalAlacarte,String internet_packTitle,String internet_pack,
                                   String total_AddOn,String serviceTax,String entertainmentTax,String subTotal,
                                   String prev_Balance,String discount,String total,String latePayCharge,String afterDueDate) {

        // A new Dialog is built on each call and is not kept in a field, so repeated taps can
        // stack dialogs.
        final Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView. Window features cannot be requested after content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_viewinvoice);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copies the current window attributes first, so only width and height change and gravity,
        // animations and the other settings stay as they were.
        lp.copyFrom(window.getAttributes());
        // MATCH_PARENT width stretches the dialog across the screen; WRAP_CONTENT height sizes it
        // to its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tv_accountno=(TextView)dialog.findViewById(R.id.tv_accountNo);
        TextView tv_companyName=(TextView)dialog.findViewById(R.id.tv_companyname);
        TextView tv_billNo=(TextView)dialog.findViewById(R.id.tv_billNo);
        TextView tv_billPeriod=(TextView)dialog.findViewById(R.id.tv_bill_period);
        TextView tv_dueDate=(TextView)dialog.findViewById(R.id.tv_duedate);
        TextView tv_UserId=(TextView)dialog.findViewById(R.id.tv_internetuId);
        TextView tv_PreviousBal=(TextView)dialog.findViewById(R.id.tv_prebal);
        TextView tv_Advancepay=(TextView)dialog.findViewById(R.id.tv_advance);
        TextView tv_billAmount=(TextView)dialog.findViewById(R.id.tv_billamt);
        TextView tv_goldpackTitle=(TextView)dialog.findViewById(R.id.tv_gold_pkgTitle);
        TextView tv_goldpack=(TextView)dialog.findViewById(R.id.tv_gold_pkg);
        TextView tv_addonSTBTitle=(TextView)dialog.findViewById(R.id.tv_add_onTitle);
        TextView tv_addonSTBqty=(TextView)dialog.findViewById(R.id.tv_add_on);
        TextView tv_AlaCarteTitle=(TextView)dialog.findViewById(R.id.tv_ala_carteTitle);
        TextView tv_AlaCarte=(TextView)dialog.findViewById(R.id.tv_ala_carte);
        TextView tv_internetPackTitle=(TextView)dialog.findViewById(R.id.tv_internet_packTitle);
        TextView tv_internetpack=(TextView)dialog.findViewById(R.id.tv_internet_pack);
        TextView tv_addOnTotal=(TextView)dialog.findViewById(R.id.tv_TotalAddOnCharges);
        TextView tv_servicetax=(TextView)dialog.findViewById(R.id.tv_serviceTax);
        TextView tv_entertainmentTax=(TextView)dialog.findViewById(R.id.tv_entertainmentTax);
        TextView tv_SubTotal=(TextView)dialog.findViewById(R.id.tv_subTotal);
        TextView tv_preBal=(TextView)dialog.findViewById(R.id.tv_prevBal);
        TextView tv_Discount=(TextView)dialog.findViewById(R.id.tv_discount);
        TextView tv_total=(TextView)dialog.findViewById(R.id.tv_total);
        TextView tv_latepayment=(TextView)dialog.findViewById(R.id.tv_latepayment);
        TextView tv_afterDuedate=(TextView)dialog.findViewById(R.id.tv_payable_duedate);

        tv_accountno.setText(account_no);
        tv_companyName.setText(company_name);
        tv_billNo.setText(billno);
        tv_billPeriod.setText(billPeriod);
        tv_dueDate.setText(dueDate);
        tv_UserId.setText(userID);
        // Money fields are shown as "Rs. " plus the raw server string. For example, "250.00"
        // becomes "Rs. 250.00", and an empty string gives just "Rs. ".
        tv_PreviousBal.setText("Rs. "+PrevBalance);
        tv_Advancepay.setText("Rs. "+advancePay);
        tv_billAmount.setText("Rs. "+billamount);
        // Pack name and CAN id share one label. "Gold" and "123" give "Gold:123".
        tv_goldpackTitle.setText(gold_pack+":"+gold_packCANID);
        tv_goldpack.setText("Rs. "+gold_packCost);
        // The quantity goes in the title and the cost in the paired view. For example, "2" gives
        // "Total STB - 2".
        tv_addonSTBTitle.setText("Total STB - "+STBqty);
        tv_addonSTBqty.setText("Rs. "+STB);
        tv_AlaCarteTitle.setText("Total Pack - "+total_alacartePackQty);
        tv_AlaCarte.setText("Rs. "+totalAlacarte);
        // The title is appended with no separator. "10Mbps" gives "Internet Pack10Mbps".
        tv_internetPackTitle.setText("Internet Pack"+internet_packTitle);
        tv_internetpack.setText("Rs. "+internet_pack);
        tv_addOnTotal.setText("Rs. "+total_AddOn);
        tv_servicetax.setText("Rs. "+serviceTax);
        tv_entertainmentTax.setText("Rs. "+entertainmentTax);
        tv_SubTotal.setText("Rs. "+subTotal);
        tv_preBal.setText("Rs. "+prev_Balance);
        tv_Discount.setText("Rs. "+discount);
        tv_total.setText("Rs. "+total);
        tv_latepayment.setText("Rs. "+latePayCharge);
        tv_afterDuedate.setText("Rs. "+afterDueDate);

        // The image button only dismisses the dialog and runs no other action.
        ImageButton bt_cancle = (ImageButton) dialog.findViewById(R.id.imageButton);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog shows after every field is filled, so it never appears half-populated.
        dialog.show();
    }
    /**
     * Tears down the refresh chain with the view. Otherwise a posted runnable would keep starting
     * background fetches whose results touch list_Acc_invoice after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending runnable and message on this handler, including the
        // self-reposting refresh.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by the host when this page becomes shown or hidden. It first cancels any pending
     * refresh, so toggling never builds up parallel chains. A new chain starts only when the
     * fragment is already visible and is becoming visible. A hint that arrives before the view
     * exists starts nothing, because isVisible() is false then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // one refresh chain at most, and none while hidden
        handler.removeCallbacksAndMessages(null);
        // isVisible() requires the fragment to be added, not hidden and attached to a window. This
        // keeps the runnable from running before onCreateView has set acc_no and the list.
        if(isVisible()) {
            if(!isVisibleToUser)   // If we are becoming invisible, then...
            {
                Log.d("MyFragment", "Not visible anymore.  Stopping audio.");
            }
            else {
                // Refresh the invoice list every minute while online
                final Runnable refresh = new Runnable() {
                    @Override
                    public void run() {
                        // Each tick checks connectivity afresh. An offline tick skips the fetch
                        // but still reschedules.
                        Log.d("running thred ","every minute");
                        try {
                            if (IsOnline.isNetworkAvailable(getActivity())) {
                                // Uses the silent task variant, so a refresh that runs every
                                // minute does not pop a progress dialog.
                                new Service_Invoice_AsyncTackTHREAD(acc_no,db_name).execute("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The runnable reposts itself, so the refresh keeps repeating every 60000
                        // ms (60 seconds) until removeCallbacksAndMessages clears the handler.
                        handler.postDelayed(this, 60000);
                    }
                };
                // The first tick is also delayed by 60 seconds. The immediate load comes from
                // onCreateView, not from this chain.
                handler.postDelayed(refresh, 60000);
                Log.d("MyFragment", "visible anymore.  staring audio.");
            }
        }
    }
    /**
     * Fetches one invoice's detail and opens view_invoice_dialog with it. The constructor takes
     * (account, database, invoice id), while POST_InvoiceViewInfo takes (account, invoice id,
     * database), so both orders matter.
     */
    private class Service_InvoiceView_AsyncTack extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String str_accNo,invoice_id,db_name;

        public Service_InvoiceView_AsyncTack(String str_accNo, String db_name,String invoice_id) {
            this.str_accNo = str_accNo;
            this.invoice_id=invoice_id;
            this.db_name=db_name;
        }

        @Override
        protected void onPreExecute() {
            // Indeterminate progress dialog that cannot be cancelled by the user. It blocks the
            // screen until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The "Invoiceview" tag selects the detail response. An empty string comes back on any
            // network failure.
            String userInvoiceView = POST_InvoiceViewInfo(str_accNo,invoice_id,db_name,"Invoiceview");
            return userInvoiceView;
        }
        @Override
        protected void onPostExecute(String result) {
            if(result!=null){
                try{
                    // An empty or non-JSON response throws here, skips straight to the outer catch
                    // and only dismisses the progress dialog.
                    jsonObj = new JSONObject(result.toString());
                    int key = jsonObj.getInt("key");
                    Log.d("key", key + "");
                    // Only key 1 shows the dialog. Any other key dismisses the progress dialog
                    // without any message to the user.
                    if (key == 1) {
                        try {
                            // getString throws JSONException when a key is absent. One missing
                            // field makes the inner catch skip the whole dialog, while the
                            // progress dialog is still dismissed below.
                            String accountno=jsonObj.getString("accountno");
                            String companyName=jsonObj.getString("companyName");
                            String bill_no=jsonObj.getString("billno");
                            String bill_Period=jsonObj.getString("billperiod");
                            String due_Date=jsonObj.getString("duedate");
                            String user_ID=jsonObj.getString("Canid/userId");
                            String Prev_Balance=jsonObj.getString("previousbalance");
                            String advance_Pay=jsonObj.getString("advancePayment");
                            String bill_amount=jsonObj.getString("netamount");
                            String goldpack=jsonObj.getString("primaryPack");
                            String goldpack_CANID=jsonObj.getString("CANID");
                            String gold_packCost=jsonObj.getString("primaryCost");
                            String STB_qty=jsonObj.getString("AddonTV");
                            String STB=jsonObj.getString("AddonTvCost");
                            String total_alacartePackQty=jsonObj.getString("AlacarteQty");
                            String totalAlacarte=jsonObj.getString("AlacarteCost");
                            String internet_packTitle=jsonObj.getString("InternetPack");
                            String internet_pack=jsonObj.getString("InternetCost");
                            String Total_AddOnCharge=jsonObj.getString("addonChargeCost");
                            String serviceTax=jsonObj.getString("serviceTax");
                            String entertainmentTax=jsonObj.getString("EtTax");
                            String subTotal=jsonObj.getString("Subtotal");
                            // "previousbalance" is read a second time, so both previous-balance
                            // labels in the dialog show the same value.
                            String prev_Balance=jsonObj.getString("previousbalance");
                            String discount=jsonObj.getString("discount");
                            String total=jsonObj.getString("total");
                            String latePayCharge=jsonObj.getString("latecharges");
                            String afterDueDate=jsonObj.getString("afterduedate");
                            view_invoice_dialog(accountno,companyName,bill_no,bill_Period,due_Date,user_ID,Prev_Balance,advance_Pay,bill_amount,
                                    goldpack,goldpack_CANID,gold_packCost,STB_qty,STB,total_alacartePackQty,totalAlacarte,
                                    internet_packTitle,internet_pack,Total_AddOnCharge,serviceTax,entertainmentTax,subTotal,
                                    prev_Balance,discount,total,latePayCharge,afterDueDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached after both the success and non-1 key paths, so the progress dialog
                    // is cleared whether or not a detail dialog appeared.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    // The same dismissal on the parse-failure path, so a bad response cannot leave
                    // the blocking dialog on screen.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                Log.i("final response.....", result.toString());
            }else{
                Log.i("final response.....", "null");
            }
        }
    }
    /**
     * Receives the tapped position together with the adapter's list and reads the "invoice_id"
     * entry of that row. Online, it starts the detail task. Offline, it only shows a toast.
     */
    @Override
    public void onButtonClickListener(int position, ArrayList<HashMap<String, String>> Value) {
        String invoice_id=Value.get(position).get("invoice_id");
        if (IsOnline.isNetworkAvailable(getActivity())) {
            new Service_InvoiceView_AsyncTack(acc_no,db_name,invoice_id).execute("");
        }else{
            Toast.makeText(getActivity(),"Check Internet Connection",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Foreground list load started from onCreateView. It shows a blocking progress dialog, binds
     * the parsed invoices, then replaces this account's cached rows with them.
     */
    private class Service_Invoice_AsyncTack extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String str_accNo,db_name;

        public Service_Invoice_AsyncTack(String str_accNo,String db_name) {
            this.str_accNo = str_accNo;
            this.db_name=db_name;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The "Invoice" tag asks the server for the list. The result is "" on any failure,
            // which the parse below rejects.
            String userINVICEdata = POST_InvoiceInfo(str_accNo,db_name,"Invoice");

            return userINVICEdata;
        }
        @Override
        protected void onPostExecute(String result) {
            if(result!=null){
                try{
                    // The response must carry an int "key"; a missing or non-numeric key throws
                    // into the outer catch.
                    jsonObj = new JSONObject(result.toString());
                    int key = jsonObj.getInt("key");
                    Log.d("key", key + "");
                    if (key == 1) {
                        try {
                            // The invoices are read from the "data" array. A new list is built
                            // each time, so rows from an earlier fetch never carry over.
                            jsonarray = jsonObj.getJSONArray("data");
                            arr_Invoice_data = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonarray.length(); i++) {

                                HashMap<String, String> hash_invoice_data = new HashMap<String, String>();

                                jsonObj = jsonarray.getJSONObject(i);
                                // Maps server keys to the adapter's keys: startdate to date,
                                // netamount to amount, balance to balance, invoiceid to
                                // invoice_id. For example,
                                // {"startdate":"01-05","netamount":"300","balance":"50","invoiceid":"17"}
                                // becomes date=01-05, amount=300, balance=50, invoice_id=17.
                                hash_invoice_data.put("date", jsonObj.getString("startdate"));
                                hash_invoice_data.put("amount", jsonObj.getString("netamount"));
                                hash_invoice_data.put("balance",jsonObj.getString("balance"));
                                hash_invoice_data.put("invoice_id",jsonObj.getString("invoiceid"));
                                arr_Invoice_data.add(hash_invoice_data);
                            }

                            // The adapter is bound only after every element parses. A bad element
                            // throws to the inner catch, leaving the previous adapter and the
                            // cache untouched.
                            adapter = new adapter_list_AccountInvoice(getActivity(), arr_Invoice_data);
                            adapter.setCustomButtonListener(Fragment_Invoice1.this);
                            list_Acc_invoice.setAdapter(adapter);
                            // Reverses what the key != 1 branch does, so an earlier empty-state
                            // message is cleared once data arrives.
                            list_Acc_invoice.setVisibility(View.VISIBLE);
                            tv_srymsg.setVisibility(View.GONE);
                            // Table existence is checked again because the cache may have been
                            // created since onCreateView ran.
                            db_adapter.open();
                            hastable = db_adapter.checkForTables_AccountInvoice();
                            db_adapter.close();
                            if(hastable){
                                db_adapter.open();
                                // Deletes this account's existing rows before reinserting, so
                                // repeated fetches do not duplicate invoices in the cache.
                                db_adapter.deleteEntry_accountInvoice(acc_no);
                                db_adapter.close();

                                for (HashMap<String, String> hash_invoice_data : arr_Invoice_data) {

                                    String invoice_date=hash_invoice_data.get("date");
                                    String invoice_amount=hash_invoice_data.get("amount");
                                    String invoice_balance=hash_invoice_data.get("balance");
                                    String invoice_id=hash_invoice_data.get("invoice_id");
                                    Log.i("invoice_date", hash_invoice_data.get("date"));
                                    Log.i("invoice_amount", hash_invoice_data.get("amount"));
                                    Log.i("invoice_balance", hash_invoice_data.get("balance"));
                                    Log.i("invoice_id", hash_invoice_data.get("invoice_id"));
                                    // The database is opened and closed around each insert. A
                                    // failure partway leaves only the rows inserted so far, while
                                    // the list on screen already shows everything.
                                    db_adapter.open();
                                    db_adapter.insertEntry_AccountInvoice(str_accNo,invoice_id,invoice_date,
                                            invoice_amount,invoice_balance);
                                    db_adapter.close();

                                }

                            }else{

                                // When the table is missing, rows are inserted with no prior
                                // delete. This relies on insertEntry_AccountInvoice working
                                // without the table check having passed.
                                for (HashMap<String, String> hash_invoice_data : arr_Invoice_data) {

                                    String invoice_date=hash_invoice_data.get("date");
                                    String invoice_amount=hash_invoice_data.get("amount");
                                    String invoice_balance=hash_invoice_data.get("balance");
                                    String invoice_id=hash_invoice_data.get("invoice_id");
                                    Log.i("invoice_date", hash_invoice_data.get("date"));
                                    Log.i("invoice_amount", hash_invoice_data.get("amount"));
                                    Log.i("invoice_balance", hash_invoice_data.get("balance"));
                                    Log.i("invoice_id", hash_invoice_data.get("invoice_id"));
                                    db_adapter.open();
                                    db_adapter.insertEntry_AccountInvoice(str_accNo,invoice_id,invoice_date,
                                            invoice_amount,invoice_balance);
                                    db_adapter.close();

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else{
                        // A key other than 1 switches to the "sorry" message and hides the list.
                        // Existing cached rows are left as they are.
                        tv_srymsg.setVisibility(View.VISIBLE);
                        list_Acc_invoice.setVisibility(View.GONE);
                    }
                    // Dismissal also covers the inner catch, so a partial parse still clears the
                    // blocking dialog.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // The raw response is logged even when parsing failed.
                Log.i("final response.....", result.toString());
            }else{
                Log.i("final response.....", "null");
            }
        }
    }



    /**
     * Background twin of Service_Invoice_AsyncTack, started only by the periodic refresh. Its
     * parsing, binding and cache rewrite are the same, but it shows no progress dialog, and its
     * outer catch does nothing, so a bad response leaves the screen unchanged.
     */
    private class Service_Invoice_AsyncTackTHREAD extends AsyncTask<String, Void, String> {
        String str_accNo,db_name;

        public Service_Invoice_AsyncTackTHREAD(String str_accNo,String db_name) {
            this.str_accNo = str_accNo;
            this.db_name=db_name;
        }

        /**
         * Left empty on purpose, so a refresh running every minute never interrupts the user with
         * a dialog.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the same request as the foreground load, so each refresh re-downloads the full
            // list rather than changes.
            String userINVICEdata = POST_InvoiceInfo(str_accNo,db_name,"Invoice");

            return userINVICEdata;
        }
        @Override
        protected void onPostExecute(String result) {
            if(result!=null){
                try{
                    jsonObj = new JSONObject(result.toString());
                    int key = jsonObj.getInt("key");
                    Log.d("key", key + "");
                    if (key == 1) {
                        try {
                            // A refresh rebinds a new adapter, which resets the list's adapter
                            // while the user may be scrolling it.
                            jsonarray = jsonObj.getJSONArray("data");
                            arr_Invoice_data = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonarray.length(); i++) {

                                HashMap<String, String> hash_invoice_data = new HashMap<String, String>();

                                jsonObj = jsonarray.getJSONObject(i);
                                hash_invoice_data.put("date", jsonObj.getString("startdate"));
                                hash_invoice_data.put("amount", jsonObj.getString("netamount"));
                                hash_invoice_data.put("balance",jsonObj.getString("balance"));
                                hash_invoice_data.put("invoice_id",jsonObj.getString("invoiceid"));
                                arr_Invoice_data.add(hash_invoice_data);
                            }

                            adapter = new adapter_list_AccountInvoice(getActivity(), arr_Invoice_data);
                            adapter.setCustomButtonListener(Fragment_Invoice1.this);
                            list_Acc_invoice.setAdapter(adapter);
                            list_Acc_invoice.setVisibility(View.VISIBLE);
                            tv_srymsg.setVisibility(View.GONE);
                            db_adapter.open();
                            hastable = db_adapter.checkForTables_AccountInvoice();
                            db_adapter.close();
                            if(hastable){
                                db_adapter.open();
                                // As in the foreground task, this account's rows are cleared
                                // first, so each minute's fetch replaces the cache instead of
                                // adding to it.
                                db_adapter.deleteEntry_accountInvoice(acc_no);
                                db_adapter.close();

                                for (HashMap<String, String> hash_invoice_data : arr_Invoice_data) {

                                    String invoice_date=hash_invoice_data.get("date");
                                    String invoice_amount=hash_invoice_data.get("amount");
                                    String invoice_balance=hash_invoice_data.get("balance");
                                    String invoice_id=hash_invoice_data.get("invoice_id");
                                    Log.i("invoice_date", hash_invoice_data.get("date"));
                                    Log.i("invoice_amount", hash_invoice_data.get("amount"));
                                    Log.i("invoice_balance", hash_invoice_data.get("balance"));
                                    Log.i("invoice_id", hash_invoice_data.get("invoice_id"));
                                    db_adapter.open();
                                    db_adapter.insertEntry_AccountInvoice(str_accNo,invoice_id,invoice_date,
                                            invoice_amount,invoice_balance);
                                    db_adapter.close();

                                }

                            }else{

                                for (HashMap<String, String> hash_invoice_data : arr_Invoice_data) {

                                    String invoice_date=hash_invoice_data.get("date");
                                    String invoice_amount=hash_invoice_data.get("amount");
                                    String invoice_balance=hash_invoice_data.get("balance");
                                    String invoice_id=hash_invoice_data.get("invoice_id");
                                    Log.i("invoice_date", hash_invoice_data.get("date"));
                                    Log.i("invoice_amount", hash_invoice_data.get("amount"));
                                    Log.i("invoice_balance", hash_invoice_data.get("balance"));
                                    Log.i("invoice_id", hash_invoice_data.get("invoice_id"));
                                    db_adapter.open();
                                    db_adapter.insertEntry_AccountInvoice(str_accNo,invoice_id,invoice_date,
                                            invoice_amount,invoice_balance);
                                    db_adapter.close();

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else{
                        // A non-1 key on a background refresh hides a list that was already shown
                        // and switches to the sorry message.
                        tv_srymsg.setVisibility(View.VISIBLE);
                        list_Acc_invoice.setVisibility(View.GONE);
                    }

                }catch (Exception e){

                }

                // Logged after both success and silent failure; this log is the only trace of a
                // failed refresh.
                Log.i("final response.....", result.toString());
            }else{
                Log.i("final response.....", "null");
            }
        }
    }


}
