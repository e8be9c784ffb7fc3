package com.quadeNix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Arrays;

/**
 * Sends one payment to the gateway at Constants.url with the store id and key login saved in MYPrefs
 * (Constants' values when it saved none). Returns {status, message, tranref}; only status "A"
 * (authorised) means paid. Call it off the main thread.
 */
public class PaymentGateway {

    public static String[] pay(Context context, String amount, String cartid, String description) {
        SharedPreferences preferences = context.getSharedPreferences("MYPrefs", Context.MODE_PRIVATE);
        String xml = "<mobile><store>" + preferences.getString("storeid", Constants.TELR_STORE_ID) + "</store><key>"
                + preferences.getString("apikey", Constants.API_KEY) + "</key><tran><cartid>" + cartid + "</cartid><description>"
                + description + "</description><currency>INR</currency><amount>" + amount + "</amount></tran></mobile>";
        String[] auth = {"E", "Payment gateway not reachable", ""};
        try {
            HttpPost post = new HttpPost(Constants.url);
            post.setEntity(new StringEntity(xml));
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity())));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                int i = event == XmlPullParser.START_TAG ? Arrays.asList("status", "message", "tranref").indexOf(parser.getName()) : -1;
                if (i >= 0) {
                    auth[i] = parser.nextText();
                }
            }
        } catch (Exception e) {
            Log.e("PaymentGateway", e.toString());
        }
        return auth;
    }
}
