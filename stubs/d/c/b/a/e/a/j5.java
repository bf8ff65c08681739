package d.c.b.a.e.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the ads SDK's holder of the app's native-ad listener (obfuscated as
 * d.c.b.a.e.a.j5; the SDK is not served).
 */
public class j5 {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public j5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
