package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener (the ads SDK is not served): ad load callbacks. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
