package com.quadeNix;

/**
 * Fixed values, read statically without creating an instance.
 */
public class Constants {
    // Payment Gateway Credentials
    public static final String API_KEY= "YOUR_API_KEY";            //TODO User will enter there credential
    public static final String TELR_STORE_ID = "YOUR_STORE_ID";
    /**
     * Referenced as Constants.url, lowercase unlike the others.
     */
    public static final String url = "https://secure.innovatepayments.com/gateway/mobile.xml";

}
