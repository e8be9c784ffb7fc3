package com.melvatec.admin.canarastarsubscriberapp;

import android.support.v7.app.AppCompatActivity;

public class Fragment_PrepaidCable extends AppCompatActivity {
}
