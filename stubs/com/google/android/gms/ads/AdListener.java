package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener (the ads SDK is not served): ad load callbacks. */
public abstract class AdListener {

    /** AdRequest.ERROR_CODE_NO_FILL: the service had no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdFailedToLoad(int errorCode) {
    }
}
