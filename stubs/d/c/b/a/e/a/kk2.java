package d.c.b.a.e.a;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the ads SDK's holder of the app's AdListener (obfuscated as d.c.b.a.e.a.kk2; the
 * SDK is not served).
 */
public class kk2 {
    public final AdListener listener;

    public kk2(AdListener listener) {
        this.listener = listener;
    }
}
