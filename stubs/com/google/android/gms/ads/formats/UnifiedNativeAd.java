package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads' native ad (the ads SDK is not served). The stand-in serves no
 * ad, so none is ever made by it; an ad carries a headline and a call to action.
 */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getCallToAction();

    /** Told when a native ad has loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
