/*
 * Shows a subscriber's cable service rows in a list, loaded from the server when the device is
 * online and from a local database cache otherwise. When the view is created, the fragment reads
 * the account number and database name from the stored login rows. It then either starts a
 * one-shot background POST behind a progress dialog or, when offline, binds the cached rows. Each
 * reply with key 1 is parsed into maps keyed can_id, stb_id, package_name and price, bound to the
 * list through the row adapter, and written back to the cache for that account. While the fragment
 * is visible, a handler-driven runnable repeats the same fetch silently every sixty seconds, and
 * its pending posts are dropped when visibility changes or the view is destroyed.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.ProgressDialog;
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
import com.ValmeRex.NetworkChangeReceiver;
import com.jaldario.adapter_list_ServiceCable;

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
 * A simple {@link Fragment} subclass.
 */
public class Fragment_ServiceCable1 extends Fragment implements adapter_list_ServiceCable.customButtonListener {

    NetworkChangeReceiver receiver;
    ArrayList<String> arr_allLoginInfo;
    /**
     * Set by call_Cable_async from the login rows and reused by the minute refresh, which is only
     * scheduled once isVisible() holds and so after onCreateView has filled them.
     */
    String acc_no, db_name;
    DB_Adapter db_adapter;
    IsOnline isOnline;
    /**
     * Shared by both tasks' onPostExecute: it first holds the whole reply, then each array element
     * in turn, so after the loop it refers to the last element.
     */
    JSONObject jsonObj;
    JSONArray jsonarray;
    ListView list_service_cable;
    ArrayList<String> service_contact;
    LayoutInflater inflater;
    adapter_list_ServiceCable adapter;
    /**
     * Rows from the latest reply whose data array parsed fully; each parse builds a new list
     * instead of clearing the old one.
     */
    ArrayList<HashMap<String, String>> arr_cable_data;
    ArrayList<HashMap<String, String>> arr_getAllCableData_FromDB;
    ArrayList<HashMap<String, String>> arr_allServiceCableInfo;
    ArrayList<HashMap> arrr_hash_listdata;
    HashMap<String, String> hash_cable_data, hash_allService_cable_data;
    TextView tv_sry_msg;
    /**
     * True when the cable cache table reports records; read in call_Cable_async and again after
     * each fetch to decide whether the account's old rows are deleted before new ones are
     * inserted.
     */
    boolean hastablerecords;
    Button btn_back;
    View cable;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the refresh runnable runs
     * there; its pending posts are removed in onDestroyView and on every visibility change.
     */
    final Handler handler = new Handler();

    public Fragment_ServiceCable1() {
        // Required empty public constructor
    }


    /**
     * The header is added before any adapter is set, so it takes list position 0 and data rows
     * follow it. initControlls must run before call_Cable_async, because it creates the database
     * adapter, connectivity checker, login list and message view that the load uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        cable = inflater.inflate(R.layout.activity_fragment__service_cable1, container, false);
        this.inflater = inflater;
        list_service_cable = (ListView) cable.findViewById(R.id.listvw_service_cable);
        View header = getActivity().getLayoutInflater().inflate(R.layout.list_service_cable_header, list_service_cable, false);
        list_service_cable.addHeaderView(header);
        initControlls();
        call_Cable_async();

        return cable;
    }

    /**
     * Creates the helpers and collections the load needs and wires the back button, which finishes
     * the hosting activity rather than removing only this fragment.
     */
    public void initControlls() {
        tv_sry_msg = (TextView) cable.findViewById(R.id.tv_srymsg);
        isOnline = new IsOnline();
        db_adapter = new DB_Adapter(getActivity());
        arr_allLoginInfo = new ArrayList<String>();
        arr_getAllCableData_FromDB = new ArrayList<HashMap<String, String>>();
        arr_allServiceCableInfo = new ArrayList<HashMap<String, String>>();
        hash_allService_cable_data = new HashMap<String, String>();
        btn_back = (Button) cable.findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }


