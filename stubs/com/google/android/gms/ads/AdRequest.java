package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served). A request carries nothing:
 * the stand-in serves no ad. {@code new AdRequest.Builder().build()} builds one.
 */
public class AdRequest {

    /** The service had no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
