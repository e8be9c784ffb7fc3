/*
 * Shows the friends the logged-in account has referred, with each friend's name, number, email and
 * status, fetched from a JSON web service and cached in a local database table. The account number
 * and database name come from the stored login entries, which are read once when the view is
 * created. When the fragment becomes visible to the user, it fetches at once, or shows the cached
 * rows when offline. It then schedules a background refresh every minute on a shared Handler,
 * which is cleared whenever visibility changes or the view is destroyed. Both fetch tasks send the
 * same request and, on a "key" of 1, rebuild the adapter and replace the account's cached rows.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;
import com.jaldario.adapter_list_ReferenceStatus;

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
 * Every adapter built here registers this fragment as its row-button listener.
 */
public class Frament_Reference_Status1 extends Fragment implements adapter_list_ReferenceStatus.customButtonListener {

	DB_Adapter db_adapter;
    IsOnline isOnline;
    LayoutInflater inflater;

	String db_name,acc_no;

	ListView list_reference_status;

	/**
	 * The first list holds rows parsed from the latest server answer, and the second holds rows
	 * read from the cache when offline. Each row is a map with the keys name, mobileNo, email and
	 * status, which the adapter and the cache inserts both rely on.
	 */
	ArrayList<HashMap<String, String>> arr_referStatus_data,arr_referStatusFromDB_data;

	ArrayList<String> arr_allLoginInfo,service_contact;
	adapter_list_ReferenceStatus adapter;
	 ArrayList<HashMap> arrr_hash_listdata;
	 TextView tv_sry_msg;

	JSONObject jsonObj;
	JSONArray jsonarray;
	/**
	 * Set from checkForTables_ReferenceSTATUS just before each decision that depends on it, so a
	 * stale value is never used.
	 */
	boolean hastable;
	View status;
	   /**
	    * Created with the fragment, so its callbacks run on the looper of the thread that
	    * constructed it. It carries the one-minute refresh chain.
	    */
	   final Handler handler = new Handler();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		status = inflater.inflate(R.layout.activity_frament__reference__status1,
				container, false);

		this.inflater = inflater;

		tv_sry_msg= (TextView)status.findViewById(R.id.tv_srymsg);

		list_reference_status = (ListView)status. findViewById(R.id.listvw_reference_status);

		// Inflated with the list as parent so layout params apply, but not attached; addHeaderView
		// does the attaching and puts the header above all rows.
		View headerView = getActivity().getLayoutInflater().inflate( R.layout.list_reference_status_header,list_reference_status,
				false);
		list_reference_status.addHeaderView(headerView);

		// Must run before any fetch, because acc_no and db_name are only set here.
		initControlls();

