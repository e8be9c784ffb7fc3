/*
 * Shows the signed-in account's support tickets as a list, loaded from a server and cached
 * locally. When the fragment becomes visible, call_REPORT_AsyncTask posts a "complainreport"
 * request when online, or otherwise fills the list from cached rows; the reply's "data" array
 * becomes row maps that feed the adapter and replace the cached rows. A Handler then reposts a
 * runnable every 60 seconds that repeats the fetch with no progress dialog, until the fragment is
 * hidden or its view is destroyed. Tapping a row's button sends a "complainview" request for that
 * ticket and shows the details in a dialog. acc_no and db_name, read in initControlls from
 * onCreateView, must be set before any of these run.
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
import com.jaldario.adapter_list_SupportReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's button callback so each new adapter can route row button taps to
 * onButtonClickListener.
 */
public class Fragment_SupportReport1 extends Fragment implements adapter_list_SupportReport.customButtonListener{

    ListView list_support_report;
    View report;
    LayoutInflater inflater;

    IsOnline isOnline;

    adapter_list_SupportReport adapter;

    ArrayList<String> arr_allLoginInfo;
    DB_Adapter db_adapter;
    ArrayList<String> service_contact;

    /**
     * Shared by all three tasks and reassigned while parsing, so after a loop it holds the last
     * array element rather than the whole response.
     */
    JSONObject jsonObj;
    JSONArray jsonarray;

    /**
     * Replaced with a fresh list on each successful fetch; the adapter and the cache loop both
     * read it.
     */
    ArrayList<HashMap<String, String>> arr_report_data;

    String acc_no,db_name;
    TextView tv_sry_msg;

    /**
     * Recomputed from the database just before each use, so a stale value from an earlier call
     * never decides a branch.
     */
    boolean hastable;

    /**
     * Bound to the looper of the thread that builds the fragment; the refresh runnable runs there
     * and is removed through this handler.
     */
    final Handler handler = new Handler();


