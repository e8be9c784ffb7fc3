/*
 * Flushes locally queued support complaints and refer-a-friend entries to the server when a
 * broadcast reports connectivity. onReceive resets the working lists, asks NetworkUtil for a
 * status string and, unless it reports no connection, reads both queues through DB_Adapter. Each
 * row gets its own AsyncTask, which POSTs JSON to one endpoint off the main thread. On the UI
 * thread, a reply with key 1 deletes the row locally, and complaints also show a success dialog.
 * Rows the server does not confirm stay queued for the next broadcast.
 */
package com.ValmeRex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.DB.DB_Adapter;
import com.melvatec.admin.canarastarsubscriberapp.R;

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
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver {
	/**
	 * Kept from onReceive so the complaint task can build its success dialog later on the UI
	 * thread.
	 */
	Context context;	
	/**
	 * Recreated on each broadcast; every method opens it around a single query or delete and
	 * closes it right after.
	 */
	DB_Adapter db;
	@Override
	public void onReceive(final Context context, final Intent intent) {
		this.context=context;
		db=new DB_Adapter(context);
		
		// Reset on every broadcast so only what the database currently holds is sent; the tables,
		// not these lists, are the real queue.
		arr_getallFrom_TableComplaint=new ArrayList<HashMap<String,String>>();
		hash_getArrComplaint=new HashMap<String, String>();
		arr_getallFrom_TableReferAFriend=new ArrayList<HashMap<String,String>>();
		hash_getArrreference=new HashMap<String ,String>();
		// Only this exact status text, ignoring case, skips the flush; any other status from
		// NetworkUtil starts sending both queues.
		String status = NetworkUtil.getConnectivityStatusString(context);
		     if(!status.equalsIgnoreCase("Not connected to Internet")){
			db_ComplaintAllInfo();
			db_RefrenceAllInfo();
			}
		
	}
	/**
	 * Each row is a column-name-to-value map; the single hash field just holds the row being
	 * unpacked in the loop.
	 */
	ArrayList<HashMap<String,String>>arr_getallFrom_TableComplaint;
	HashMap<String, String>hash_getArrComplaint;
	
	ArrayList<HashMap<String,String>>arr_getallFrom_TableReferAFriend;
	HashMap<String, String>hash_getArrreference;
	
	/**
	 * Sends one referral synchronously and returns the raw body, or an empty string if the
	 * response has no entity or an IOException or JSONException occurs. It blocks, so only
	 * doInBackground calls it. Connect and socket timeouts are 10000 ms each.
	 */
	private String POST_ReferenceInfo(String account_Number, String Name, String Mobile, String Email, String dbName, String TAG) {

		JSONObject jsonobj = new JSONObject();
		String success = "";
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://subscriber-api.example/index.php/androiduserapi");
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		post.setParams(httpParams);
		try {

			// JSONObject.put with a null value removes the key, so a null column from the row is
			// left out of the request rather than sent as null.
			jsonobj.put("uid", account_Number);
			jsonobj.put("name", Name);
			jsonobj.put("mobileNo", Mobile);
			jsonobj.put("emailId", Email);
			jsonobj.put("dbn", dbName);
			// The tag selects the server action; referrals and complaints share one URL and differ
			// only by this field.
			jsonobj.put("tag", TAG);

			StringEntity entity = new StringEntity(jsonobj.toString(), "UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);

			final HttpResponse response = client.execute(post);
			final HttpEntity entityHttp = response.getEntity();
			if (entityHttp != null) {
				success = EntityUtils.toString(response.getEntity());
				Log.i("success", success);
			}
		} catch (final IOException e) {
			Log.e("profile parsing Issue", e.toString());
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	
	/**
	 * Same request and result rules as POST_ReferenceInfo, carrying the complaint fields instead.
	 */
	private String POST_ComplaintInfo(String account_Number, String dbName, String TAG,String servicetype,String deptname,String subject,String issue,String issuefrom,String description) {

		JSONObject jsonobj = new JSONObject();
		String success = "";
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://subscriber-api.example/index.php/androiduserapi");
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		post.setParams(httpParams);
		try {

			jsonobj.put("uid", account_Number);
			jsonobj.put("dbn", dbName);
			jsonobj.put("tag", TAG);
			jsonobj.put("service", servicetype);
			jsonobj.put("deptname", deptname);
			jsonobj.put("subject", subject);
			jsonobj.put("issue", issue);
			jsonobj.put("issuefrom", issuefrom);
			jsonobj.put("description", description);

			StringEntity entity = new StringEntity(jsonobj.toString(), "UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);

			final HttpResponse response = client.execute(post);
			final HttpEntity entityHttp = response.getEntity();
			if (entityHttp != null) {
				success = EntityUtils.toString(response.getEntity());
				Log.i("success", success);
			}
		} catch (final IOException e) {
			Log.e("profile parsing Issue", e.toString());
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Reads every queued complaint and starts one task per row, so three rows mean three separate
	 * POSTs and three independent replies.
	 */
	public void db_ComplaintAllInfo() {
		
	
		db.open();
		db.close();
		db.open();
		arr_getallFrom_TableComplaint=db.getAllEntries_SupportComplaint();
		db.close();

		// An empty queue only logs; no request is made.
		if(arr_getallFrom_TableComplaint.isEmpty()){
			Log.d("ArrayList complaint","Empty");
		}else{
		for(int i=0; i<arr_getallFrom_TableComplaint.size();i++){
			Log.d("HashList complaint","Full"+i);
			hash_getArrComplaint=arr_getallFrom_TableComplaint.get(i);
			String acc_no=hash_getArrComplaint.get("account_no");
			String db_name=hash_getArrComplaint.get("db_name");
			String service=hash_getArrComplaint.get("service");
			String department=hash_getArrComplaint.get("department");
			String subject=hash_getArrComplaint.get("subject");
			String issue=hash_getArrComplaint.get("issue");
			String issue_from=hash_getArrComplaint.get("issue_from");
			String description=hash_getArrComplaint.get("description");
			
			Log.d("complnt accnt",acc_no);
			Log.d("complnt db_name",db_name);
			Log.d("complnt service",service);
			Log.d("complnt department",department);
			Log.d("complnt issue",issue);
			Log.d("complnt issue_from",issue_from);
			
			// Values are copied into the task's own fields, so later loop iterations reusing
			// hash_getArrComplaint do not change what this task sends.
			Complaint_AsyncTack bg=new Complaint_AsyncTack(acc_no,db_name,service,department,subject,issue,issue_from,description);
			bg.execute("");
		}
		}
	}
	/**
	 * Same flow as db_ComplaintAllInfo for the refer-a-friend queue, without opening the database
	 * twice.
	 */
	public void db_RefrenceAllInfo(){
		
		db.open();
		arr_getallFrom_TableReferAFriend=db.getAllEntries_ReferAfriend();
		db.close();
		if(arr_getallFrom_TableReferAFriend.isEmpty()){
			Log.d("ArrayList reference","Empty");
		}else{
		for(int i=0; i<arr_getallFrom_TableReferAFriend.size();i++){
			Log.d("HashList reference","Full");
			hash_getArrreference=arr_getallFrom_TableReferAFriend.get(i);
			String acc_no=hash_getArrreference.get("account_no");
			String name=hash_getArrreference.get("name");
			String mobile=hash_getArrreference.get("mobile");
			String email=hash_getArrreference.get("email");
			String db_name=hash_getArrreference.get("db_name");
			
			
			ReferAFriend_AsyncTack rf_recievedAT=new ReferAFriend_AsyncTack(acc_no,name,mobile,email,db_name);
			rf_recievedAT.execute("");
		}
		}
	}
	/**
	 * Posts one queued referral with tag "referfriend" and removes it locally once the server
	 * accepts it.
	 */
	private class ReferAFriend_AsyncTack extends AsyncTask<String, Void, String> {
		String acc_no,db_name,name,mobile,email;
		ProgressDialog progressDialog;
		
		public ReferAFriend_AsyncTack(String account_no,String name_,String mbl_no,String email_id,String dbName) {
			acc_no=account_no;
			db_name=dbName;
			name=name_;
			mobile=mbl_no;
			email=email_id;
		}

		@Override
		protected void onPreExecute() {
		
		}

		@Override
		protected String doInBackground(String... params) {

			String userREFERFriendData = POST_ReferenceInfo(acc_no, name, mobile, email, db_name, "referfriend");

			return userREFERFriendData;

		}

		/**
		 * Runs on the UI thread. The reply must be JSON with an integer "key", where 1 means
		 * accepted. An empty string from a failed post, or a reply without "key", throws inside
		 * the try and is ignored, leaving the row queued.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
				JSONObject obj = new JSONObject(result.toString());
					
					int success= obj.getInt("key");
					
					Log.d("key", success+"");
					if(success==1){
						Log.d("Data", "refer a friend Sent");
					
						db.open();
						// Deletion is requested by account number alone through DB_Adapter.
						db.deleteEntry_ReferAfriend(acc_no);
						db.close();
						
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
	 * Complaint counterpart of ReferAFriend_AsyncTack, using tag "sendcomplain" and showing a
	 * dialog on success.
	 */
	private class Complaint_AsyncTack extends AsyncTask<String, Void, String> {
		String acc_no,db_name,service,department,Subject,issue,issue_from,Description;
		
		
		public Complaint_AsyncTack(String account_no,String db,String servicetype,String deptname,String subject,String issueSol,String issuefrom,String description) {
			acc_no=account_no;
			db_name=db;
			service=servicetype;
			department=deptname;
			Subject=subject;
			issue=issueSol;
			issue_from=issuefrom;
			Description=description;
		}

		@Override
		protected void onPreExecute() {
			Log.d("Preparing to call","Bg Complaint");
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d("In","background");
			String userCOMPLAINTData = POST_ComplaintInfo(acc_no, db_name, "sendcomplain", service, department, Subject, issue, issue_from,Description);

			return userCOMPLAINTData;

		}

		/**
		 * Same reply rules as the referral task: only key 1 removes the row and triggers the
		 * dialog.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
				JSONObject obj = new JSONObject(result.toString());
					
					int success= obj.getInt("key");
					
					Log.d("key", success+"");
					if(success==1){
						Log.d("Data", "Sent");
					
						db.open();
						db.deleteEntry_supportComplaint(acc_no);
						db.close();
						// One dialog per accepted complaint, so several queued complaints
						// confirmed in one flush show several dialogs.
						show_success_dialog();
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
	 * Builds the dialog from dialog_success with no title bar and a transparent window, so only
	 * the layout's own background shows. The OK button dismisses it.
	 */
	public void show_success_dialog() {
		// custom dialog
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_success);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText("Successful!");
		ImageView image = (ImageView) dialog.findViewById(R.id.image);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);

		// Dismissing is the only action; nothing else depends on the click.
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
