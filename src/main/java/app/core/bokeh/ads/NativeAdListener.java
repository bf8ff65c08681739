/*
 * Fills the home screen's prepared native ad view from a loaded ad and shows it. The headline and
 * call-to-action texts are copied into the view and registered with it, then the ad is attached
 * and the view is moved into the activity's native-ad frame.
 */
package app.core.bokeh.ads;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zalmera.bokeheffect.R;
import com.zalmera.bokeheffect.view.HomeActivity;

/** Puts a loaded native ad into the home screen's native ad layout, shown in its native-ad frame. */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final HomeActivity activity;

    public NativeAdListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // This is the activity's own ad view, so it must exist before an ad loads, and the same
        // view is reused for every later ad.
        UnifiedNativeAdView adView = activity.nativeAdView;
        TextView headline = adView.findViewById(R.id.home_ad_headline);
        Button callToAction = adView.findViewById(R.id.home_ad_call_to_action);
        headline.setText(ad.getHeadline());
        callToAction.setText(ad.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setCallToActionView(callToAction);
        // The ad is attached only after its asset views are registered, so the view already knows
        // which child views belong to the ad.
        adView.setNativeAd(ad);
        FrameLayout frame = activity.binding.flNativeLayout;
        // The same ad view is added on every load, and addView rejects a child that still has a
        // parent, so the frame is emptied first.
        frame.removeAllViews();
        frame.addView(adView);
    }
}