    public Fragment_SupportReport1() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        report = inflater.inflate(R.layout.activity_fragment__support_report1, container, false);
        this.inflater = inflater;
        tv_sry_msg=(TextView)report.findViewById(R.id.tv_srymsg);
        list_support_report = (ListView) report.findViewById(R.id.listvw_support_report);
        // The header is added before any adapter is set, which older ListView versions require.
        View header = getActivity().getLayoutInflater().inflate(R.layout.list_support_report_header, list_support_report, false);
        list_support_report.addHeaderView(header);
        // Account values must be loaded before the view is returned, because setUserVisibleHint
        // may start a request as soon as the view is shown.
        initControlls();
        return  report;
    }

    public void initControlls(){

        isOnline=new IsOnline();
        db_adapter = new DB_Adapter(getActivity());
        arr_allLoginInfo = new ArrayList<String>();
        db_adapter.open();
        arr_allLoginInfo.clear();
        // The returned list replaces the empty one made above.
        arr_allLoginInfo = db_adapter.getAllEntries();
        db_adapter.close();
        db_adapter.open();
        // Entry 0 is used as the account id and entry 2 as the database name, so fewer than three
        // stored entries make get throw here.
        acc_no = arr_allLoginInfo.get(0).toString();
        Log.d("acc no", acc_no);
        db_name = arr_allLoginInfo.get(2).toString();
        Log.d("db name", db_name);
    }

    //called when fragment is refresh
    public void call_REPORT_AsyncTask(){
        db_adapter.open();
        // The table check runs before the network check so the offline branch below can decide
        // whether cached rows exist.
        hastable=db_adapter.checkForTables_SupportReport();
        db_adapter.close();
        if (isOnline.isNetworkAvailable(getActivity())) {
            // The string argument is ignored; doInBackground builds its request from the
            // constructor values.
            new Service_Report_AsyncTack(acc_no, db_name).execute("");
        } else {
            Toast.makeText(getActivity(),"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
            if(hastable){
                // Cached rows load synchronously on this thread, so the dialog is shown and
                // dismissed within the same call.
                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "DB Loading", true);
                Log.d("Record Found ", "In report table");
                ArrayList<HashMap<String, String>> getallreports=new ArrayList<HashMap<String, String>>();
                db_adapter.open();
                getallreports=db_adapter.getAllEntries_SupportReport();
                db_adapter.close();
                // A new adapter is built from the cached rows and wired to this fragment, the same
                // way the online path builds one.
                adapter = new adapter_list_SupportReport(getActivity(),getallreports);
                adapter.setCustomButtonListener(Fragment_SupportReport1.this);
                list_support_report.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
            else{
                Toast.makeText(getActivity(),"please enable your Internet",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //service for getting ticket report data
    private class Service_Report_AsyncTack extends AsyncTask<String, Void, String> {
        /**
         * Shown in onPreExecute and dismissed on each path through onPostExecute that reaches JSON
         * parsing.
         */
        ProgressDialog progressDialog;
        String str_accNo,db_name;

        public Service_Report_AsyncTack(String str_accNo,String db_name) {
            this.str_accNo = str_accNo;
            this.db_name=db_name;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on the worker thread; POST_ReportInfo returns an empty string rather than null
            // when the request fails.
            String userREPORTData = POST_ReportInfo(str_accNo,db_name,"complainreport");

            return userREPORTData;
        }

        /**
         * Runs on the main thread, so it can update views.
         */
        protected void onPostExecute(String result) {

            if (result != null) {
                try {

                    // An empty result from a failed request makes this constructor throw, so
                    // control jumps to the outer catch, which only dismisses the dialog.
                    jsonObj=new JSONObject(result.toString());
                    // key 1 means tickets were returned; any other value hides the list and shows
                    // the sorry message.
                    int key=jsonObj.getInt("key");
                    Log.d("key",""+key);
                    if(key==1)
                    {
                        try{
                            jsonarray=jsonObj.getJSONArray("data");
                            arr_report_data =new ArrayList<HashMap<String,String>>();
                            for(int i=0;i<jsonarray.length();i++)
                            {
                                HashMap<String,String> hash_report_data=new HashMap<String, String>();
                                jsonObj=jsonarray.getJSONObject(i);
                                // Server field names are mapped to the keys the adapter and
                                // onButtonClickListener read; for example
                                // {"ticketid":"T7","status":"open",...} becomes
                                // {"ticket_id":"T7","status":"open",...}. A missing field makes
                                // getString throw into the inner catch before the adapter is set.
                                hash_report_data.put("ticket_id",jsonObj.getString("ticketid"));
                                hash_report_data.put("ticket_date",jsonObj.getString("ticketdatetime"));
                                hash_report_data.put("service",jsonObj.getString("issue_service"));
                                hash_report_data.put("status",jsonObj.getString("status"));

                                arr_report_data.add(hash_report_data);
                            }


                            // Replacing the adapter rebuilds the list from this response.
                            adapter = new adapter_list_SupportReport(getActivity(), arr_report_data);
                            adapter.setCustomButtonListener(Fragment_SupportReport1.this);
                            list_support_report.setAdapter(adapter);
                            list_support_report.setVisibility(View.VISIBLE);
                            tv_sry_msg.setVisibility(View.GONE);



                            db_adapter.open();
                            hastable=db_adapter.checkForTables_SupportReport();
                            db_adapter.close();

                            if(hastable)
                            {
                                Log.e("while running thread","record found");
                                db_adapter.open();
                                // Rows for this account are deleted before reinserting, so the
                                // cache holds only the latest response instead of adding a second
                                // copy of each ticket.
                                db_adapter.deleteEntry_supportReport(acc_no);
                                db_adapter.close();
                                for (HashMap<String, String> hash_report_data : arr_report_data){

                                    String ticketid = hash_report_data.get("ticket_id");
                                    String ticketdatetime=hash_report_data.get("ticket_date");
                                    String issue_service = hash_report_data.get("service");
                                    String status= hash_report_data.get("status");
                                    Log.i("ticketid", hash_report_data.get("ticket_id"));
                                    Log.i("ticketdatetime", hash_report_data.get("ticket_date"));
                                    Log.i("issue_service",hash_report_data.get("service"));
                                    Log.i("status",hash_report_data.get("status"));

                                    db_adapter.open();
                                    // The database is opened and closed around each single insert;
                                    // both branches insert identical rows and differ only in the
                                    // delete above.
                                    db_adapter.insertEntry_SupportReport(acc_no,db_name,ticketid,ticketdatetime,issue_service,status);
                                    db_adapter.close();
                                }

                            }
                            else{
                                for (HashMap<String, String> hash_report_data : arr_report_data){
                                    String ticketid = hash_report_data.get("ticket_id");
                                    String ticketdatetime = hash_report_data.get("ticket_date");
                                    String issue_service = hash_report_data.get("service");
                                    String status = hash_report_data.get("status");
                                    Log.i("ticketid", hash_report_data.get("ticket_id"));
                                    Log.i("ticketdatetime", hash_report_data.get("ticket_date"));
                                    Log.i("issue_service",hash_report_data.get("service"));
                                    Log.i("status",hash_report_data.get("status"));

                                    db_adapter.open();
                                    db_adapter.insertEntry_SupportReport(acc_no,db_name,ticketid,ticketdatetime,issue_service,status);
                                    db_adapter.close();
                                }
                            }
                        }
                        catch (Exception e){
                            // An error here is swallowed, so flow still reaches the dialog
                            // dismissal below; rows inserted before the failure stay cached.
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // INVISIBLE keeps the list's layout space while the message is shown.
                        list_support_report.setVisibility(View.INVISIBLE);
                        tv_sry_msg.setVisibility(View.VISIBLE);
                    }

                    // Dismissal happens after both the key 1 and the other-key branches.
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
                catch (Exception ex) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
                Log.i("final response.....", result.toString());

            } else {

                Log.i("final response.....", "null");

            }

        }

    }






    /**
     * Same parse, display and cache steps as Service_Report_AsyncTack, minus the progress dialog,
     * for the silent once-a-minute refresh; any outer exception is swallowed.
     */
    private class Service_Report_AsyncTackTHREAD extends AsyncTask<String, Void, String> {
        String str_accNo,db_name;

        public Service_Report_AsyncTackTHREAD(String str_accNo,String db_name) {
            this.str_accNo = str_accNo;
            this.db_name=db_name;
        }
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // Sends the same request as the visible fetch, so each tick fetches the full report
            // again.
            String userREPORTData = POST_ReportInfo(str_accNo,db_name,"complainreport");

            return userREPORTData;
        }

        protected void onPostExecute(String result) {

            if (result != null) {
                try {

                    jsonObj=new JSONObject(result.toString());
                    int key=jsonObj.getInt("key");
                    Log.d("key",""+key);
                    if(key==1)
                    {
                        try{
                            jsonarray=jsonObj.getJSONArray("data");
                            arr_report_data =new ArrayList<HashMap<String,String>>();
                            for(int i=0;i<jsonarray.length();i++)
                            {
                                HashMap<String,String> hash_report_data=new HashMap<String, String>();
                                jsonObj=jsonarray.getJSONObject(i);
                                hash_report_data.put("ticket_id",jsonObj.getString("ticketid"));
                                hash_report_data.put("ticket_date",jsonObj.getString("ticketdatetime"));
                                hash_report_data.put("service",jsonObj.getString("issue_service"));
                                hash_report_data.put("status",jsonObj.getString("status"));

                                arr_report_data.add(hash_report_data);
                            }

                            // Each tick builds a new adapter, so the list is rebuilt from the
                            // latest server rows.
                            adapter = new adapter_list_SupportReport(getActivity(), arr_report_data);
                            adapter.setCustomButtonListener(Fragment_SupportReport1.this);
                            list_support_report.setAdapter(adapter);
                            list_support_report.setVisibility(View.VISIBLE);
                            tv_sry_msg.setVisibility(View.GONE);


                            db_adapter.open();
                            hastable=db_adapter.checkForTables_SupportReport();
                            db_adapter.close();
                            if(hastable)
                            {
                                Log.e("while running thread","record found");
                                db_adapter.open();
                                // As in the visible fetch, the account's cached rows are cleared
                                // before the new rows go in.
                                db_adapter.deleteEntry_supportReport(acc_no);
                                db_adapter.close();

                                for (HashMap<String, String> hash_report_data : arr_report_data){

                                    String ticketid = hash_report_data.get("ticket_id");
                                    String ticketdatetime=hash_report_data.get("ticket_date");
                                    String issue_service = hash_report_data.get("service");
                                    String status= hash_report_data.get("status");
                                    Log.i("ticketid", hash_report_data.get("ticket_id"));
                                    Log.i("ticketdatetime", hash_report_data.get("ticket_date"));
                                    Log.i("issue_service",hash_report_data.get("service"));
                                    Log.i("status",hash_report_data.get("status"));

                                    db_adapter.open();
                                    db_adapter.insertEntry_SupportReport(acc_no,db_name,ticketid,ticketdatetime,issue_service,status);
                                    db_adapter.close();
                                }

                            }
                            else{
                                for (HashMap<String, String> hash_report_data : arr_report_data){

                                    String ticketid = hash_report_data.get("ticket_id");
                                    String ticketdatetime = hash_report_data.get("ticket_date");
                                    String issue_service = hash_report_data.get("service");
                                    String status = hash_report_data.get("status");
                                    Log.i("ticketid", hash_report_data.get("ticket_id"));
                                    Log.i("ticketdatetime", hash_report_data.get("ticket_date"));
                                    Log.i("issue_service",hash_report_data.get("service"));
                                    Log.i("status",hash_report_data.get("status"));

                                    db_adapter.open();
                                    db_adapter.insertEntry_SupportReport(acc_no,db_name,ticketid,ticketdatetime,issue_service,status);
                                    db_adapter.close();
                                }
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        list_support_report.setVisibility(View.INVISIBLE);
                        // A non-1 key on a background tick also switches the screen to the sorry
                        // message.
                        tv_sry_msg.setVisibility(View.VISIBLE);
                    }

                }
                catch (Exception ex) {

                }
                Log.i("final response.....", result.toString());

            } else {

                Log.i("final response.....", "null");

            }

        }

    }


    //posts the ticket report request for the account
    private String POST_ReportInfo(String acc_no,String dbn,String tag) {
        // The body is JSON {"uid":acc_no,"dbn":dbn,"tag":tag}, for example tag "complainreport".
        JSONObject jsonObject = new JSONObject();
        // Stays empty when there is no response entity or when an exception is caught, so callers
        // get "" rather than null on failure.
        String success="";

        // Must be called off the main thread, since Android rejects network calls on the main
        // thread; only doInBackground calls it.
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://subscriber-api.example/index.php/androiduserapi");

        HttpParams httpParams = httpClient.getParams();
        // Both the connect and the socket read time out after 10000 ms, so a stalled server ends
        // the request with an IOException, which is caught below.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);

        try {
            jsonObject.put("uid", acc_no);
            jsonObject.put("dbn", dbn);
            jsonObject.put("tag", tag);

            StringEntity stringEntity = new StringEntity(jsonObject.toString());
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);

            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity entity = httpResponse.getEntity();

            if (entity != null) {
                // The whole response body is read as one string for onPostExecute to parse.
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


    //for post ticket id for view rport details
    private String POST_RoprtViewInfo(String acc_no,String ticket_id,String dbn,String tag) {
        // Builds the same request as POST_ReportInfo with an added "tid" field naming the ticket
        // whose details are wanted.
        JSONObject jsonObject = new JSONObject();
        String success="";

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://subscriber-api.example/index.php/androiduserapi");

        HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);

        try {
            jsonObject.put("uid", acc_no);
            jsonObject.put("tid", ticket_id);
            jsonObject.put("dbn", dbn);
            jsonObject.put("tag", tag);

            StringEntity stringEntity = new StringEntity(jsonObject.toString());
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);

            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity entity = httpResponse.getEntity();

            // Returns "" when there is no entity, like the report request.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending refresh runnable so it stops rescheduling itself and starting tasks
        // that update this fragment's views after they are destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // This hint can arrive before onCreateView, when fields set in initControlls are still
        // null.
        super.setUserVisibleHint(visible);
        // one refresh chain at most, and none while hidden
        handler.removeCallbacksAndMessages(null);
        // isVisible is false until the view is attached, which keeps this block from running
        // before the fields it uses are set.
        if (isVisible()) {
            // only act while the fragment is shown
            if (!visible) {
                Log.d("MyFragment", "Not visible anymore.  Stopping audio.");

            } else {

                // Loads once immediately; the first repeat comes 60000 ms later.
                call_REPORT_AsyncTask();
                // refresh the report every minute while online
                Runnable runnable = new Runnable() {

                    public void run() {
                        Log.d("running thred ","every minute");
                        try{
                            // The network is checked on every tick; offline ticks skip the fetch
                            // but still reschedule.
                            if(isOnline.isNetworkAvailable(getActivity())){
                                new Service_Report_AsyncTackTHREAD(acc_no,db_name).execute("");
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        // Reposting itself keeps the chain alive until removeCallbacksAndMessages
                        // clears it in onDestroyView or on the next hint change.
                        handler.postDelayed(this, 60000);
                    }
                };

                handler.postDelayed(runnable, 60000);

                Log.d("MyFragment", "visible anymore.  staring audio.");
            }
        }
    }

    /**
     * Argument order must match the call in Service_ReportView_AsyncTack; each argument fills one
     * TextView in dialog_viewreport.
     */
    public void  view_report_dialog(final String service,String department,final String tickettitle,
                                    String issue, String issue_from,String description,String assignedTo,String ticketdate,String status)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_viewreport);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copying the current attributes first keeps the dialog's other window settings, so only
        // width and height change.
        lp.copyFrom(window.getAttributes());
        // The dialog fills the screen width and is sized to its content vertically.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tv_service =(TextView)dialog.findViewById(R.id.tv_viewService);
        TextView tv_dept =(TextView)dialog.findViewById(R.id.tv_viewDepartment);
        TextView tv_tcktTitle =(TextView)dialog.findViewById(R.id.tv_viewTickettitle);
        TextView tv_issue =(TextView)dialog.findViewById(R.id.tv_viewIssue);
        TextView tv_issueFrom =(TextView)dialog.findViewById(R.id.tv_viewIssueFrom);
        TextView tv_description =(TextView)dialog.findViewById(R.id.tv_viewdescription);
        TextView tv_assignedTo =(TextView)dialog.findViewById(R.id.tv_viewassigedTo);
        TextView tv_ticketDate =(TextView)dialog.findViewById(R.id.tv_viewdtcktDate);
        final TextView tv_staus =(TextView)dialog.findViewById(R.id.tv_viewStatus);

        tv_service.setText(service);
        tv_dept.setText(department);
        tv_tcktTitle.setText(tickettitle);
        tv_issue.setText(issue);
        tv_issueFrom.setText(issue_from);
        tv_description.setText(description);
        tv_assignedTo.setText(assignedTo);
        tv_ticketDate.setText(ticketdate);
        tv_staus.setText(status);





        ImageButton bt_cancle=(ImageButton)dialog.findViewById(R.id.imageButton);

        // The image button only dismisses the dialog; nothing is saved.
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Fetches one ticket's details by id and hands them to view_report_dialog.
     */
    private class Service_ReportView_AsyncTack extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String str_accNo,ticket_id,db_name;

        public Service_ReportView_AsyncTack(String str_accNo,String ticket_id,String db_name) {
            this.str_accNo = str_accNo;
            this.ticket_id=ticket_id;
            this.db_name=db_name;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);
        }
        @Override
        protected String doInBackground(String... params) {

            String userReportView = POST_RoprtViewInfo(str_accNo,ticket_id,db_name,"complainview");
            return userReportView;
        }
        protected void onPostExecute(String result) {
            // Defaults are empty strings, so any field that fails to parse shows blank in the
            // dialog.
            String issue_service="",deptname="",
                    tickettitle="",issue_type="",
                    issue_from="",ticketdescription="",
                    assigntoticket="",ticketdatetime="",status="";


            if (result != null) {
                try {
                    jsonObj=new JSONObject(result.toString());
                    int key=jsonObj.getInt("key");
                    Log.d("key", ""+key);
                    if(key==1)
                    {
                        // If a getString throws partway, fields read earlier keep their values,
                        // later ones stay "", and the dialog still opens because key is 1.
                        try {
                            issue_service=jsonObj.getString("issue_service");
                            deptname=jsonObj.getString("deptname");
                            tickettitle=jsonObj.getString("tickettitle");
                            issue_type=jsonObj.getString("issue_type");
                            // Response keys are case sensitive; "Issue_from" and "assignToTicket"
                            // are read exactly as written here.
                            issue_from=jsonObj.getString("Issue_from");
                            ticketdescription=jsonObj.getString("ticketdescription");
                            assigntoticket=jsonObj.getString("assignToTicket");
                            ticketdatetime=jsonObj.getString("ticketdatetime");
                            status=jsonObj.getString("status");

                            Log.d("issue_service",issue_service);
                            Log.d("deptname",deptname);
                            Log.d("tickettitle",tickettitle);
                            Log.d("issue_type",issue_type);
                            Log.d("issue_from",issue_from);
                            Log.d("ticketdescription",ticketdescription);
                            Log.d("assigntoticket",assigntoticket);
                            Log.d("status",status);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // The progress dialog is dismissed before the details dialog opens, and also
                    // when key is not 1, in which case no dialog follows.
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    if(key==1) {
                        view_report_dialog(issue_service,deptname,tickettitle,issue_type,
                                issue_from,ticketdescription,assigntoticket,ticketdatetime,status);
                    }


                }

                catch (Exception ex) {
                    // A failed or empty response only dismisses the progress dialog; the user gets
                    // no details dialog.
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
                Log.i("final response.....", result.toString());

            } else {

                Log.i("final response.....", "null");

            }

        }

    }

    @Override
    public void onButtonClickListener(int position, ArrayList<HashMap<String, String>> Value) {
        Log.d("received position",""+position);
        // The position indexes the adapter's row list, and each row is expected to carry
        // "ticket_id", the key written when the report rows were parsed.
        String ticket_id=Value.get(position).get("ticket_id").toString();
        if (isOnline.isNetworkAvailable(getActivity())) {
            // Details are only requested online; offline taps only show a toast.
            new Service_ReportView_AsyncTack(acc_no,ticket_id,db_name).execute("");
        }
        else {
            Toast.makeText(getActivity(),"Check Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }
}
