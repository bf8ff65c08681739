package d.c.b.a.a;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (obfuscated as d.c.b.a.a.k; the ads SDK is not
 * served). No ad is served, so the interstitial never loads and is never shown.
 */
public class k {
    private String adUnitId;

    public k(Context context) {
    }

    /** setAdUnitId. */
    public void c(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** loadAd: there is no ad service, so nothing loads. */
    public void b(e_2 request) {
    }

    /** isLoaded: never. */
    public boolean a() {
        return false;
    }

    /** show: there is never a loaded ad to show. */
    public void e() {
    }
}
