/*
 * Sets up a full-screen screen with a black action bar carrying a scrolling custom title, then
 * fills two spinners with fixed string lists. onCreate must look up the spinner and button views
 * before it calls initContrills, because initContrills attaches adapters to those fields.
 * initContrills then calls addListenerOnSpinnerItemSelection, which hooks both spinners to
 * CustomOnItemSelectedListener. The back button closes the activity and shows the first spinner's
 * current selection in a toast.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.spinner.CustomOnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_PrepaidInternet extends AppCompatActivity{
	
	Button btn_recharge,btn_back;
	
	private ActionBar actionBar;
    private Spinner spinner_username,spinner_package;
 
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and requestFeature must come before setContentView; requesting a window
		// feature after the content is set throws an AndroidRuntimeException.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_fragment_prepaid_internet);	
		// The theme must supply an action bar, since the calls below use the returned object
		// without a null check.
		actionBar = getSupportActionBar();
        // Enabling Home button
        actionBar.setHomeButtonEnabled( true );
       

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        LayoutInflater inflator = LayoutInflater.from( this );
        // Inflating with a null parent drops the root layout params from the XML; the action bar
        // supplies its own when setCustomView attaches the view.
        View customTitleView = inflator.inflate( R.layout.marquee_head, null );
        
     // Get references to the views in marque_head.xml
        TextView mTitleTextView = (TextView) customTitleView.findViewById(R.id.title_text);
        
        // Set Values in it
   	    mTitleTextView.setText("My Own Title My Own Title My Own Title My Own Title");	
   	    mTitleTextView.setTextColor(Color.parseColor("#ffffff"));   
   	    // A marquee scrolls only while the TextView is selected and its text is wider than the
   	    // view, so setSelected(true) is what starts the scrolling.
   	    mTitleTextView.setSelected(true);
   	    mTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
   	    
   		// Add view to ActionBar
   		actionBar.setCustomView( customTitleView );
   		// Without this flag the custom view is stored on the bar but not drawn.
   		actionBar.setDisplayShowCustomEnabled( true );
   		
		
		
		// These lookups must run before initContrills, which uses both spinner fields.
		spinner_username = (Spinner) findViewById(R.id.spinner_username);
		spinner_package = (Spinner) findViewById(R.id.spinner_package);
		
		btn_recharge= (Button)findViewById(R.id.btn_recharge);
		btn_back= (Button)findViewById(R.id.btn_back);
		
		initContrills();
		
       
	        
      

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	   finish(); 
            	// finish() only schedules teardown, so the toast still appears, e.g. "Clicked
            	// Item\nCable" when position 0 is selected.
            	Toast.makeText(Fragment_PrepaidInternet.this,"Clicked Item\n"+ spinner_username.getSelectedItem(),Toast.LENGTH_SHORT).show();
            }
        });
	
}
	/**
	 * Gives spinner_username two fixed items and spinner_package three, each through an
	 * ArrayAdapter using the platform's simple spinner layouts, then registers the selection
	 * listeners.
	 */
	public void initContrills() {
        // Spinner Drop down elements
        List<String> list_service = new ArrayList<String>();
        list_service.add("Cable");
        list_service.add("Internet");
        

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_service);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner_username.setAdapter(dataAdapter);

 
        List<String> list_dept = new ArrayList<String>();
        list_dept.add("Sales");
        list_dept.add("Support");
        list_dept.add("Billing");
       
        

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter_dept = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_dept);

        // Drop down layout style - list view with radio button
        dataAdapter_dept.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner_package.setAdapter(dataAdapter_dept);
        // Listeners are registered after both adapters are set, so each spinner already holds its
        // items when its listener is attached.
        addListenerOnSpinnerItemSelection();
       
    }

    // attach selection listeners to both spinners
    public void addListenerOnSpinnerItemSelection() {
        // Each spinner gets its own CustomOnItemSelectedListener instance.
        spinner_username.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        spinner_package.setOnItemSelectedListener(new CustomOnItemSelectedListener());
      
    } 
}
