/*
 * Collects a support complaint from four choice lists and two text fields, checks that every list
 * has a real choice, and then either posts it to the server or keeps it in the local database. The
 * choice depends on whether a network is available when Submit is tapped. Online,
 * Complaint_AsyncTack calls POST_ComplaintInfo off the UI thread and, when the reply's "key" is 1,
 * clears the form and shows show_success_dialog. Offline, the complaint is written through
 * DB_Adapter and the same reset and dialog follow at once. Both paths read the account number and
 * database name from stored login entries first.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;
import com.spinner.CustomOnItemSelectedListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SupportComplaint extends Fragment {
    private Spinner spinner_service, spinner_department, spinner_issue, spinner_issueFrom;
    private EditText et_subject, et_description;
    private Button btnSubmit, btn_back;

    /**
     * Holds the most recent parsed server reply; only onPostExecute writes it.
     */
    JSONObject jsonObj;
    View complaint;
    ArrayAdapter<String> dataAdapter, dataAdapter_dept, dataAdapter_issue ,dataAdapter_issueFrom;

    IsOnline isOnline;
    DB_Adapter db_adapter;

    /**
     * Filled from the spinners on every Submit tap, so they always reflect the form at the moment
     * of the tap.
     */
    String selected_service,selected_department, selected_issue, selected_issueFrom;
    String subject, description;
    String acc_no,db_name;

    /**
     * Replaced on every Submit tap by the list that getAllEntries returns; position 0 is read as
     * the account number and position 2 as the database name.
     */
    ArrayList<String> arr_allLoginInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        complaint = inflater.inflate(R.layout.activity_fragment__support_complaint, container, false);
        initControlls();
        return complaint;
    }

    /**
     * Must run after onCreateView has inflated complaint, because every view lookup below goes
     * through that layout.
     */
    public void initControlls() {
        isOnline = new IsOnline();
        db_adapter=new DB_Adapter(getActivity());

        arr_allLoginInfo=new ArrayList<String>();

        // get the spinners, text fields and buttons
        spinner_service =  (Spinner) complaint.findViewById(R.id.spinner_service);
        spinner_department =  (Spinner) complaint.findViewById(R.id.spinner_department);
        spinner_issue =  (Spinner) complaint.findViewById(R.id.spinner_issue);
        spinner_issueFrom =  (Spinner) complaint.findViewById(R.id.spinner_issueFrom);
        et_subject = (EditText) complaint.findViewById(R.id.et_subject);
        et_description=(EditText)complaint.findViewById(R.id.et_description);
        btnSubmit = (Button) complaint.findViewById(R.id.btn_supportSubmit);
        btn_back=(Button)complaint.findViewById(R.id.btn_back);

        // Spinner drop down elements
        List<String> list_service = new ArrayList<String>();
        // Position 0 of each list is a placeholder, and onClick compares the selection to this
        // exact text (case aside), so renaming it here without changing the check lets the
        // placeholder through validation.
        list_service.add("-Select Service-");
        list_service.add("Cable");
        list_service.add("Internet");

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list_service);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner_service.setAdapter(dataAdapter);


        // Spinner drop down elements
        List<String> list_dept = new ArrayList<String>();
        list_dept.add("-Select Department-");
        list_dept.add("Sales");
        list_dept.add("Support");
        list_dept.add("Billing");

        // Creating adapter for spinner
        dataAdapter_dept = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list_dept);
        // Drop down layout style - list view with radio button
        dataAdapter_dept.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner_department.setAdapter(dataAdapter_dept);



        // Spinner drop down elements
        List<String> list_issue = new ArrayList<String>();
        list_issue.add("-Select Issue-");
        list_issue.add("Internet Not Working");
        list_issue.add("Cable Not Working");
        list_issue.add("Webpage Not Opening");
        list_issue.add("DTH Not Working");


        // Creating adapter for spinner
        dataAdapter_issue = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list_issue);
        // Drop down layout style - list view with radio button
        dataAdapter_issue.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner_issue.setAdapter(dataAdapter_issue);



        // Spinner drop down elements
        List<String> list_issueFrom = new ArrayList<String>();
        list_issueFrom.add("-Select Issue From-");
        list_issueFrom.add("Today");
        list_issueFrom.add("Last 1 day");
        list_issueFrom.add("Last 2 days");
        list_issueFrom.add("Last 3 days");
        list_issueFrom.add("More than 1 Week");

        // Creating adapter for spinner
        dataAdapter_issueFrom = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list_issueFrom);
        // Drop down layout style - list view with radio button
        dataAdapter_issueFrom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner_issueFrom.setAdapter(dataAdapter_issueFrom);



        // Gives each spinner its own CustomOnItemSelectedListener instance.
        addListenerOnSpinnerItemSelection();

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The database is opened only around the read and closed again before anything
                // else happens on this tap.
                db_adapter.open();
                arr_allLoginInfo.clear();
                arr_allLoginInfo=db_adapter.getAllEntries();
                db_adapter.close();
                // Expects at least three stored entries, since indexes 0 and 2 are read; with
                // fewer, get throws IndexOutOfBoundsException before any check or request.
                acc_no=arr_allLoginInfo.get(0).toString();
                Log.d("acc no",acc_no);
                db_name=arr_allLoginInfo.get(2).toString();
                Log.d("db name",db_name);

                // String.valueOf turns a null selection into the text "null", so the placeholder
                // comparisons below never see a null.
                selected_service=String.valueOf(spinner_service.getSelectedItem()).toString();
                selected_department=String.valueOf(spinner_department.getSelectedItem()).toString();

                selected_issue=String.valueOf(spinner_issue.getSelectedItem()).toString();
                selected_issueFrom=String.valueOf(spinner_issueFrom.getSelectedItem()).toString();

                subject = et_subject.getText().toString();
                description=et_description.getText().toString();

                Log.w("Spinner Service", String.valueOf(spinner_service.getSelectedItem()).toString());
                Log.w("Spinner department", String.valueOf(spinner_department.getSelectedItem()).toString());

                Log.w("subject", subject);
                Log.w("description", description);

                // The same four checks guard both branches, and the first failing one wins: with
                // department and service both unset, only "Select Department" is shown, even
                // though service comes first on screen.
                if (isOnline.isNetworkAvailable(getActivity())) {
                    if(selected_department.equalsIgnoreCase("-Select Department-"))
                    {
                        Toast.makeText(getActivity(),"Select Department",Toast.LENGTH_SHORT).show();
                    }
                    else if(selected_service.equalsIgnoreCase("-Select Service-"))
                    {
                        Toast.makeText(getActivity(),"Select Service",Toast.LENGTH_SHORT).show();
                    }
                    else if(selected_issue.equalsIgnoreCase("-Select Issue-"))
                    {
                        Toast.makeText(getActivity(),"Select Issue",Toast.LENGTH_SHORT).show();
                    }
                    else if(selected_issueFrom.equalsIgnoreCase("-Select Issue From-"))
                    {
                        Toast.makeText(getActivity(),"Select Issue Day",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Log.d("internet", "call service");
                        // The "" argument is ignored, since doInBackground uses only the values
                        // captured by the constructor.
                        new Complaint_AsyncTack(acc_no, db_name,selected_service,selected_department,subject, selected_issue, selected_issueFrom, description).execute("");
                    }
                } else {
                    // offline: store the complaint locally
                    if(selected_department.equalsIgnoreCase("-Select Department-"))
                    {
                        Toast.makeText(getActivity(),"Select Department",Toast.LENGTH_SHORT).show();
                    }
                    else if(selected_service.equalsIgnoreCase("-Select Service-"))
                    {
                        Toast.makeText(getActivity(),"Select Service",Toast.LENGTH_SHORT).show();
                    }
                    else if(selected_issue.equalsIgnoreCase("-Select Issue-"))
                    {
                        Toast.makeText(getActivity(),"Select Issue",Toast.LENGTH_SHORT).show();
                    }
                    else if(selected_issueFrom.equalsIgnoreCase("-Select Issue From-"))
                    {
                        Toast.makeText(getActivity(),"Select Issue Day",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Offline, the complaint is saved with the same eight values the online
                        // request would send, and success is shown at once without any server
                        // reply.
                        db_adapter.open();
                        db_adapter.insertEntry_Supportcomplaint(acc_no,db_name,selected_service,selected_department,subject, selected_issue, selected_issueFrom, description);
                        db_adapter.close();
                        et_subject.setText("");
                        et_description.setText("");
                        // Setting each adapter again puts the spinner back at position 0, the
                        // placeholder, so the next submit has to choose afresh.
                        spinner_service.setAdapter(dataAdapter);
                        spinner_department.setAdapter(dataAdapter_dept);
                        spinner_issue.setAdapter(dataAdapter_issue);
                        spinner_issueFrom.setAdapter(dataAdapter_issueFrom);
                        show_success_dialog();
                    }
                }
            }
        });

        //go back to the home screen
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent startHomeScreeen = new Intent(getActivity(), Home_Screen.class);
                startActivity(startHomeScreeen);
            }});
    }

    /**
     * Copies the form values when it is built, so edits made while the request runs do not change
     * what is sent.
     */
    private class Complaint_AsyncTack extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        String acc_no,db_name,service,department,Subject,issue,issue_from,Description;
        //Constructor .......
        public Complaint_AsyncTack(String acc_no, String db_name, String service, String department,String subject, String issue, String issue_from, String description) {
            this.acc_no = acc_no;
            this.db_name = db_name;
            this.service = service;
            this.department = department;
            this.Subject = subject;
            this.issue = issue;
            this.issue_from = issue_from;
            this.Description = description;
        }

        @Override
        protected void onPreExecute() {
            // Shown before the request starts and dismissed only in the finally block of
            // onPostExecute.
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // "sendcomplain" is the tag value the endpoint receives. It runs off the UI thread
            // because POST_ComplaintInfo blocks for up to the socket timeouts.
            String userCOMPLAINTData = POST_ComplaintInfo(acc_no,db_name,"sendcomplain",service,department,Subject, issue, issue_from, Description);
            return userCOMPLAINTData;
        }

        @Override
        protected void onPostExecute(String result) {
            // POST_ComplaintInfo starts from an empty string, so a failed request arrives here as
            // "", and parsing it throws into the catch, which shows the connection toast.
            if (result != null) {

                try {
                    jsonObj = new JSONObject(result.toString());
                    // A reply without an integer "key" also throws JSONException and ends in the
                    // same toast.
                    int success = jsonObj.getInt("key");
                    Log.d("key","" + success);

                    // Any value other than 1 leaves the form filled and shows nothing, apart from
                    // dismissing the progress dialog.
                    if (success == 1)
                    {
                        et_subject.setText("");
                        et_description.setText("");
                        spinner_service.setAdapter(dataAdapter);
                        spinner_department.setAdapter(dataAdapter_dept);
                        spinner_issue.setAdapter(dataAdapter_issue);
                        spinner_issueFrom.setAdapter(dataAdapter_issueFrom);

                        show_success_dialog();
                    }
                }
                catch (Exception e){
                    // no answer: the form stays filled for another try
                    Toast.makeText(getActivity(),"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
                }
                finally {
                    //CLOSE ProgressDialog ...............
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Logging happens after finally, so the dialog is already gone whatever the parse
                // outcome.
                Log.i("final response.....", result.toString());
            }
            else {
                Log.i("final response.....","null");
            }
        }
    }

    /**
     * Builds a JSON body from its nine arguments and posts it. It returns the response body as
     * text, or "" when the request throws IOException or JSONException, or when the response has
     * no body.
     */
    private String POST_ComplaintInfo(String acc_no,String dbn,String tag,String service,String department,String subject, String issue, String issue_from, String description) {

        JSONObject jsonObject = new JSONObject();
        HttpPost httpPost;
        HttpEntity httpEntity = null;
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        // Each call builds its own DefaultHttpClient and shuts it down afterwards, so no
        // connection is reused between submissions.
        httpPost = new HttpPost("https://backend.example/index.php/androiduserapi");
        HttpParams httpParameters = new BasicHttpParams();
        // Both the connect and the socket read timeout are 10000 ms, so one submission can block
        // this background thread for roughly 20 seconds at most before IOException returns "".
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        httpPost.setParams(httpParameters);
        try {
            jsonObject.put("uid", acc_no);
            jsonObject.put("dbn", dbn);
            jsonObject.put("tag", tag);
            jsonObject.put("service",service);
            jsonObject.put("deptname",department);
            jsonObject.put("subject",subject);
            jsonObject.put("issue", issue);
            jsonObject.put("issuefrom", issue_from);
            jsonObject.put("description",description);

            // The body is sent as UTF-8 with content type application/json; the keys uid, dbn,
            // tag, service, deptname, subject, issue, issuefrom and description are the names the
            // endpoint reads.
            StringEntity se = new StringEntity(jsonObject.toString(), "UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);
            HttpResponse response = httpClient.execute(httpPost);
            httpEntity = response.getEntity();
            // A response without a body leaves result as "".
            if (httpEntity != null) {
                // Reads the entity with EntityUtils, which consumes the stream, so this must
                // happen before the connection manager is shut down.
                result = EntityUtils.toString(response.getEntity());
                Log.i("success", result);
            }
        } catch (IOException e) {
            Log.e("profile parsing Issue", e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both the success and the caught-exception paths, because neither catch
        // returns early.
        httpClient.getConnectionManager().shutdown();
        return result;
    }

    //Success Dialog
    public void show_success_dialog()
    {
        // The dialog stays open until its OK button dismisses it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        // A transparent window background means only the dialog_success layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The text is set here, so the success message does not come from the layout.
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("Successful!");

        ImageView image = (ImageView) dialog.findViewById(R.id.image);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Must run after the spinners are looked up in initControlls, because it dereferences all
     * four.
     */
    public void addListenerOnSpinnerItemSelection() {
        spinner_service.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        spinner_department.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        spinner_issue.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        spinner_issueFrom.setOnItemSelectedListener(new CustomOnItemSelectedListener());
    }

}
