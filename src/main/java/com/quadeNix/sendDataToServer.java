/*
 * Posts a JSON body with a ten-second limit on connecting and on waiting for data. It returns the
 * response body whatever the HTTP status, or "" after any exception, including a timeout.
 */
package com.quadeNix;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts a JSON text to the backend and returns the answer's body, "" when the post fails.
 */
public class sendDataToServer {

    public String postjson(String url, String json) {
        HttpParams params = new BasicHttpParams();
        // Both values are in milliseconds, so 10000 means ten seconds.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        try {
            HttpPost post = new HttpPost(url);
            StringEntity se = new StringEntity(json);
            se.setContentType("application/json");
            post.setEntity(se);
            // Each call builds a new client with these timeouts.
            HttpResponse response = new DefaultHttpClient(params).execute(post);
            return EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            Log.e("sendDataToServer", e.toString());
            return "";
        }
    }
}
