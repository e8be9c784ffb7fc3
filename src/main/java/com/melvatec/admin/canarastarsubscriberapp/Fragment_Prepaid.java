/*
 * Shows a subscriber's prepaid service rows in a list. The rows are fetched from a JSON endpoint,
 * and a local copy is kept through DB_Adapter for display when there is no network. The account
 * number and the dbn value come from the login entries read in initControlls, and they go with
 * every request as uid and dbn, along with a tag that picks the server operation. Each row becomes
 * a HashMap with nine string keys, is stored in arr_prepaid_data, and is bound through a new
 * adapter_list_Prepaid whose button callback returns to onButtonClickListener. Network calls run
 * in doInBackground, and their results are applied to views and the database in onPostExecute.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;
import com.jaldario.adapter_list_Prepaid;
import com.quadeNix.sendDataToServer;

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
 * Every adapter built in this class is given this fragment as its customButtonListener, so row
 * button taps arrive at onButtonClickListener with the row position and the backing list.
 */
public class Fragment_Prepaid extends Fragment implements adapter_list_Prepaid.customButtonListener {

    ListView list_prepaid;
    TextView tv_srymsg;
    /**
     * arr_prepaid_data holds rows parsed from the server and is replaced or cleared by each fetch.
     * arr_prepaidFromDB_data holds rows read back from the local table on the offline path. Each
     * row maps the nine response keys, customerid through parantid, to strings.
     */
    ArrayList<HashMap<String, String>> arr_prepaid_data, arr_prepaidFromDB_data;

    adapter_list_Prepaid adapter;

    DB_Adapter db_adapter;
    /**
     * Holds the latest result of checkForTables_paymentPREPAID. It is re-queried right before each
     * cache read or write rather than relied on from an earlier check.
     */
    boolean hastable;
    String acc_no;
    /**
     * Login entries loaded in initControlls. Index 0 supplies acc_no and index 2 supplies the dbn
     * value; populateList reads both indexes again directly.
     */
    ArrayList<String> arr_allLoginInfo;
    IsOnline isOnline;
    String db_name;

    LayoutInflater inflater;
    Button btn_cable, btn_internet;
    final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout holds list_prepaid and tv_srymsg, the message view shown in place of
        // the list when the server answers with a key other than 1.
        View prepaid = inflater.inflate(R.layout.activity_fragment__prepaid, container, false);

        this.inflater = inflater;

        list_prepaid = (ListView) prepaid.findViewById(R.id.listvw_prepaid);
        tv_srymsg = (TextView) prepaid.findViewById(R.id.tv_srymsg);

        LayoutInflater inflator = getActivity().getLayoutInflater();
        arr_prepaid_data = new ArrayList<>();
        // The header is inflated against list_prepaid with attachToRoot false, so it gets the
        // list's layout params without being added twice. It is added before any adapter is set on
        // the list.
        View hd = inflator.inflate(R.layout.list_prepaid_header, list_prepaid, false);

        list_prepaid.addHeaderView(hd);

        // Must run before any request is made, because acc_no and db_name are first assigned
        // there.
        initControlls();

