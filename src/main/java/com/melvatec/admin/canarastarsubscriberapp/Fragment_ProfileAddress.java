/*
 * Shows a subscriber's profile and address in a form, fetching it from a remote JSON endpoint when
 * the network is available and otherwise reading a copy kept in the local database. When the view
 * is created, initControlls reads the account number and database name from the stored login
 * entries, then either starts ProfileData or fills the fields from the cached profile row.
 * ProfileData and ProfileDataTHREAD both call POST_profileInfo on a background thread, fill all
 * eighteen fields from the reply and write the same values back through DB_Adapter, so the cache
 * follows the last successful fetch. While the fragment is shown to the user, a Handler reposts a
 * runnable every 60 seconds that starts ProfileDataTHREAD; onDestroyView and setUserVisibleHint
 * clear that Handler.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.DB.DB_Adapter;
import com.ValmeRex.IsOnline;

import java.io.IOException;
import java.util.ArrayList;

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

public class Fragment_ProfileAddress extends Fragment 
{
 
	 /**
	  * Bound in initControlls and filled either from cache positions 0 to 17 or from the matching
	  * keys of the server reply.
	  */
	 EditText et_accNo,et_firstName,et_lastName,et_DOB,et_mobile,et_email,et_flatno,et_floor,et_wing,et_building,et_area,et_subarea,et_society,
	 et_lane,et_pin,et_city,et_state,et_country;
	 
	 Button btn_back;
	 IsOnline isOnline;
     DB_Adapter db_adapter;
     /**
      * Login row from getAllEntries; position 0 is the account number and position 2 the database
      * name sent to the server.
      */
     ArrayList <String> arr_allLoginInfo;
     ArrayList <String> arr_allprofileInfo;
     /**
      * Decides whether the offline path reads cached profile rows; it stays false if the first try
      * block throws before it is set.
      */
     boolean hastablerecords;
     
     /**
      * Both stay null if the login lookup fails, and both tasks are then started with those nulls.
      */
     String db_name,acc_no;
     
     View profileAddress;
     /**
      * Bound to the looper of the thread that creates the fragment, so the refresh runnable, and
      * the task start inside it, run on that thread.
      */
     final Handler handler = new Handler();
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
       
    	// attachToRoot is false because the fragment manager adds the returned view to the
    	// container itself.
    	this.profileAddress = inflater.inflate(R.layout.activity_fragment_profile_address, container,
                false);
    	
    	isOnline = new IsOnline();
    	
    	// Needs profileAddress and isOnline, which are both assigned just above.
    	initControlls();
    	
      return profileAddress;
    }
    
    public void initControlls()
    {
    	et_accNo = (EditText) profileAddress.findViewById(R.id.txt_accNo);
    	et_firstName = (EditText) profileAddress.findViewById(R.id.txt_Userfirstname);
    	et_lastName = (EditText) profileAddress.findViewById(R.id.txt_Uselastname);
    	et_DOB = (EditText) profileAddress.findViewById(R.id.txt_Dob);
    	et_mobile = (EditText) profileAddress.findViewById(R.id.txt_Mobileno);
    	et_email = (EditText) profileAddress.findViewById(R.id.txt_email);
    	et_flatno = (EditText) profileAddress.findViewById(R.id.et_flatNo);
    	et_floor = (EditText) profileAddress.findViewById(R.id.et_floor);
    	et_wing = (EditText) profileAddress.findViewById(R.id.et_wing);
    	et_building = (EditText) profileAddress.findViewById(R.id.et_building);
    	et_society = (EditText) profileAddress.findViewById(R.id.txt_society);
    	et_lane = (EditText) profileAddress.findViewById(R.id.txt_lane);
    	et_subarea = (EditText) profileAddress.findViewById(R.id.txt_subarea);
    	et_area = (EditText) profileAddress.findViewById(R.id.et_area);
    	et_pin = (EditText) profileAddress.findViewById(R.id.txt_pin);
    	et_city = (EditText) profileAddress.findViewById(R.id.txt_city);
    	et_state = (EditText) profileAddress.findViewById(R.id.txt_state);
    	et_country = (EditText) profileAddress.findViewById(R.id.txt_country);
    	
    	// The adapter is opened and closed around each call below rather than kept open.
    	db_adapter=new DB_Adapter(getActivity());
    	arr_allLoginInfo = new ArrayList<String>();
    	arr_allprofileInfo = new ArrayList<String>();
    	
    	btn_back= (Button)profileAddress.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
            	 getActivity().finish();
            }
        });
        
        try{ 
    		
        	db_adapter.open();
	        arr_allLoginInfo.clear();
	        arr_allLoginInfo=db_adapter.getAllEntries();
	        db_adapter.close();
	        // Fewer than three login entries throws IndexOutOfBoundsException, which the catch
	        // below absorbs: with none, acc_no and db_name stay null; with one or two, only
	        // db_name stays null; in both cases hastablerecords stays false.
	        acc_no=arr_allLoginInfo.get(0).toString();
	        Log.d("acc no", acc_no);
	        db_name=arr_allLoginInfo.get(2).toString();
	        Log.d("db name", db_name);
	        
	        db_adapter.open();
            // Checked here so the offline branch below knows whether a cached profile exists.
            hastablerecords=db_adapter.checkForTables();
            db_adapter.close();
            Log.d("tabe profile","has records"+hastablerecords);
           
        	}  
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        
        
        
        // This block runs even when the first one failed, so a fetch can start with null acc_no or
        // db_name.
        try{
          
                	// Online takes precedence: the cache is not shown first, and the form stays
                	// empty until ProfileData's onPostExecute fills it.
                	if(isOnline.isNetworkAvailable(getActivity()))
                	{
                	
                	// acc_no lands in str_userid and db_name in str_dbName; POST_profileInfo sends them as
                	// "uid" and "dbn".
                	new ProfileData(acc_no,db_name).execute("");
                	
                	}
                	else 
                	{
                		if(hastablerecords)
                		{
                		arr_allprofileInfo= new ArrayList<String>();
                		arr_allprofileInfo.clear();
                		
                		db_adapter.open();
                		// Values are read by position, 0 the account number through 17 the
                		// country, which matches the parameter order given to
                		// insertEntry_profileAddress. A shorter list throws partway through, so
                		// the fields before the failing position keep their new text and the rest
                		// stay blank.
                		arr_allprofileInfo=db_adapter.getAllEntries_profileaddress();
                		db_adapter.close();
                		Log.d("all profile info",arr_allprofileInfo.toString());
                	
                		et_accNo.setText(arr_allprofileInfo.get(0).toString());
            	    	et_firstName.setText(arr_allprofileInfo.get(1).toString());
            	    	et_lastName.setText(arr_allprofileInfo.get(2).toString());
            	    	et_DOB.setText(arr_allprofileInfo.get(3).toString());
            	    	et_mobile.setText(arr_allprofileInfo.get(4).toString());
            	    	et_email.setText(arr_allprofileInfo.get(5).toString());
            	    	et_flatno.setText(arr_allprofileInfo.get(6).toString());
            	    	et_floor.setText(arr_allprofileInfo.get(7).toString());
            	    	et_wing.setText(arr_allprofileInfo.get(8).toString());
            	    	et_building.setText(arr_allprofileInfo.get(9).toString());
            	    	et_society.setText(arr_allprofileInfo.get(10).toString());
            	    	et_lane.setText(arr_allprofileInfo.get(11).toString());
            	    	et_subarea.setText(arr_allprofileInfo.get(12).toString());
            	    	et_area.setText(arr_allprofileInfo.get(13).toString());
            	    	et_pin.setText(arr_allprofileInfo.get(14).toString());
            	    	et_city.setText(arr_allprofileInfo.get(15).toString());
            	    	et_state.setText(arr_allprofileInfo.get(16).toString());
            	    	et_country.setText(arr_allprofileInfo.get(17).toString());
                	}
                		else
                		{
                			// Reached only when offline with no cached profile.
                			Toast.makeText(getActivity(), "Check Internet Connection !", Toast.LENGTH_SHORT).show();
                		}
                	}
                		
        		
        		
        		}  
        	catch(Exception e)
        	{
        		try {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
        	}
        	
    }

    /**
     * Shows a borderless dialog with a fixed "Successful!" message and an OK button that dismisses
     * it.
     */
    public void show_success_dialog()
    {
        final Dialog dialog = new Dialog(getActivity());
        // Must precede setContentView, as with any window feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));  
        
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("Successful!");
       
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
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
     * Posts a JSON body with the keys uid, dbn and tag, e.g. the account number, the database name
     * and "profile", and returns the response body as text. It returns "" when building the JSON
     * fails, when an I/O error or timeout occurs, or when the response has no entity.
     */
    private String POST_profileInfo(String uid,String dbname,String tag) 
    {
		JSONObject jobj = new JSONObject();
        String result = "";
       
         HttpClient httpcliet = new DefaultHttpClient();

         
         HttpPost httppost = new HttpPost("https://api.example/index.php/androiduserapi");
         
         HttpParams params = new BasicHttpParams();
         
         // Allows 10 000 ms to connect and 10 000 ms per read wait, so a stalled request can take
         // about 20 s before POST_profileInfo gives up with "".
         HttpConnectionParams.setConnectionTimeout(params, 10000);
         HttpConnectionParams.setSoTimeout(params, 10000); 
         httppost.setParams(params);
         try
         {    
         	 jobj.put("uid", uid);
         	 jobj.put("dbn", dbname);
         	 jobj.put("tag", tag);
         
            StringEntity se = new StringEntity(jobj.toString());

            se.setContentType("application/json");
            httppost.setEntity(se);
            
            // This is a blocking call; POST_profileInfo is only run from doInBackground.
            HttpResponse response = httpcliet.execute(httppost);
            										
            HttpEntity entity = response.getEntity();
    		// With no entity, result keeps its initial "".
    		if (entity != null) 
    		{
				  result = EntityUtils.toString(response.getEntity());
				  Log.i("success",result);
    		}
        				    
        }
         catch(IOException e)
         {
        	 // Timeouts arrive here as IOException subclasses and leave the result at "".
        	 Log.e("profile parsing Issue", e.toString());
         } 
         catch (JSONException e) {
			e.printStackTrace();
         }
         return result;
        
	} 
    
    
    /**
     * Runs the profile fetch behind a progress dialog, then fills the form and stores the reply in
     * the cache. It is started only from initControlls when the network is available.
     */
    private class ProfileData extends AsyncTask<String, Void, String>
    {
    	ProgressDialog progressDialog;
    	   String str_userid,str_dbName;
    	   
    	   public ProfileData(String str_userid,String str_dbName) {
 			
 			this.str_userid = str_userid;
 			this.str_dbName = str_dbName;
 			
    	   }
    	
    	@Override
        protected void onPreExecute() 
    	{
        	// This overload of ProgressDialog.show creates a dialog the user cannot cancel, so it
        	// stays up until onPostExecute dismisses it. It runs on the UI thread before
        	// doInBackground and needs getActivity() to be non-null.
        	progressDialog = ProgressDialog.show( getActivity(), "", "Loading", true);
        }
    	
    	@Override
    	   protected String doInBackground(String... params) {
    		
    		String userProfileData;
    		
    		userProfileData = POST_profileInfo(str_userid,str_dbName,"profile");
			return userProfileData;
    		
    	   }

    	@Override
    	      protected void onPostExecute(String result) 
    	    {
    		  
    		  
    	    if(result!=null)
    	    {
    	    	try
    	    	{
    	    	// An empty reply, which POST_profileInfo returns on failure, makes this
    	    	// constructor throw. The empty catch below absorbs it, and the form keeps its
    	    	// current values.
    	    	JSONObject jObj = new JSONObject(result.toString());
    	    	// Only the value 1 counts as success; any other integer only logs "no data", and a
    	    	// missing "key" throws into the outer catch.
    	    	int success = jObj.getInt("key");
    	    	Log.d("key",""+success);
    	    	 
	    	     if(success == 1)
	    	     {
	    	    	 try
	    	     	{
	    	    	 // All eighteen keys are read before any field is written, so one missing key
	    	    	 // makes getString throw and skips both the form update and the cache write
	    	    	 // together.
	    	    	 String account_no = jObj.getString("accountno");
	    			 String first_name = jObj.getString("firstname");
	    			 String last_name= jObj.getString("lastname");
	    			 String DOB= jObj.getString("dateofbirth");
	    			 String mobile= jObj.getString("mobile1");
	    			 String email= jObj.getString("emailid");
	    			 String flat_No= jObj.getString("officeflatno");
	    			 String floor= jObj.getString("floor");
	    			 String wing= jObj.getString("wings");
	    			 String building= jObj.getString("buildingname");
	    			 String society= jObj.getString("societyname");
	    			 String lane= jObj.getString("lane");
	    			 String subarea= jObj.getString("subarea");
	    			 String area= jObj.getString("area");
	    			 String pin= jObj.getString("pincode");
	    			 String city= jObj.getString("city");
	    			 String state= jObj.getString("state");
	    			 String country= jObj.getString("country");
	    			 
	    			
	    			 Log.d("cust name",first_name);
	    		     
	    	    	et_accNo.setText(account_no);
	    	    	et_firstName.setText(first_name);
	    	    	et_lastName.setText(last_name);
	    	    	et_DOB.setText(DOB);
	    	    	et_mobile.setText(mobile);
	    	    	et_email.setText(email);
	    	    	et_flatno.setText(flat_No);
	    	    	et_floor.setText(floor);
	    	    	et_wing.setText(wing);
	    	    	et_building.setText(building);
	    	    	et_society.setText(society);
	    	    	et_lane.setText(lane);
	    	    	et_subarea.setText(subarea);
	    	    	et_area.setText(area);
	    	    	et_pin.setText(pin);
	    	    	et_city.setText(city);
	    	    	et_state.setText(state);
	    	    	et_country.setText(country);
	    	    	
	    	    	
	    	    	// The cache receives exactly the values just shown, so the offline branch of
	    	    	// initControlls later displays the last fetched profile.
	    	    	db_adapter.open();
       	       		db_adapter.insertEntry_profileAddress(account_no, first_name, last_name,DOB,mobile, email,flat_No,floor,wing,
       	       				building,society,lane,subarea,area,pin,city,state, country);
       	       		db_adapter.close();
	    			
	    	     }
	    	    	 catch(Exception e)
	    	    	 {
	    	    		 e.printStackTrace(); 
	    	    	 }
	    	     }
	    	     else
	    	     {
	    	    	 Log.d("profile","no data");
	    	     }
    	    	}
    	    	catch (Exception e) {
			} 	
	    		 // This runs for every non-null result after both try blocks, including an empty
	    		 // or unparsable one, so the dialog is dismissed even when parsing fails.
	    		 if (progressDialog.isShowing()) {
	      		    progressDialog.dismiss();
	      		}
      	  		
    		  Log.i( "final response.....", result.toString() );
    		    
    		 
    	    }
    		  else
    		    {
    		    	Log.i( "final response.....", "null" );
    		  
    		    }
    	   }
    	  }
    
  /**
   * Does the same fetch, form update and cache write as ProfileData but shows no progress dialog;
   * only the periodic refresh runnable starts it.
   */
  private class ProfileDataTHREAD extends AsyncTask<String, Void, String>
    {
    	
    	   String str_userid,str_dbName;
    	   
    	   public ProfileDataTHREAD(String str_userid,String str_dbName) {
 			
 			this.str_userid = str_userid;
 			this.str_dbName = str_dbName;
 			
    	   }
    	
    	@Override
        protected void onPreExecute() 
    	{
        }
    	
    	@Override
    	   protected String doInBackground(String... params) {
    		
    		String userProfileData;
    		
    		userProfileData = POST_profileInfo(str_userid,str_dbName,"profile");
			return userProfileData;
    		
    	   }

    	@Override
    	      protected void onPostExecute(String result) 
    	    {
    		  
    		  
    	    if(result!=null)
    	    {
    	    	try
    	    	{
    	    	JSONObject jObj = new JSONObject(result.toString());
    	    	int success = jObj.getInt("key");
    	    	Log.d("key",""+success);
    	    	 
	    	     // The same "key" rule as ProfileData applies: only 1 leads to a field and cache
	    	     // update.
	    	     if(success == 1)
	    	     {
	    	    	 try
	    	     	{
	    	    	 String account_no = jObj.getString("accountno");
	    			 String first_name = jObj.getString("firstname");
	    			 String last_name= jObj.getString("lastname");
	    			 String DOB= jObj.getString("dateofbirth");
	    			 String mobile= jObj.getString("mobile1");
	    			 String email= jObj.getString("emailid");
	    			 String flat_No= jObj.getString("officeflatno");
	    			 String floor= jObj.getString("floor");
	    			 String wing= jObj.getString("wings");
	    			 String building= jObj.getString("buildingname");
	    			 String society= jObj.getString("societyname");
	    			 String lane= jObj.getString("lane");
	    			 String subarea= jObj.getString("subarea");
	    			 String area= jObj.getString("area");
	    			 String pin= jObj.getString("pincode");
	    			 String city= jObj.getString("city");
	    			 String state= jObj.getString("state");
	    			 String country= jObj.getString("country");
	    			 
	    			
	    			 Log.d("cust name",first_name);
	    		     
	    	    	et_accNo.setText(account_no);
	    	    	et_firstName.setText(first_name);
	    	    	et_lastName.setText(last_name);
	    	    	et_DOB.setText(DOB);
	    	    	et_mobile.setText(mobile);
	    	    	et_email.setText(email);
	    	    	et_flatno.setText(flat_No);
	    	    	et_floor.setText(floor);
	    	    	et_wing.setText(wing);
	    	    	et_building.setText(building);
	    	    	et_society.setText(society);
	    	    	et_lane.setText(lane);
	    	    	et_subarea.setText(subarea);
	    	    	et_area.setText(area);
	    	    	et_pin.setText(pin);
	    	    	et_city.setText(city);
	    	    	et_state.setText(state);
	    	    	et_country.setText(country);
	    	    	
	    	    	
	    	    	// Each successful refresh passes another full profile to
	    	    	// insertEntry_profileAddress, about once a minute while the fragment stays
	    	    	// visible.
	    	    	db_adapter.open();
       	       		db_adapter.insertEntry_profileAddress(account_no, first_name, last_name,DOB,mobile, email,flat_No,floor,wing,
       	       				building,society,lane,subarea,area,pin,city,state, country);
       	       		db_adapter.close();
	    			
	    	 
	    	     }
	    	    	 catch(Exception e)
	    	    	 {
	    	    		 e.printStackTrace(); 
	    	    	 }
	    	     }
	    	     else
	    	     {
	    	    	 Log.d("profile","no data");
	    	     }
	    	    }
	    	    	catch (Exception e) {
			} 	
      	  		
    		  Log.i( "final response.....", result.toString() );
    		    
    		 
    	    }
    		  else
    		    {
    		    	Log.i( "final response.....", "null" );
    		  
    		    }
    	   }
    	  }
    
    	
  
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing all callbacks here stops the refresh chain, so no fetch is started after the
		// view is gone.
		handler.removeCallbacksAndMessages(null);
	}

    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	  // Each call first cancels any pending refresh. A new chain is scheduled only when the
	  // fragment is currently visible and the hint is true, and its first run comes 60 000 ms
	  // later rather than at once.
	  super.setUserVisibleHint(isVisibleToUser);
	  // one refresh chain at most, and none while hidden
	  handler.removeCallbacksAndMessages(null);
	  // isVisible() is false before the view is attached, so a hint that arrives before
	  // onCreateView schedules nothing, and initControlls does the first load instead.
	  if (isVisible()) 
	  {
	    if (!isVisibleToUser) 
	    {
	      Log.d("MyFragment", "Not visible anymore.  Stopping audio.");
	    }
	    else
	    {
	    	
	    	Runnable refresh;
	    		refresh = new Runnable() 
	    	    {
	        	   @Override
	        	   public void run() 
	        	   {
	        		  Log.d("running thred ","every minute");
	        	     // call method every 1 minute
	        	      
	        		   try{
		            		
		                	if(isOnline.isNetworkAvailable(getActivity()))
		                	{	
		                     // A new task instance is created on each run, because an AsyncTask
		                     // can be executed only once.
		                     new ProfileDataTHREAD(acc_no,db_name).execute("");
		                	}
		        		}  
		        	catch(Exception e)
		        	{
		        		e.printStackTrace();
		        	}
	        		 // The repost sits outside the try block, so the chain continues even when
	        		 // offline or when starting the task throws, until a later hint or
	        		 // onDestroyView removes it.
	        		 handler.postDelayed(this, 60 * 1000);
	        	  }
	    	      		 
	    	    
    	};
	      
        // 60 * 1000 = 60 000 ms, so the first refresh comes one minute after the fragment becomes
        // visible.
        handler.postDelayed(refresh, 60 * 1000);
	      Log.d("MyFragment", "visible anymore.  staring audio.");
	    }
	  }
	}
	

}
