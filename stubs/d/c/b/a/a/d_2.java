package d.c.b.a.a;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

import d.c.b.a.e.a.ul2;

/**
 * Stand-in for Google Mobile Ads' AdLoader (obfuscated as d.c.b.a.a.d; the ads SDK is not served).
 * There is no ad service: each load reports "no fill" to the loader's AdListener.
 */
public class d_2 {
    private final ul2 loader;

    public d_2(Context context, ul2 loader) {
        this.loader = loader;
    }

    /** loadAd. */
    public void a(e_2 request) {
        if (loader.adListener != null) {
            loader.adListener.listener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
        }
    }
}