        return prepaid;
    }

    /**
     * Reads the stored login entries synchronously on the calling thread. It expects at least
     * three entries: get(0) and get(2) throw IndexOutOfBoundsException on a shorter list, and a
     * null list would throw NullPointerException.
     */
    public void initControlls() {
        isOnline = new IsOnline();

        db_adapter = new DB_Adapter(getActivity());
        arr_allLoginInfo = new ArrayList<>();

        db_adapter.open();
        arr_allLoginInfo.clear();
        arr_allLoginInfo = db_adapter.getAllEntries();
        db_adapter.close();

        acc_no = arr_allLoginInfo.get(0).toString();
        Log.d("acc no", acc_no);

        db_name = arr_allLoginInfo.get(2).toString();
        Log.d("db name", db_name);
    }


    /**
     * When online, starts Service_Prepaid_AsyncTack, which fetches, displays and then rewrites the
     * cached rows. When offline, fills the list from the local table if the table check reports it
     * present, and otherwise leaves the list as it is. The table check runs first on both paths.
     */
    public void call_PREPAID_AsyncTask() {

        db_adapter.open();
        hastable = db_adapter.checkForTables_paymentPREPAID();
        db_adapter.close();

        // Only the offline branch reads the cache, so an online request that later fails does not
        // fall back to the stored rows.
        if (isOnline.isNetworkAvailable(getActivity()) == true) {
            new Service_Prepaid_AsyncTack(acc_no, db_name).execute("");
        } else {
            if (hastable == true) {

                Log.d("record found", "in prepaid");
                arr_prepaidFromDB_data = new ArrayList<>();

                db_adapter.open();
                // The offline path reads and binds on the calling thread. The rows come from the
                // local table that Service_Prepaid_AsyncTack writes after a successful key 1
                // response.
                arr_prepaidFromDB_data = db_adapter.getAllEntries_paymentPREPAID();
                db_adapter.close();

                adapter = new adapter_list_Prepaid(getActivity(), arr_prepaidFromDB_data);
                adapter.setCustomButtonListener(Fragment_Prepaid.this);
                list_prepaid.setAdapter(adapter);
            }

        }
    }

    /**
     * Blocking HTTP POST of {uid, dbn, tag} as a JSON body. Returns the response body, or an empty
     * string when there is no entity or an IOException or JSONException occurs. Android forbids
     * network calls on the main thread, and in this class it is called only from doInBackground.
     */
    private String POST_prepaidInfo(String acc_no, String dbn, String tag) {

        JSONObject jObj = new JSONObject();
        String responseString = "";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("https://subscriber-api.example/index.php/androiduserapi");
        HttpParams params = new BasicHttpParams();

        // Connect and socket-read timeouts are both 10000 ms. A stalled server therefore ends as a
        // timeout IOException after about ten seconds in either phase, and the method returns the
        // empty string.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        post.setParams(params);

        try {
            jObj.put("uid", acc_no);
            jObj.put("dbn", dbn);
            jObj.put("tag", tag);
            StringEntity se = new StringEntity(jObj.toString());
            se.setContentType("application/json");
            post.setEntity(se);
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            // A null entity leaves the empty-string default. new JSONObject("") in the caller's
            // onPostExecute then throws JSONException.
            if (entity != null) {
                responseString = EntityUtils.toString(response.getEntity());
                Log.i("success", responseString);
            }
        } catch (IOException e) {
            Log.e("profile parsing Issue", e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseString;
    }


    /**
     * isVisible() is false until the fragment is added and its view is attached, so hints
     * delivered before that do nothing. After that, each change to visible reloads the list
     * through populateList, and a change to hidden only logs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible()) {
            if (!isVisibleToUser)   // If we are becoming invisible, then...
            {
                Log.d("MyFragment", "Not visible anymore.  Stopping audio.");
            } else {
                // Catches only exceptions thrown while the task is being created and started.
                // Failures inside the task are handled in its own callbacks.
                try {
                    populateList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("MyFragment", "visible anymore.  staring audio.");
            }
        }
    }

    /**
     * Refreshes the list from the server with the same prepaidlist request, but shows no progress
     * dialog and writes nothing to the local table, unlike Service_Prepaid_AsyncTack. The request
     * goes through sendDataToServer.postjson, with uid and dbn read straight from arr_allLoginInfo
     * rather than from acc_no and db_name.
     */
    private void populateList() {

        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... voids) {

                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("uid", arr_allLoginInfo.get(0).toString());
                    jObj.put("dbn", arr_allLoginInfo.get(2).toString());
                    jObj.put("tag", "prepaidlist");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // postjson runs synchronously on the background thread, and its return value is
                // passed to onPostExecute unchanged.
                String responseString = new sendDataToServer().postjson("https://subscriber-api.example/index.php/androiduserapi", jObj.toString());
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    Log.d("prepaid", s + "\n");
                    JSONObject obj = new JSONObject(s);
                    // Only key == 1 counts as success. Any other value hides the list and shows
                    // tv_srymsg.
                    if (obj.getInt("key") == 1) {

                        JSONArray jsonarray = obj.getJSONArray("data");
                        // Clears the list in place so that each visible-hint refresh starts from
                        // an empty list instead of appending to the rows of the previous load.
                        arr_prepaid_data.clear();

                        for (int i = 0; i < jsonarray.length(); i++) {
                            HashMap<String, String> hash_prepaid_data = new HashMap<>();
                            JSONObject jsonObj = jsonarray.getJSONObject(i);

                            // getString throws when a key is missing, so one incomplete row stops
                            // the loop before the adapter below is replaced, and rows parsed
                            // before it remain in arr_prepaid_data. Numeric JSON values are
                            // converted to strings by getString.
                            hash_prepaid_data.put("customerid", jsonObj.getString("customerid"));
                            hash_prepaid_data.put("serviceid", jsonObj.getString("serviceid"));
                            hash_prepaid_data.put("canid", jsonObj.getString("canid"));
                            hash_prepaid_data.put("packageid", jsonObj.getString("packageid"));
                            hash_prepaid_data.put("packagecost", jsonObj.getString("packagecost"));
                            hash_prepaid_data.put("startdate", jsonObj.getString("startdate"));
                            hash_prepaid_data.put("enddate", jsonObj.getString("enddate"));
                            hash_prepaid_data.put("customer_cable_id", jsonObj.getString("customer_cable_id"));
                            hash_prepaid_data.put("parantid", jsonObj.getString("parantid"));

                            Log.d("prepaid", hash_prepaid_data + "\n");
                            arr_prepaid_data.add(hash_prepaid_data);
                        }

                        // A fresh adapter is built for every load and given this fragment as
                        // listener. The list is then shown and the sorry message hidden.
                        adapter = new adapter_list_Prepaid(getActivity(), arr_prepaid_data);
                        adapter.setCustomButtonListener(Fragment_Prepaid.this);
                        list_prepaid.setAdapter(adapter);
                        list_prepaid.setVisibility(View.VISIBLE);
                        tv_srymsg.setVisibility(View.GONE);

                    } else {
                        list_prepaid.setVisibility(View.INVISIBLE);
                        tv_srymsg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * position indexes Value directly. A serviceid equal to AlaCarte, compared ignoring case,
     * selects the AlaCarte recharge request; any other serviceid selects the cable recharge
     * request. Both send the row's customer_cable_id as cableid. When offline, both only show a
     * Check Internet Connection toast.
     */
    @Override
    public void onButtonClickListener(int position, ArrayList<HashMap<String, String>> Value) {

        Log.d("received position", "" + position);

        // equalsIgnoreCase below is called on this value, so the tapped row must contain a
        // serviceid entry.
        String service = Value.get(position).get("serviceid");

        String cable_id = Value.get(position).get("customer_cable_id");
        Log.d("cable id", cable_id);

        Log.d("service id", service);

        if (service.equalsIgnoreCase("AlaCarte")) {
            if (isOnline.isNetworkAvailable(getActivity()) == true) {
                new Service_rechargeAlacarte_AsyncTack(acc_no, cable_id, db_name).execute("");
            } else {
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isOnline.isNetworkAvailable(getActivity()) == true) {
                new Service_rechargeCable_AsyncTack(acc_no, cable_id, db_name).execute("");
            } else {
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The same blocking POST as POST_prepaidInfo, with cableid added to the body. Returns the
     * response text, or an empty string on failure. Service_rechargeCable_AsyncTack passes the tag
     * cablerechargeform.
     */
    private String POST_rechargeCable(String acc_no, String cable_id, String dbn, String tag) {

        JSONObject jObj = new JSONObject();
        String responseString = "";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("https://subscriber-api.example/index.php/androiduserapi");
        HttpParams params = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        post.setParams(params);

        try {
            jObj.put("uid", acc_no);
            jObj.put("cableid", cable_id);
            jObj.put("dbn", dbn);
            jObj.put("tag", tag);
            StringEntity se = new StringEntity(jObj.toString());
            se.setContentType("application/json");
            post.setEntity(se);
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                responseString = EntityUtils.toString(response.getEntity());
                Log.i("success", responseString);
            }
        } catch (IOException e) {
            Log.e("profile parsing Issue", e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * Builds exactly the same request as POST_rechargeCable. The difference lies at the call site:
     * Service_rechargeAlacarte_AsyncTack passes the tag alacarterechargeform.
     */
    private String POST_rechargeAlacarte(String acc_no, String cable_id, String dbn, String tag) {

        JSONObject jObj = new JSONObject();
        String responseString = "";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("https://subscriber-api.example/index.php/androiduserapi");
        HttpParams params = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        post.setParams(params);

        try {
            jObj.put("uid", acc_no);
            jObj.put("cableid", cable_id);
            jObj.put("dbn", dbn);
            jObj.put("tag", tag);
            StringEntity se = new StringEntity(jObj.toString());
            se.setContentType("application/json");
            post.setEntity(se);
            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                responseString = EntityUtils.toString(response.getEntity());
                Log.i("success", responseString);
            }
        } catch (IOException e) {
            Log.e("profile parsing Issue", e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * The online fetch started by call_PREPAID_AsyncTask. It shows a modal Loading dialog, posts
     * prepaidlist, binds the parsed rows, and then rewrites the locally cached rows for acc_no. It
     * keeps its own copies of the account number and the dbn value given at construction.
     */
    private class Service_Prepaid_AsyncTack extends AsyncTask<String, Void, String> {

        String str_accNo;
        ProgressDialog progressDialog;
        String db_name;

        public Service_Prepaid_AsyncTack(String str_acc, String db_name) {
            this.str_accNo = str_acc;
            this.db_name = db_name;
            Log.d("account_no", str_accNo);
            Log.d("db name", db_name);
        }

        @Override
        protected void onPreExecute() {
            // The final true makes the dialog indeterminate. onPostExecute dismisses it whenever
            // the result is non-null.
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);

        }

        @Override
        protected String doInBackground(String... params) {
            // Assigns a new list on the background thread before the request, so onPostExecute
            // appends into an empty list and rows from any earlier load are dropped.
            arr_prepaid_data = new ArrayList<>();
            String responseString = POST_prepaidInfo(str_accNo, db_name, "prepaidlist");

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            // POST_prepaidInfo returns an empty string on failure. That string fails to parse in
            // the try below, the outer catch discards the exception, and the dialog is still
            // dismissed further down.
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result.toString());

                    int status = jsonObj.getInt("key");
                    Log.d("key", "" + status);

                    if (status == 1) {

                        try {
                            JSONArray jsonarray = jsonObj.getJSONArray("data");

                            for (int i = 0; i < jsonarray.length(); i++) {

                                HashMap<String, String> hash_prepaid_data = new HashMap<>();

                                // jsonObj is reused for each row. The outer response object is no
                                // longer needed once key and data have been read.
                                jsonObj = jsonarray.getJSONObject(i);

                                hash_prepaid_data.put("customerid", jsonObj.getString("customerid"));
                                hash_prepaid_data.put("serviceid", jsonObj.getString("serviceid"));
                                hash_prepaid_data.put("canid", jsonObj.getString("canid"));
                                hash_prepaid_data.put("packageid", jsonObj.getString("packageid"));
                                hash_prepaid_data.put("packagecost", jsonObj.getString("packagecost"));
                                hash_prepaid_data.put("startdate", jsonObj.getString("startdate"));
                                hash_prepaid_data.put("enddate", jsonObj.getString("enddate"));
                                hash_prepaid_data.put("customer_cable_id", jsonObj.getString("customer_cable_id"));
                                hash_prepaid_data.put("parantid", jsonObj.getString("parantid"));

                                arr_prepaid_data.add(hash_prepaid_data);
                            }

                            // Views are updated before the database work, so the list appears even
                            // if the cache write below throws; the inner catch only prints that
                            // exception.
                            adapter = new adapter_list_Prepaid(getActivity(), arr_prepaid_data);
                            adapter.setCustomButtonListener(Fragment_Prepaid.this);
                            list_prepaid.setAdapter(adapter);
                            list_prepaid.setVisibility(View.VISIBLE);
                            tv_srymsg.setVisibility(View.GONE);

                            // Re-queries the table state after the fetch, so the choice between
                            // deleting first and inserting directly matches the table as it is
                            // now.
                            db_adapter.open();
                            hastable = db_adapter.checkForTables_paymentPREPAID();
                            db_adapter.close();

                            if (hastable == true) {
                                Log.e("while running thread", "record found");
                                db_adapter.open();
                                // Removes rows stored under acc_no before the fresh rows are
                                // inserted under that same acc_no. It uses the fragment field,
                                // which holds the value this task was built with.
                                db_adapter.deleteEntry_paymentPREPAID(acc_no);
                                db_adapter.close();

                                for (HashMap<String, String> hash_prepaid_data : arr_prepaid_data) {
                                    String customerid = hash_prepaid_data.get("customerid");
                                    String serviceid = hash_prepaid_data.get("serviceid");
                                    String canid = hash_prepaid_data.get("canid");
                                    String packageid = hash_prepaid_data.get("packageid");
                                    String packagecost = hash_prepaid_data.get("packagecost");
                                    String startdate = hash_prepaid_data.get("startdate");
                                    String enddate = hash_prepaid_data.get("enddate");
                                    String customer_cable_id = hash_prepaid_data.get("customer_cable_id");
                                    String parantid = hash_prepaid_data.get("parantid");

                                    // The database is opened and closed once per row, so three
                                    // rows cost three open/close pairs. Each insert stores acc_no
                                    // plus the row's nine values in a fixed argument order.
                                    db_adapter.open();
                                    db_adapter.insertEntry_paymentPrepaid(acc_no, customerid, serviceid, canid, packageid, packagecost, startdate, enddate,
                                            customer_cable_id, parantid);
                                    db_adapter.close();
                                }

                            } else {
                                // When the table check reports false, there is nothing to delete
                                // and the same per-row insert runs directly.
                                for (HashMap<String, String> hash_prepaid_data : arr_prepaid_data) {
                                    String customerid = hash_prepaid_data.get("customerid");
                                    String serviceid = hash_prepaid_data.get("serviceid");
                                    String canid = hash_prepaid_data.get("canid");
                                    String packageid = hash_prepaid_data.get("packageid");
                                    String packagecost = hash_prepaid_data.get("packagecost");
                                    String startdate = hash_prepaid_data.get("startdate");
                                    String enddate = hash_prepaid_data.get("enddate");
                                    String customer_cable_id = hash_prepaid_data.get("customer_cable_id");
                                    String parantid = hash_prepaid_data.get("parantid");

                                    db_adapter.open();
                                    db_adapter.insertEntry_paymentPrepaid(acc_no, customerid, serviceid, canid, packageid, packagecost, startdate, enddate,
                                            customer_cable_id, parantid);
                                    db_adapter.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A key other than 1 hides the list and shows tv_srymsg, and it leaves the
                        // cached rows untouched.
                        list_prepaid.setVisibility(View.INVISIBLE);
                        tv_srymsg.setVisibility(View.VISIBLE);
                    }
                    // Dismisses on the normal path. The repeat after the catch covers an exception
                    // thrown before this point, and isShowing keeps the second check from
                    // dismissing a dialog that is already gone.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                Log.i("final response.....", result.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                Log.i("final response.....", "null");
            }
        }
    }

    /**
     * Runs the same fetch, bind and cache sequence as Service_Prepaid_AsyncTack, but with no
     * progress dialog: onPreExecute is empty and onPostExecute never touches progressDialog.
     */
    private class Service_Prepaid_AsyncTackTHREAD extends AsyncTask<String, Void, String> {

        String str_accNo;
        ProgressDialog progressDialog;
        String db_name;

        public Service_Prepaid_AsyncTackTHREAD(String str_acc, String db_name) {
            this.str_accNo = str_acc;
            this.db_name = db_name;
            Log.d("account_no", str_accNo);
            Log.d("db name", db_name);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Like Service_Prepaid_AsyncTack, this replaces the fragment's shared
            // arr_prepaid_data, so whichever of these tasks runs later decides which list the
            // fragment holds.
            arr_prepaid_data = new ArrayList<>();
            String responseString = POST_prepaidInfo(str_accNo, db_name, "prepaidlist");

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result.toString());

                    int status = jsonObj.getInt("key");
                    Log.d("key", "" + status);

                    if (status == 1) {

                        try {
                            JSONArray jsonarray = jsonObj.getJSONArray("data");

                            for (int i = 0; i < jsonarray.length(); i++) {

                                HashMap<String, String> hash_prepaid_data = new HashMap<>();

                                jsonObj = jsonarray.getJSONObject(i);

                                hash_prepaid_data.put("customerid", jsonObj.getString("customerid"));
                                hash_prepaid_data.put("serviceid", jsonObj.getString("serviceid"));
                                hash_prepaid_data.put("canid", jsonObj.getString("canid"));
                                hash_prepaid_data.put("packageid", jsonObj.getString("packageid"));
                                hash_prepaid_data.put("packagecost", jsonObj.getString("packagecost"));
                                hash_prepaid_data.put("startdate", jsonObj.getString("startdate"));
                                hash_prepaid_data.put("enddate", jsonObj.getString("enddate"));
                                hash_prepaid_data.put("customer_cable_id", jsonObj.getString("customer_cable_id"));
                                hash_prepaid_data.put("parantid", jsonObj.getString("parantid"));

                                arr_prepaid_data.add(hash_prepaid_data);
                            }

                            adapter = new adapter_list_Prepaid(getActivity(), arr_prepaid_data);
                            adapter.setCustomButtonListener(Fragment_Prepaid.this);
                            list_prepaid.setAdapter(adapter);
                            list_prepaid.setVisibility(View.VISIBLE);
                            tv_srymsg.setVisibility(View.GONE);

                            db_adapter.open();
                            hastable = db_adapter.checkForTables_paymentPREPAID();
                            db_adapter.close();

                            if (hastable == true) {
                                Log.e("while running thread", "record found");
                                db_adapter.open();
                                db_adapter.deleteEntry_paymentPREPAID(acc_no);
                                db_adapter.close();

                                for (HashMap<String, String> hash_prepaid_data : arr_prepaid_data) {
                                    String customerid = hash_prepaid_data.get("customerid");
                                    String serviceid = hash_prepaid_data.get("serviceid");
                                    String canid = hash_prepaid_data.get("canid");
                                    String packageid = hash_prepaid_data.get("packageid");
                                    String packagecost = hash_prepaid_data.get("packagecost");
                                    String startdate = hash_prepaid_data.get("startdate");
                                    String enddate = hash_prepaid_data.get("enddate");
                                    String customer_cable_id = hash_prepaid_data.get("customer_cable_id");
                                    String parantid = hash_prepaid_data.get("parantid");

                                    db_adapter.open();
                                    db_adapter.insertEntry_paymentPrepaid(acc_no, customerid, serviceid, canid, packageid, packagecost, startdate, enddate,
                                            customer_cable_id, parantid);
                                    db_adapter.close();
                                }

                            } else {
                                for (HashMap<String, String> hash_prepaid_data : arr_prepaid_data) {
                                    String customerid = hash_prepaid_data.get("customerid");
                                    String serviceid = hash_prepaid_data.get("serviceid");
                                    String canid = hash_prepaid_data.get("canid");
                                    String packageid = hash_prepaid_data.get("packageid");
                                    String packagecost = hash_prepaid_data.get("packagecost");
                                    String startdate = hash_prepaid_data.get("startdate");
                                    String enddate = hash_prepaid_data.get("enddate");
                                    String customer_cable_id = hash_prepaid_data.get("customer_cable_id");
                                    String parantid = hash_prepaid_data.get("parantid");

                                    db_adapter.open();
                                    db_adapter.insertEntry_paymentPrepaid(acc_no, customerid, serviceid, canid, packageid, packagecost, startdate, enddate,
                                            customer_cable_id, parantid);
                                    db_adapter.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // Neither branch has a dialog to dismiss. The result is only logged after
                        // the try.
                        list_prepaid.setVisibility(View.INVISIBLE);
                        tv_srymsg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
                Log.i("final response.....", result.toString());
            } else {
                Log.i("final response.....", "null");
            }
        }
    }

    /**
     * Cable recharge lookup for one tapped row. It shows a Loading dialog, posts cablerechargeform
     * with the row's customer_cable_id, and on key 1 starts Fragment_PrepaidCable with six of the
     * returned fields as extras. Any other key, or a reply that fails to parse, only dismisses the
     * dialog and shows the user nothing.
     */
    private class Service_rechargeCable_AsyncTack extends AsyncTask<String, Void, String> {

        String str_accNo, cable_id;
        ProgressDialog progressDialog;
        String db_name;

        public Service_rechargeCable_AsyncTack(String str_acc, String cable_id, String db_name) {
            this.str_accNo = str_acc;
            this.db_name = db_name;
            this.cable_id = cable_id;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);

        }

        @Override
        protected String doInBackground(String... params) {

            String responseString = POST_rechargeCable(str_accNo, cable_id, db_name, "cablerechargeform");

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result.toString());
                    int status = jsonObj.getInt("key");
                    Log.d("key", "" + status);

                    if (status == 1) {

                        // getString throws if its key is absent, so all seventeen keys read here
                        // must be present for the Intent to start, even though only canid, stbid,
                        // packagename, price, validity and enddate are passed on. The local acc_no
                        // shadows the fragment field within this block.
                        String fname = jsonObj.getString("firstname");
                        String lname = jsonObj.getString("lastname");
                        String compname = jsonObj.getString("companyname");
                        String phn_no = jsonObj.getString("mobile1");
                        String acc_no = jsonObj.getString("accountno");
                        String validity = jsonObj.getString("validity");
                        String serviceid = jsonObj.getString("serviceid");
                        String customer_cable_id = jsonObj.getString("customer_cable_id");
                        String canid = jsonObj.getString("canid");
                        String stbid = jsonObj.getString("stbid");
                        String enddate = jsonObj.getString("enddate");
                        String packcategory = jsonObj.getString("packcategory");
                        String packagename = jsonObj.getString("packagename");
                        // This response is read with the key spelled packagid, whereas the
                        // AlaCarte response is read with packageid.
                        String packagid = jsonObj.getString("packagid");
                        String price = jsonObj.getString("price");
                        String msoid = jsonObj.getString("msoid");
                        String servicetype = jsonObj.getString("servicetype");

                        // Fragment_PrepaidCable is started through an explicit Intent with
                        // startActivity. Every extra is a string.
                        Intent it = new Intent(getActivity(), Fragment_PrepaidCable.class);
                        it.putExtra("canid", canid);
                        it.putExtra("stbid", stbid);
                        it.putExtra("packagename", packagename);
                        it.putExtra("price", price);
                        it.putExtra("validity", validity);
                        it.putExtra("enddate", enddate);
                        startActivity(it);
                    }
                    // Dismisses after success or a key other than 1. The repeat after the catch
                    // handles a parse or missing-key exception thrown before this point.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                }
                Log.i("final response.....", result.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                Log.i("final response.....", "null");
            }
        }
    }

    /**
     * AlaCarte counterpart of Service_rechargeCable_AsyncTack. It posts alacarterechargeform and,
     * on key 1, starts the same Fragment_PrepaidCable screen with the same extras except stbid.
     */
    private class Service_rechargeAlacarte_AsyncTack extends AsyncTask<String, Void, String> {

        String str_accNo, cable_id;
        ProgressDialog progressDialog;
        String db_name;

        public Service_rechargeAlacarte_AsyncTack(String str_acc, String cable_id, String db_name) {
            this.str_accNo = str_acc;
            this.db_name = db_name;
            this.cable_id = cable_id;
            Log.d("account_no", str_accNo);
            Log.d("db name", db_name);
            Log.d("cable_id", cable_id);
        }

        @Override
        protected void onPreExecute() {
            Log.d("In", "pre");
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);

        }

        @Override
        protected String doInBackground(String... params) {

            String responseString = POST_rechargeAlacarte(str_accNo, cable_id, db_name, "alacarterechargeform");

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result.toString());
                    int status = jsonObj.getInt("key");
                    Log.d("key", "" + status);

                    if (status == 1) {
                        Log.d("slected", "alacarte");
                        String fname = jsonObj.getString("firstname");
                        String lname = jsonObj.getString("lastname");
                        String compname = jsonObj.getString("companyname");
                        String phn_no = jsonObj.getString("mobile1");
                        String acc_no = jsonObj.getString("accountno");
                        String validity = jsonObj.getString("validity");
                        String serviceid = jsonObj.getString("serviceid");
                        // This response is read for customer_alacartid instead of
                        // customer_cable_id and stbid, so those two keys are not required. All
                        // sixteen reads here still throw if their key is missing, which skips the
                        // Intent.
                        String customer_alacartid = jsonObj.getString("customer_alacartid");
                        String canid = jsonObj.getString("canid");
                        String enddate = jsonObj.getString("enddate");
                        String packcategory = jsonObj.getString("packcategory");
                        String packagename = jsonObj.getString("packagename");
                        String packagid = jsonObj.getString("packageid");
                        String price = jsonObj.getString("price");
                        String msoid = jsonObj.getString("msoid");
                        String servicetype = jsonObj.getString("servicetype");

                        // No stbid extra is added, so getStringExtra("stbid") on the started
                        // screen returns null for this path.
                        Intent it = new Intent(getActivity(), Fragment_PrepaidCable.class);
                        it.putExtra("canid", canid);
                        it.putExtra("packagename", packagename);
                        it.putExtra("price", price);
                        it.putExtra("validity", validity);
                        it.putExtra("enddate", enddate);
                        startActivity(it);
                    }
                    // Same two-stage dismissal as the cable task: here on the normal path, and
                    // again after the catch when an exception skipped this line.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                }
                Log.i("final response.....", result.toString());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                Log.i("final response.....", "null");
            }
        }
    }

}