    /**
     * Reads the cached cable rows and the login row before choosing a source, opening and closing
     * the database around each query. The login list needs at least three entries: index 0 is
     * taken as the account number and index 2 as the database name, and fewer entries throw
     * IndexOutOfBoundsException.
     */
    public void call_Cable_async() {
        db_adapter.open();
        arr_getAllCableData_FromDB = db_adapter.getAllEntries_ServiceCable();
        db_adapter.close();
        db_adapter.open();
        arr_allLoginInfo.clear();
        arr_allLoginInfo = db_adapter.getAllEntries();
        db_adapter.close();
        acc_no = arr_allLoginInfo.get(0).toString();
        Log.d("acc no", acc_no);
        db_name = arr_allLoginInfo.get(2).toString();
        Log.d("db name", db_name);
        db_adapter.open();
        hastablerecords = db_adapter.checkForTables_ServiceCable();
        db_adapter.close();
        // Online, the server reply decides what is shown and the cached rows read above are not
        // bound. Offline, cached rows are bound only when the table has records; with none, the
        // list keeps just its header and the sorry message is left as it was.
        if (isOnline.isNetworkAvailable(getActivity())) {
            new CableData_AsyncTack(acc_no, db_name).execute("");
        } else {
            Toast.makeText(getActivity(), "Check Internet Connection !", Toast.LENGTH_SHORT).show();
            if (hastablerecords) {
                // The loop only logs each cached field; the adapter receives the original list
                // unchanged.
                for (HashMap<String, String> hash_cable_data : arr_getAllCableData_FromDB) {
                    String canid = hash_cable_data.get("can_id");
                    String stbid = hash_cable_data.get("stb_id");
                    String packagename = hash_cable_data.get("package_name");
                    String price = hash_cable_data.get("price");
                    Log.i("can", hash_cable_data.get("can_id"));
                    Log.i("stbid", hash_cable_data.get("stb_id"));
                    Log.i("packagename", hash_cable_data.get("package_name"));
                    Log.i("price", hash_cable_data.get("price"));
                }
                adapter = new adapter_list_ServiceCable(getActivity(), arr_getAllCableData_FromDB);
                adapter.setCustomButtonListener(Fragment_ServiceCable1.this);
                list_service_cable.setAdapter(adapter);
                Log.d("records found ", "in table CABLE");
            }
        }
    }


