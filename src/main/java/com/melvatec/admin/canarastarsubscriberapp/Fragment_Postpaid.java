package com.melvatec.admin.canarastarsubscriberapp;

import android.support.v4.app.Fragment;

public class Fragment_Postpaid extends Fragment {
}