		return status;
	}

	public void initControlls() {

		isOnline = new IsOnline();
		db_adapter = new DB_Adapter(getActivity());

		arr_allLoginInfo =new ArrayList<String>();

		db_adapter.open();
		arr_allLoginInfo.clear();
		arr_allLoginInfo = db_adapter.getAllEntries();
		db_adapter.close();

		db_adapter.open();

		// Index 0 is the account number and index 2 the database name. With fewer than three
		// stored entries, get(2) throws and view creation fails.
		acc_no=arr_allLoginInfo.get(0).toString();
		Log.d("acc no", acc_no);

		db_name =arr_allLoginInfo.get(2).toString();
		Log.d("db name", db_name);

	}
	/**
	 * Online always fetches through the dialog task. Offline shows cached rows only if the table
	 * exists; offline with no table leaves the list as it was.
	 */
	public void call_STATUS_AsyncTask(){

		db_adapter.open();
		hastable=db_adapter.checkForTables_ReferenceSTATUS();
		db_adapter.close();

		if(IsOnline.isNetworkAvailable(getActivity())){

			new Service_Status_AsyncTack( acc_no,db_name).execute("");
		}
		else if (hastable) {

			Log.d("record found", "in status");

			 arr_referStatusFromDB_data= new ArrayList<HashMap<String, String>>();
			 db_adapter.open();
			 arr_referStatusFromDB_data=db_adapter.getAllEntries_ReferenceSTATUS();
			db_adapter.close();
			adapter = new adapter_list_ReferenceStatus(getActivity(), arr_referStatusFromDB_data );
			 adapter.setCustomButtonListener(this);
			 list_reference_status.setAdapter(adapter);
		}
	}

	private class Service_Status_AsyncTack extends AsyncTask<String, Void, String>  {

		String str_accNo,db_name;
		ProgressDialog pDialog;
		public Service_Status_AsyncTack(String str_accNo,String db_name) {
			this.str_accNo = str_accNo;this.db_name=db_name;
		}

		@Override
		protected void onPreExecute(){

			pDialog = ProgressDialog.show(getActivity(), "", "Loading", true);
		}

		@Override
		protected String doInBackground(String... params) {

		// Runs on the worker thread. The result is the response body, or an empty string when the
		// request or the JSON body fails.
		String	userSTATUSData=POST_StatusInfo(str_accNo,db_name,"referfriendview");
		return userSTATUSData;
		}



		@Override
		protected void onPostExecute(String result) {

			if(result!=null){
				try{
					// A failed request returns an empty string, and JSONObject rejects it. The
					// outer catch only closes the dialog, so nothing is shown or stored.
					jsonObj = new JSONObject(result.toString());
					// A missing "key" throws JSONException, which lands in the outer catch.
					int success = jsonObj.getInt("key");
					Log.d("key", success + "");

					if (success == 1) {


						try {


							jsonarray = jsonObj.getJSONArray("data");
							// A new list is made on every answer, so rows from an earlier fetch are
							// never appended twice.
							arr_referStatus_data = new ArrayList<HashMap<String, String>>();

							// An empty data array still builds an empty adapter below, and the
							// delete then clears the account's cache. For example, 3 cached rows
							// and 0 fetched rows leave 0.
							if (jsonarray!=null&&jsonarray.length()>0)
							for (int i=0;i<jsonarray.length();i++){
								HashMap<String, String> hashadata= new  HashMap<String, String>();

								// The jsonObj field is reused for each row, so after the loop it
								// holds the last row, not the whole answer.
								jsonObj = jsonarray.getJSONObject(i);

								// getString throws on a missing field. The inner catch then
								// abandons the whole answer, so the list and the cache stay as
								// they were.
								hashadata.put("name", jsonObj.getString("friendName"));
								hashadata.put("mobileNo", jsonObj.getString("friendNumber"));
								hashadata.put("email", jsonObj.getString("friendEmail"));
								hashadata.put("status", jsonObj.getString("status"));

								arr_referStatus_data.add(hashadata);

							}
							adapter = new adapter_list_ReferenceStatus(getActivity(), arr_referStatus_data );
							adapter.setCustomButtonListener(Frament_Reference_Status1.this);
							list_reference_status.setAdapter(adapter);
							list_reference_status.setVisibility(View.VISIBLE);
							tv_sry_msg.setVisibility(View.GONE);

							db_adapter.open();
							hastable=db_adapter.checkForTables_ReferenceSTATUS();
							db_adapter.close();

							// Both branches insert the same rows; they differ only in the delete
							// that precedes the inserts.
							if (hastable) {

								db_adapter.open();
								// Deleting by account first makes the cache a replacement, not an
								// append. For example, 3 cached rows and 2 fetched rows leave 2.
								db_adapter.deleteEntry_ReferenceSTATUS(acc_no);
								db_adapter.close();

								for (HashMap<String, String> hash_status_data : arr_referStatus_data) {


									String name = hash_status_data.get("name");
									String mobileNo = hash_status_data.get("mobileNo");
									String email = hash_status_data.get("email");
									String status = hash_status_data.get("status");

									Log.i("name", hash_status_data.get("name"));
									Log.i("mobileNo", hash_status_data.get("mobileNo"));
									Log.i("email", hash_status_data.get("email"));
									Log.i("status", hash_status_data.get("status"));


									// The database is opened and closed around each insert, so n
									// rows cost n open/close pairs.
									db_adapter.open();
									db_adapter.insertEntry_ReferenceSTATUS(acc_no,name, mobileNo, email, status);
									db_adapter.close();
								}

							} else
								for (HashMap<String, String> hash_status_data : arr_referStatus_data) {


									String name = hash_status_data.get("name");
									String mobileNo = hash_status_data.get("mobileNo");
									String email = hash_status_data.get("email");
									String status = hash_status_data.get("status");

									Log.i("name", hash_status_data.get("name"));
									Log.i("mobileNo", hash_status_data.get("mobileNo"));
									Log.i("email", hash_status_data.get("email"));
									Log.i("status", hash_status_data.get("status"));


									db_adapter.open();
									db_adapter.insertEntry_ReferenceSTATUS(acc_no,name, mobileNo, email, status);
									db_adapter.close();
								}


						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					 else {
						// A key other than 1 swaps the list for the sorry message and leaves the
						// cache untouched.
						list_reference_status.setVisibility(ListView.INVISIBLE);
						tv_sry_msg.setVisibility(TextView.VISIBLE);


					}
					// Runs after either branch. The catch below repeats it, so a parse error also
					// closes the dialog.
					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}catch (Exception e){
					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
				}

				// Logged whether or not parsing succeeded.
				Log.i("final response.....", result.toString());

			}else {

				Log.i("final response.....", "null");

			}

		}

	}
	/**
	 * This is the same fetch, parse and cache as Service_Status_AsyncTack, but with no progress
	 * dialog, so the one-minute refresh does not block the screen.
	 */
	private class Service_Status_AsyncTackTHREAD extends AsyncTask<String, Void, String>  {

		String str_accNo,db_name;

		public Service_Status_AsyncTackTHREAD(String str_accNo,String db_name) {
			this.str_accNo = str_accNo;this.db_name=db_name;
		}

		@Override
		protected void onPreExecute(){

		}

		@Override
		protected String doInBackground(String... params) {


			String	userSTATUSData=POST_StatusInfo(str_accNo,db_name,"referfriendview");
			return userSTATUSData;
		}



		@Override
		protected void onPostExecute(String result) {

			if(result!=null){
				try{
					jsonObj = new JSONObject(result.toString());
					int success = jsonObj.getInt("key");
					Log.d("key", success + "");

					if (success == 1) {


						try {


							jsonarray = jsonObj.getJSONArray("data");
							arr_referStatus_data = new ArrayList<HashMap<String, String>>();


							// The loop runs zero times on an empty array, so no length guard is
							// needed here.
							for (int i=0;i<jsonarray.length();i++){
								HashMap<String, String> hashadata= new  HashMap<String, String>();

								jsonObj = jsonarray.getJSONObject(i);

								hashadata.put("name", jsonObj.getString("friendName"));
								hashadata.put("mobileNo", jsonObj.getString("friendNumber"));
								hashadata.put("email", jsonObj.getString("friendEmail"));
								hashadata.put("status", jsonObj.getString("status"));

								arr_referStatus_data.add(hashadata);

							}
							adapter = new adapter_list_ReferenceStatus(getActivity(), arr_referStatus_data );
							adapter.setCustomButtonListener(Frament_Reference_Status1.this);
							list_reference_status.setAdapter(adapter);
							list_reference_status.setVisibility(View.VISIBLE);
							tv_sry_msg.setVisibility(View.GONE);

							db_adapter.open();
							hastable=db_adapter.checkForTables_ReferenceSTATUS();
							db_adapter.close();

							if (hastable) {

								db_adapter.open();
								db_adapter.deleteEntry_ReferenceSTATUS(acc_no);
								db_adapter.close();

								for (HashMap<String, String> hash_status_data : arr_referStatus_data) {


									String name = hash_status_data.get("name");
									String mobileNo = hash_status_data.get("mobileNo");
									String email = hash_status_data.get("email");
									String status = hash_status_data.get("status");

									Log.i("name", hash_status_data.get("name"));
									Log.i("mobileNo", hash_status_data.get("mobileNo"));
									Log.i("email", hash_status_data.get("email"));
									Log.i("status", hash_status_data.get("status"));


									db_adapter.open();
									db_adapter.insertEntry_ReferenceSTATUS(acc_no,name, mobileNo, email, status);
									db_adapter.close();
								}

							} else
								for (HashMap<String, String> hash_status_data : arr_referStatus_data) {


									String name = hash_status_data.get("name");
									String mobileNo = hash_status_data.get("mobileNo");
									String email = hash_status_data.get("email");
									String status = hash_status_data.get("status");

									Log.i("name", hash_status_data.get("name"));
									Log.i("mobileNo", hash_status_data.get("mobileNo"));
									Log.i("email", hash_status_data.get("email"));
									Log.i("status", hash_status_data.get("status"));


									db_adapter.open();
									db_adapter.insertEntry_ReferenceSTATUS(acc_no, name, mobileNo, email, status);
									db_adapter.close();
								}


						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					else {
						list_reference_status.setVisibility(ListView.INVISIBLE);
						tv_sry_msg.setVisibility(TextView.VISIBLE);


					}

				}catch (Exception e){

				}

				Log.i("final response.....", result.toString());

			}else {

				Log.i("final response.....", "null");

			}

		}

	}
	/**
	 * Builds a JSON body with uid, dbn and tag, posts it, and returns the response text. It blocks
	 * on the network, so it is only called from doInBackground.
	 */
	private String POST_StatusInfo(String acc_no, String dbn,String tag) {

		JSONObject jsonObject = new JSONObject();
		String result = "";

	    HttpClient httpclient = new DefaultHttpClient();

	    HttpPost httpPost = new HttpPost("https://api.example/index.php/androiduserapi");

	    HttpParams httpParameters = new BasicHttpParams();
	    // Both values are milliseconds: the connection must open within 10 s, and each read may
	    // wait at most 10 s for data.
	    int timeoutConnection = 10000;
	    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	    int timeoutSocket = 10000;
	    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	    // The parameters are set on this request, so they apply to this call regardless of the
	    // client's defaults.
	    httpPost.setParams(httpParameters);

	    try {
			jsonObject.put("uid", acc_no);
			jsonObject.put("dbn", dbn);
			jsonObject.put("tag", tag);
			StringEntity se = new StringEntity( jsonObject.toString());
			se.setContentType("application/json");
			httpPost.setEntity(se);

			HttpResponse httpresponse = httpclient.execute(httpPost);

			HttpEntity entity = httpresponse.getEntity();
			// A response with no entity leaves the result as an empty string, which the JSON parse
			// in onPostExecute rejects.
			if (entity != null) {
				result = EntityUtils.toString(httpresponse.getEntity());
				Log.i("success", result);
			}
		} catch (IOException e) {
			// An IOException, including a timeout, falls through to return the empty string.
			Log.e("profile parsing Issue", e.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;

	   }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null token removes every pending callback, so the refresh chain cannot fire against a
		// destroyed view.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // one refresh chain at most, and none while hidden
	    handler.removeCallbacksAndMessages(null);

	    // isVisible() is false until the view is attached and shown, so a hint delivered earlier
	    // starts no fetch or timer.
	    if (isVisible()) {
		// we check that the fragment is becoming visible
	        if (isVisibleToUser) {

				try{

					// Shows the first result immediately, while the timer below handles later
					// updates.
					call_STATUS_AsyncTask();

					// reload the reference status from the server every minute
					final Runnable refresh = new Runnable() {
						public void run() {

							Log.d("running thred ","every minute");
							try {


								// Checked on each tick, so the chain keeps running while offline
								// and resumes fetching once the network returns.
								if (IsOnline.isNetworkAvailable(getActivity())) {
									new Service_Status_AsyncTackTHREAD(acc_no, db_name).execute("");
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							// The run reposts itself after the catch, so an exception while
							// starting a task does not end the chain.
							handler.postDelayed(this, 60*1000);
						}

					};

					// The first tick comes 60 s (60 × 1000 = 60000 ms) after the immediate fetch,
					// not at once.
					handler.postDelayed(refresh, 60*1000);


				} catch (Exception e) {
					e.printStackTrace();

			    }

	            Log.d("MyFragment", "visible anymore.  staring audio.");
	        } else {
	            Log.d("MyFragment", "Not visible anymore.  Stopping audio.");

	        }
	    }
	}





	@Override
	public void onButtonClickListener(int position, ArrayList<HashMap<String, String>> Value) {

		// The position and row data are not used; every row button shows the same toast.
		Toast.makeText(getActivity(), "comming soon", Toast.LENGTH_SHORT).show();

	}
}
