/*
 * Signs a subscriber in by checking that both fields are filled and the network is up, then
 * running LoginOperation, whose background step calls login() to POST a JSON body and return the
 * raw reply text. Back on the UI thread, a reply with key 1 has its first gateway entry saved to
 * the "MYPrefs" preferences, its customer, document and company fields written as one row through
 * DB_Adapter, and then opens Home_Screen and closes this screen. Any other key shows a credentials
 * toast, and a reply that cannot be parsed shows a server toast. The progress dialog opened in
 * onPreExecute is closed on every path.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//******************************************************************************************************************
//Purpose:This is a class for login screen
//******************************************************************************************************************
public class Login_Screen extends AppCompatActivity {

    //********************************************Declaring global variables******************************************************

    EditText et_username,et_userpass;
    Button bt_login;
    TextView txt_forgot_password;
    String result,username,userpass,line;
    ImageView img_background;
    ProgressDialog dialog=null;
    /**
     * Both arrays are filled in onPostExecute from the latest reply and keep the previous reply's
     * arrays if a later read fails.
     */
    JSONArray jsonarray_docs;
    JSONArray jsonarray_compDetails;
    DB_Adapter db_adapter;
    AlertDialog alertDialog;
    Context context;
    IsOnline isOnline;
    SharedPreferences.Editor editor;
    /**
     * Opened only after a successful login; it points at the same "MYPrefs" file that MainActivity
     * reads to choose its start screen.
     */
    SharedPreferences preferences;

    /**
     * Endpoint that login() posts every request to.
     */
    String url ="https://subscriber-portal.example/index.php/androiduserapi";



    @Override
    //*******************************************Add event listeners & initialisation of interface*************************************************

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login__screen);

        // Must run before the listeners below, because it assigns bt_login, txt_forgot_password
        // and isOnline, which they dereference.
        initControlls();

        // initialising database class
        db_adapter=new DB_Adapter(getApplicationContext());

        // click on login button event

        bt_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                //********************************************getting user inputs********************************************************

                username=et_username.getText().toString();
                userpass=   et_userpass.getText().toString();


                // checking id

                if(username.equalsIgnoreCase(""))
                {
                    // Only the first missing field is flagged: the password is checked only once
                    // the ID is non-empty.
                    et_username.setError("Enter User ID");
                }
                // checking password
                else if (userpass.equalsIgnoreCase(""))
                {
                    et_userpass.setError("Enter Password");
                }
                //********************************************on success operation****************************************

                else
                {
                    // Clears errors left on the fields by an earlier attempt.
                    et_username.setError(null);
                    et_userpass.setError(null);

                    //************* checking connectivity with ineternet****************************

                    if(isOnline.isNetworkAvailable(Login_Screen.this))
                    {
                        // The "" argument is ignored; the task uses the values captured by its
                        // constructor. Each valid click starts a new task.
                        new LoginOperation(username, userpass).execute("");
                    }
                    else
                    {
                        // When offline, no request is sent and no dialog is shown.
                        Toast.makeText(Login_Screen.this,"Check Internet Connection !",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot-password link only shows a toast.
                Toast.makeText(getApplicationContext(), "Comming Soon", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //**********************************Initializing controls**************

    public void initControlls()
    {
        bt_login = (Button)findViewById(R.id.btn_login);
        txt_forgot_password = (TextView) findViewById(R.id.txt_forgotPassword);
        img_background=(ImageView)findViewById(R.id.img_background);
        // FIT_CENTER scales the background to fit inside the view while keeping its aspect ratio.
        img_background.setScaleType(ImageView.ScaleType.FIT_CENTER);
        et_username     = (EditText)findViewById(R.id.et_userName);
        et_userpass     = (EditText)findViewById(R.id.et_password);
        // The click listener in onCreate uses this instance to check connectivity.
        isOnline = new IsOnline();
    }


    //*************************************************Login operation*********************************************

    private class LoginOperation extends AsyncTask<String, Void, String>
    {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog progressDialog;
        String str_username,str_password;

        //********************************************getting user inputs***************************************

        public LoginOperation(String str_username,String str_password) {
            // Values are copied at click time, so editing the fields while the request runs does
            // not change what is sent.
            this.str_password = str_password;
            this.str_username = str_username;
        }

        //********************************************before processing show dialog box**************************
        @Override
        protected void onPreExecute() {
            // The four-argument show gives an indeterminate, non-cancelable spinner, so the user
            // cannot dismiss it while the request runs.
            progressDialog = ProgressDialog.show(Login_Screen.this, "", "Please Wait", true);

        }

        //*******************************************send login request to server**************************************
        @Override
        protected String doInBackground(String... params)
        {
            // Runs off the UI thread. login() swallows I/O and JSON errors and returns an empty
            // string instead of throwing.
            String userID = login(str_username,str_password);
            return userID;
        }



        //********************************************************posting response*********************************
        @Override
        protected void onPostExecute(String result)
        {

            // These default to empty strings, so the row can still be inserted when the docs or
            // company arrays are missing.
            String  imgURL_photgraph="",imgURL_photoID="",imgURL_residenceProof="",operator_mobileNo="";

            // An empty reply passes this check, but new JSONObject("") throws, so it ends in the
            // "Server Issue" catch below.
            if(result != null)
            {
                try {

                    JSONObject jsonObj = new JSONObject(result.toString());
                    // A missing or non-numeric "key" throws and is handled by the outer catch as a
                    // server issue.
                    int success = jsonObj.getInt("key");
                    Log.d("key",success+"");

                    if (success == 1) {

                        //getting getway details

                        preferences = getSharedPreferences("MYPrefs",MODE_PRIVATE);
                        JSONArray json_array_getway = jsonObj.getJSONArray("getwaydetail");

                        // Only the first gateway entry is stored. Each apply() writes its own key
                        // asynchronously, and an empty array leaves earlier stored values
                        // unchanged.
                        if (json_array_getway.length()>0)
                        {
                            preferences.edit().putString("apikey",json_array_getway.getJSONObject(0).getString("apikey")).apply();
                            preferences.edit().putString("storeid",json_array_getway.getJSONObject(0).getString("storeid")).apply();
                            preferences.edit().putString("status",json_array_getway.getJSONObject(0).getString("status")).apply();
                        }

                        //********************************getting responce data***********************************************

                        String cust_id = jsonObj.getString("customerId");
                        String cust_name = jsonObj.getString("customerName");
                        String acc_no = jsonObj.getString
                                ("accountno");
                        String databaseName = jsonObj.getString("dbn");
                        String profilePic = jsonObj.getString("profilePic");

                        Log.d("cust Id",cust_id);
                        Log.d("cust name",cust_name);
                        Log.d("acc_no",acc_no);
                        Log.d("db name",databaseName);
                        Log.d("profile pic",profilePic);

                        // getting user details

                        try {
                            // Kept in its own try, so a missing or malformed "docs" array leaves
                            // the three image URLs empty without aborting the login.
                            jsonarray_docs = jsonObj.getJSONArray("docs");

                            if (jsonarray_docs!=null){

                                if (jsonarray_docs.length()>0){

                                    // Each pass overwrites the same three variables, so only the
                                    // last entry is kept. With two documents, the second one's
                                    // URLs are stored.
                                    for (int i=0;i<jsonarray_docs.length();i++){
                                        JSONObject docObj = jsonarray_docs.getJSONObject(i);
                                        imgURL_photgraph = docObj.getString("profile_pic");
                                        imgURL_photoID = docObj.getString("photoid");
                                        imgURL_residenceProof = docObj.getString("residence_proof");
                                    }
                                }
                            }

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // getting company details

                        try{
                            // Also in its own try, so failures here only leave operator_mobileNo
                            // empty.
                            jsonarray_compDetails = jsonObj.getJSONArray("companydetails");

                            if (jsonarray_compDetails!=null)
                            {
                                if (jsonarray_compDetails.length()> 0){

                                    for (int i=0;i<jsonarray_compDetails.length();i++){
                                        // Reuses jsonObj for each company entry. No response key
                                        // is read from jsonObj after this loop.
                                        jsonObj = jsonarray_compDetails.getJSONObject(i);
                                        String companyName = jsonObj.getString("companyname");
                                        operator_mobileNo = jsonObj.getString("mobileno1");
                                    }
                                }
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        Log.d("operator mobile no",operator_mobileNo);

                        //******************************storing data into local db************************************

                        db_adapter.open();
                        db_adapter.insertEntry(acc_no, cust_name, databaseName,profilePic,imgURL_photgraph,imgURL_photoID,imgURL_residenceProof,operator_mobileNo);
                        db_adapter.close();

                        //*******************************move to HOme Screen******************************************

                        Intent startHomeScreen = new Intent(Login_Screen.this,Home_Screen.class);
                        startActivity(startHomeScreen);
                        // Finishing removes the login screen from the back stack, so Back from
                        // Home_Screen does not return here.
                        finish();
                    }
                    else
                    {

                        // The dialog is dismissed before the toast. The later isShowing checks
                        // then find it already closed.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Check UserName or Password", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Reached for any parse failure in the success path before the insert,
                    // including missing customer keys.
                    Toast.makeText(getApplicationContext(), "Server Issue", Toast.LENGTH_LONG).show();
                }

                //**************** check progress dialog **********************

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // posting result

                Log.i("final response.....", result.toString());
            }
            else
            {
                // Reached only if login() yields null; no toast is shown, and the dialog is closed
                // below.
                Log.i("final response.....", "null");
            }

            //********************* check progress dialog *****************************

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    //************************************Methode for login process*************************

    private String login(String username,String password){
        // declaring variables

        JSONObject jsonObject =new JSONObject();
        // Returned unchanged when the request fails or the reply has no entity, so callers get ""
        // rather than null.
        String success="";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        HttpParams httpParams = new BasicHttpParams();
        // Both limits are 10000 ms: one for opening the connection, one for waiting between reads
        // of the reply.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        httpPost.setParams(httpParams);

        try
        {
            // put data

            jsonObject.put("uid",username);
            // Sent body has the form {"uid":…,"passw":…,"tag":"login"}; "tag" selects the login
            // action at the endpoint.
            Log.i("username",jsonObject.toString());
            jsonObject.put("passw",password);
            jsonObject.put("tag","login");
            Log.i("tag","login");

            // creating string entity and post to server

            StringEntity stringEntity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
            // Body is UTF-8 JSON, and the content type header says so.
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);
            // Blocking network call. It must stay off the UI thread, where Android throws
            // NetworkOnMainThreadException.
            HttpResponse httpResponse = httpClient.execute(httpPost);

            // getting responce

            HttpEntity httpEntity = httpResponse.getEntity();
            if(httpEntity != null)
            {
                // Reads the whole reply body into one string, decoded with the entity's charset or
                // the library default.
                success = EntityUtils.toString(httpResponse.getEntity());
                Log.i("success", success);
            }
        }catch (IOException ie){  Log.e("Login_Issue",ie.toString());}
        catch (JSONException je){je.printStackTrace();}
        // Runs after both normal completion and the caught exceptions, releasing the client's
        // connections.
        httpClient.getConnectionManager().shutdown();
        return success;
    }

    //**************************** Operation for creating new dirctory for storing profile pic

    private void SaveImage(Bitmap finalBitmap)
    {
        // Writes under the root of shared external storage, which needs storage permission on the
        // device.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Melvatec_UserProfile");
        // mkdirs creates the folder and any missing parents; it does nothing when the folder
        // already exists.
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        // Fixed name, so each save replaces the previous picture instead of adding a new file.
        String fname = "Profilepic.jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 of 100. The stream is flushed and closed only when compress does
            // not throw.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            System.out.print("Directry Created");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
