/*
 * A form screen that collects a friend's name, mobile number and email and sends them as a
 * referral for the stored account. onCreateView inflates the layout, initControlls reads the saved
 * login entries and fills the service spinner, and click_Listeners wires the two buttons. Submit
 * validates the fields in a fixed order. If the network is available it starts
 * ReferAFriend_AsyncTack, which posts JSON through POST_ReferenceInfo off the UI thread. If not,
 * it writes the referral to the local database. A reply whose "key" is 1 clears the form and shows
 * show_success_dialog.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_ReferenceReferFriend extends Fragment{

	View referFriend;
	
	Button btn_submit,btn_back;
	
	JSONObject jsonObj;
	
	ArrayList<String> arr_allLoginInfo;
   
    String acc_no,db_name;
    
    IsOnline isOnline;
    
    DB_Adapter db_adapter;
    
    boolean hastable;
    
    private Spinner spinner_service;
    
    EditText et_name,et_mobile,et_email;
    
    ArrayAdapter<String> dataAdapter;
    
    boolean isValidEmail;
	
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in referFriend because initControlls looks up every widget through it,
		// so inflation must come first.
		referFriend =inflater.inflate(R.layout.activity_fragment__reference_refer_friend, container, false);
		
		// This must run before click_Listeners, which dereferences btn_submit and btn_back set
		// here.
		initControlls();
		
		click_Listeners();
		return referFriend;
	}
	
	
	public void initControlls(){
		spinner_service = (Spinner)referFriend.findViewById(R.id.spinner_service);
		et_name = (EditText)referFriend.findViewById(R.id.et_name);
		et_mobile = (EditText)referFriend.findViewById(R.id.et_mobile);
		et_email = (EditText)referFriend.findViewById(R.id.et_email);
		btn_submit = (Button)referFriend.findViewById(R.id.btn_submit_refer_friend);
		btn_back = (Button)referFriend.findViewById(R.id.btn_back);
		isOnline = new IsOnline();
		db_adapter = new DB_Adapter(getActivity());
		arr_allLoginInfo = new ArrayList<String>();
		db_adapter.open();
		arr_allLoginInfo.clear();
		// Entries come back as a flat list: index 0 is used as the account number and index 2 as
		// the database name. The list needs at least three items, or get(2) throws
		// IndexOutOfBoundsException and view creation fails.
		arr_allLoginInfo = db_adapter.getAllEntries();
		db_adapter.close();
		db_adapter.open();
		acc_no = arr_allLoginInfo.get(0).toString();
		Log.d("acc no",acc_no);
		db_name = arr_allLoginInfo.get(2).toString();
		Log.d("db name", db_name);
		List<String> list_service = new ArrayList<String>();
        // Position 0 is a prompt entry, so the real choices sit at positions 1 and 2.
        list_service.add("-Select Service-");
        list_service.add("Cable");
        list_service.add("Internet");
        
        
        dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list_service);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_service.setAdapter(dataAdapter);
		
	}
	
	public  void click_Listeners(){
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in the order name, mobile, email, and only the first empty field gets
				// a toast. equalsIgnoreCase("") tests for emptiness only, so text made of spaces
				// passes.
				if(et_name.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(getActivity(), "Enter Name", Toast.LENGTH_SHORT).show();
				}else{
					if(et_mobile.getText().toString().equalsIgnoreCase("")){
						Toast.makeText(getActivity(), "Enter Mobile", Toast.LENGTH_SHORT).show();
					}else{
						if(et_email.getText().toString().equalsIgnoreCase("")){
							Toast.makeText(getActivity(), "Enter Email", Toast.LENGTH_SHORT).show();
						}else{
							
							String name = et_name.getText().toString();
							String mobile = et_mobile.getText().toString();
							String email = et_email.getText().toString();
							
							// The email result is computed here but only reported after the mobile
							// check passes.
							isValidEmail = isEmailAddressValid(email);
							
								// Only the length is checked, not the content. For example,
								// "98765" (5 chars) is rejected, while "+91 98765 43210" (15
								// chars) is accepted.
								if(mobile.length() < 10){
									Toast.makeText(getActivity(), "Enter 10 digits mobile no", Toast.LENGTH_SHORT).show();
								}else{
									if(isValidEmail == true){
										// With no network the referral goes to the local table and
										// the fields are left as typed, with no toast shown.
										if(isOnline.isNetworkAvailable(getActivity())){
											Log.d("refre friend mobile", mobile);
											// The "" argument reaches doInBackground as params but
											// is never read there.
											new ReferAFriend_AsyncTack(acc_no, name, mobile, email,db_name).execute("");
										}else{
											// offline: keep the referral locally
											db_adapter.open();
											db_adapter.insertEntry_ReferAfriend(acc_no,name,mobile,email,db_name);
											db_adapter.close();
										}
									}else{
										Toast.makeText(getActivity(), "Enter proper email", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	/**
	 * The task holds its own copies of the values read at click time, so later edits to the fields
	 * don't change what is posted.
	 */
	private class ReferAFriend_AsyncTack extends AsyncTask<String,Void,String>{		
		
		ProgressDialog progressDialog;
		String acc_no,name,mobile,email,db_name;
		
		
		
		public ReferAFriend_AsyncTack(String acc_no, String name,
				String mobile, String email, String db_name) {
			super();
			this.acc_no = acc_no;
			this.db_name = db_name;
			this.name = name;
			this.mobile = mobile;
			this.email = email;
		}
		
		@Override
		protected void onPreExecute() {
			// The dialog is shown on the UI thread before doInBackground starts. Passing true
			// makes it indeterminate.
			progressDialog = ProgressDialog.show(getActivity(),"", "Loading", true);
		}
		
		@Override
		protected String doInBackground(String... params) {
			String userREFERFriendData= null;
			Log.d("refer friend mobile", mobile);
	    	userREFERFriendData = POST_ReferenceInfo(acc_no,name,mobile,email,db_name,"referfriend");
			return userREFERFriendData;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// POST_ReferenceInfo returns "" rather than null when the request fails, so a failed
			// request takes this branch. It then throws inside JSONObject and lands in the empty
			// catch.
			if(result != null){
				try{
				jsonObj = new JSONObject(result.toString());
				int key = jsonObj.getInt("key");
				Log.d("key", ""+key);
				// Only key 1 clears the form and shows the dialog. Any other key, or a body that
				// is not JSON, leaves the form unchanged with no message.
				if(key == 1){
					et_name.setText("");
					et_mobile.setText("");
					et_email.setText("");
					show_success_dialog();
				}
				}catch(Exception e){
					
				}
				Log.i("final response.....", result.toString());
			}else{
				Log.i("final response.....", "null");
			}	
		}
		
	}
	
	public static boolean isEmailAddressValid(String emailAddress) {
		boolean isEmailValid = false;
		String emailRegEx = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		Pattern pattern = Pattern.compile(emailRegEx, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(emailAddress);
		if (matcher.matches()) {
			isEmailValid = true;
		}
		return isEmailValid;
	};
	
	/**
	 * Sends the six values as one UTF-8 JSON object and returns the response body. The result is
	 * "" when there is no entity or when an IOException or JSONException occurs.
	 */
	private String POST_ReferenceInfo(String acc_no,String name,String mobile,String email,String db_name, String tag) {
		
		JSONObject jsonObject = new JSONObject();
		
		String success = "";

		HttpClient httpClient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost("https://portal.example/index.php/androiduserapi");
		
		HttpParams httpParams = new BasicHttpParams();
    	// Both the connect timeout and the read timeout are 10 000 ms. A stalled server therefore
    	// surfaces as an IOException and an empty result, not an indefinite wait.
    	HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
    	HttpConnectionParams.setSoTimeout(httpParams, 10000);
    	httpPost.setParams(httpParams);

		try {
			jsonObject.put("uid",acc_no);
			jsonObject.put("name",name);
			jsonObject.put("mobileNo",mobile);
			jsonObject.put("emailId",email);
			jsonObject.put("dbn",db_name);
			jsonObject.put("tag",tag);
			

			StringEntity stringEntity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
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
		// Reached after both success and caught exceptions, so each call releases its client's
		// connections.
		httpClient.getConnectionManager().shutdown();
		return success;
	}
	
	//success dialog for refer friend
		public void show_success_dialog(){
						// custom dialog
						final Dialog dialog = new Dialog(getActivity());
						// Called only from onPostExecute on the UI thread after a key-1 reply.
						// FEATURE_NO_TITLE must be requested before setContentView.
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_success);
						// Clearing the window background leaves only the inflated layout's own
						// drawing visible.
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						 
						TextView text = (TextView) dialog.findViewById(R.id.text);
						text.setText("Successful!");
						ImageView image = (ImageView) dialog.findViewById(R.id.image);
						Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
						   dialogButton.setOnClickListener(new View.OnClickListener() {
							
								@Override
								public void onClick(View v) {
								   // OK only closes the dialog; the form was already cleared
								   // before it opened.
								   dialog.dismiss();
							}
						}); 
									dialog.show();
		}

}
