/*
 * Splash screen that shows its layout for three seconds and then opens Home_Screen when the
 * "activity" value in "MYPrefs" matches "Home_Screen" ignoring case, and Login_Screen otherwise. A
 * background thread does the waiting so the UI thread stays free. onPause finishes the activity,
 * which also stops the timer from navigating once the user has left.
 */
package com.melvatec.admin.canarastarsubscriberapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

//********************************************************************************************************
//Purpose: This is a class for providing a splash screen
//********************************************************************************************************

public class MainActivity extends AppCompatActivity {


    SharedPreferences prfs;
    String selected_activity;

    // initial call back methode

    @Override
    //****************************************setting up GUI on screen********************************************************
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested both before and after setting the fullscreen flag. Both calls come before
        // setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        prfs = getSharedPreferences("MYPrefs",MODE_PRIVATE);
        // Defaults to "" when the key was never saved, which sends a first launch to Login_Screen.
        selected_activity = prfs.getString("activity","");


        Thread timerThread = new Thread(){

            public void run(){
                try{
                    // Sleeps for 3000 ms on this thread, not on the UI thread.
                    sleep(3000);

                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{

                    // The finally block runs after an interrupted sleep as well, so navigation
                    // still happens early in that case.
                    Log.d("selected activty",selected_activity);

                    // True once onPause has called finish(), e.g. the user left during the wait,
                    // so no screen is started.
                    if (isFinishing())
                    {
                        Log.d("splash left", selected_activity); // the user left the splash: open nothing
                    }
                    else if (selected_activity.equalsIgnoreCase("Home_Screen"))
                    {
                        Log.d("In home screen",selected_activity);
                        Intent i = new Intent(MainActivity.this, Home_Screen.class);
                        startActivity(i);
                    }
                    else
                    {
                        Log.d("in login",selected_activity);
                        Intent i = new Intent(MainActivity.this, Login_Screen.class);
                        startActivity(i);
                    }


                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Starting the next screen pauses the splash, so this also removes it from the back stack.
        finish();
    }
}
