package com.ValmeRex;

import android.content.Context;

/**
 * Describes the connection state in words for NetworkChangeReceiver.
 */
public class NetworkUtil {

    public static String getConnectivityStatusString(Context context) {
        if (IsOnline.isNetworkAvailable(context)) {
            return "Connected to Internet";
        }
        return "Not connected to Internet";
    }
}