    /**
     * Sends one JSON body holding uid, dbn and tag to the service and returns the response text.
     * Connect and read timeouts are both 10000 ms, so a server that does not answer fails after
     * ten seconds. The result is never null: on a missing entity, or when an IOException or
     * JSONException is caught, the initial value is returned unchanged.
     */
    private String POST_cableInfo(String acc_no, String dbn, String tag) {
        String success = "";
        JSONObject jsonobj = new JSONObject();
        //create HTTP client
        HttpClient httpclient = new DefaultHttpClient();

        //make POST request to the given URI
        HttpPost httpPOST = new HttpPost("https://cableservice.example/index.php/androiduserapi");

        // Request parameters and other properties.
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        httpPOST.setParams(httpParameters);
        try {
            jsonobj.put("uid", acc_no);
            jsonobj.put("dbn", dbn);
            jsonobj.put("tag", tag);

            StringEntity se = new StringEntity(jsonobj.toString());
            se.setContentType("application/json");
            httpPOST.setEntity(se);
            // execute blocks until the reply or a timeout, so this method has to run off the main
            // thread; both tasks call it from doInBackground.
            HttpResponse resp = httpclient.execute(httpPOST);
            HttpEntity ent = resp.getEntity();
            if (ent != null) {
                success = EntityUtils.toString(resp.getEntity());
                Log.i("success", success);
            }
        } catch (IOException e) {
            Log.e("profile parsing Issue", e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending refresh so the runnable cannot start a fetch that touches this
        // fragment's list after its view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // one refresh chain at most, and none while hidden
        handler.removeCallbacksAndMessages(null);

        // isVisible() is true only once the view exists and the fragment is shown, so a hint
        // delivered before onCreateView schedules nothing. On becoming visible, the first refresh
        // runs 60000 ms later and each run reposts itself with the same delay, which gives one
        // fetch per minute until callbacks are removed.
        if (isVisible()) {
            if (!isVisibleToUser) {
                Log.d("MyFragment", "Not visible anymore.  Stopping audio.");
            } else {
                final Runnable refresh = new Runnable() {
                    public void run() {
                        // refresh the cable data every minute while online
                        Log.d("running thred ", "every minute");
                        try {

                            // An offline tick skips the fetch but still reposts, and the catch
                            // keeps a failed start from ending the chain.
                            if (isOnline.isNetworkAvailable(getActivity())) {
                                new CableData_AsyncTackTHREAD(acc_no, db_name).execute("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.postDelayed(this, 60000);
                    }
                };
                handler.postDelayed(refresh, 60000);
                Log.d("MyFragment", "visible anymore.  staring audio.");
            }
        }
    }


    /**
     * One-shot load started from call_Cable_async behind a progress dialog; the constructor
     * captures the account number and database name current at creation for the request.
     */
    private class CableData_AsyncTack extends AsyncTask<String, Void, String> {
        String str_accNo, db_name;
        ProgressDialog progressDialog;

        public CableData_AsyncTack(String str_accNo, String db_name) {
            super();
            this.str_accNo = str_accNo;
            this.db_name = db_name;
        }


        protected void onPreExecute() {
            // Shown on the main thread before the request starts, and dismissed in onPostExecute
            // on both the success path and the parse-failure path.
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);

        }

        @Override
        protected String doInBackground(String... params) {
            // do not publish progress
            hash_cable_data = new HashMap<String, String>();
            // Runs on a worker thread; the shared hash_cable_data field is reset here, but the
            // parse below fills its own local maps.
            String userCABLEData = POST_cableInfo(str_accNo, db_name, "cableservice");

            return userCABLEData;
        }

        /**
         * Runs on the main thread. A reply whose key is 1 is parsed and shown; any other key hides
         * the list and shows the sorry message; text that is not JSON or lacks key reaches the
         * outer catch, which dismisses the dialog and shows the connection toast.
         */
        protected void onPostExecute(final String result) {
            if (result != null) {
                try {
                    jsonObj = new JSONObject(result.toString());
                    int key = jsonObj.getInt("key");
                    Log.d("key", "" + key);

                    if (key == 1) {
                        try {

                            // Each element's canid, stbid, packagename and price are renamed to
                            // the keys the adapter and the offline path read. If any element lacks
                            // one of them, getString throws and the inner catch skips both binding
                            // and storing: with three elements where the third has no price, the
                            // two parsed rows are neither shown nor cached and the previous
                            // adapter stays.
                            jsonarray = jsonObj.getJSONArray("data");
                            arr_cable_data = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, String> hash_cable_data = new HashMap<String, String>();
                                jsonObj = jsonarray.getJSONObject(i);

                                hash_cable_data.put("can_id", jsonObj.getString("canid"));
                                hash_cable_data.put("stb_id", jsonObj.getString("stbid"));
                                hash_cable_data.put("package_name", jsonObj.getString("packagename"));
                                hash_cable_data.put("price", jsonObj.getString("price"));
                                arr_cable_data.add(hash_cable_data);

                                // Logs the whole list built so far on every pass, so the last line
                                // holds all the rows.
                                Log.d("cable data", arr_cable_data.toString());

                            }

                            adapter = new adapter_list_ServiceCable(getActivity(), arr_cable_data);
                            adapter.setCustomButtonListener(Fragment_ServiceCable1.this);
                            list_service_cable.setAdapter(adapter);
                            list_service_cable.setVisibility(View.VISIBLE);
                            tv_sry_msg.setVisibility(View.GONE);
                            // After display, the account's cache is replaced: rows for acc_no are
                            // deleted only if the table reports records, then every parsed row is
                            // inserted, with the database opened and closed for each row. An empty
                            // data array binds an empty list and, when records existed, leaves
                            // none stored for the account.
                            db_adapter.open();
                            hastablerecords = db_adapter.checkForTables_ServiceCable();
                            db_adapter.close();
                            if (hastablerecords) {
                                db_adapter.open();
                                db_adapter.deleteEntry_serviceCable(acc_no);
                                db_adapter.close();

                                for (HashMap<String, String> h : arr_cable_data) {
                                    String can_id = h.get("can_id");
                                    String stb_id = h.get("stb_id");
                                    String package_name = h.get("package_name");
                                    String price = h.get("price");

                                    db_adapter.open();
                                    db_adapter.insertEntry_ServiceCabel(acc_no, can_id, stb_id, package_name, price);
                                    db_adapter.close();
                                }


                            } else {
                                for (HashMap<String, String> h : arr_cable_data) {
                                    String can_id = h.get("can_id");
                                    String stb_id = h.get("stb_id");
                                    String package_name = h.get("package_name");
                                    String price = h.get("price");

                                    db_adapter.open();
                                    db_adapter.insertEntry_ServiceCabel(acc_no, can_id, stb_id, package_name, price);
                                    db_adapter.close();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        list_service_cable.setVisibility(View.INVISIBLE);
                        tv_sry_msg.setVisibility(View.VISIBLE);
                    }
                    // Dismissal comes after the inner try, so the dialog also closes when the data
                    // array fails to parse.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "Check Internet Connection !", Toast.LENGTH_SHORT).show();
                }
                Log.i("final response.....", result.toString());
            } else {

                Log.i("final response.....", "null");
            }
        }
    }

    /**
     * Same request, parse, display and cache replacement as CableData_AsyncTack but without a
     * dialog, for the minute refresh. Failures in the outer parse produce no toast, so a refresh
     * that gets no usable reply leaves the current list as it was.
     */
    private class CableData_AsyncTackTHREAD extends AsyncTask<String, Void, String> {
        String str_accNo, db_name;

        public CableData_AsyncTackTHREAD(String str_accNo, String db_name) {
            super();
            this.str_accNo = str_accNo;
            this.db_name = db_name;
        }


        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // do not publish progress
            hash_cable_data = new HashMap<String, String>();
            String userCABLEData = POST_cableInfo(str_accNo, db_name, "cableservice");

            return userCABLEData;
        }

        protected void onPostExecute(final String result) {
            if (result != null) {
                try {
                    jsonObj = new JSONObject(result.toString());
                    int key = jsonObj.getInt("key");
                    Log.d("key", "" + key);

                    if (key == 1) {
                        try {

                            jsonarray = jsonObj.getJSONArray("data");
                            arr_cable_data = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                HashMap<String, String> hash_cable_data = new HashMap<String, String>();
                                jsonObj = jsonarray.getJSONObject(i);

                                hash_cable_data.put("can_id", jsonObj.getString("canid"));
                                hash_cable_data.put("stb_id", jsonObj.getString("stbid"));
                                hash_cable_data.put("package_name", jsonObj.getString("packagename"));
                                hash_cable_data.put("price", jsonObj.getString("price"));
                                arr_cable_data.add(hash_cable_data);

                                Log.d("cable data", arr_cable_data.toString());

                            }

                            adapter = new adapter_list_ServiceCable(getActivity(), arr_cable_data);
                            adapter.setCustomButtonListener(Fragment_ServiceCable1.this);
                            list_service_cable.setAdapter(adapter);
                            list_service_cable.setVisibility(View.VISIBLE);
                            tv_sry_msg.setVisibility(View.GONE);
                            db_adapter.open();
                            hastablerecords = db_adapter.checkForTables_ServiceCable();
                            db_adapter.close();
                            if (hastablerecords) {
                                db_adapter.open();
                                db_adapter.deleteEntry_serviceCable(acc_no);
                                db_adapter.close();

                                for (HashMap<String, String> h : arr_cable_data) {
                                    String can_id = h.get("can_id");
                                    String stb_id = h.get("stb_id");
                                    String package_name = h.get("package_name");
                                    String price = h.get("price");

                                    db_adapter.open();
                                    db_adapter.insertEntry_ServiceCabel(acc_no, can_id, stb_id, package_name, price);
                                    db_adapter.close();
                                }


                            } else {
                                for (HashMap<String, String> h : arr_cable_data) {
                                    String can_id = h.get("can_id");
                                    String stb_id = h.get("stb_id");
                                    String package_name = h.get("package_name");
                                    String price = h.get("price");

                                    db_adapter.open();
                                    db_adapter.insertEntry_ServiceCabel(acc_no, can_id, stb_id, package_name, price);
                                    db_adapter.close();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A reply whose key is not 1 hides the list even when an earlier load had
                        // filled it.
                        list_service_cable.setVisibility(View.INVISIBLE);
                        tv_sry_msg.setVisibility(View.VISIBLE);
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
     * Called through the row adapter's button listener; shows the passed list as text in a toast
     * and does not use position.
     */
    @Override
    public void onButtonClickListener(int position, ArrayList<HashMap> Value) {
        Toast.makeText(getActivity(), Value.toString(), Toast.LENGTH_SHORT).show();
    }
}
