package com.google.android.gms.ads;

import android.content.Context;

import d.c.b.a.e.a.ul2;

/**
 * Stand-in for Google Mobile Ads' AdLoader (the ads SDK is not served). There is no ad service:
 * each load reports "no fill" to the loader's AdListener.
 */
public class AdLoader {
    private final ul2 loader;

    public AdLoader(Context context, ul2 loader) {
        this.loader = loader;
    }

    public void loadAd(AdRequest request) {
        if (loader.adListener != null) {
            loader.adListener.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
