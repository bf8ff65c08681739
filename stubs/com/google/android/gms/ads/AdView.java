package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' banner view (the ads SDK is not served): a view usable in
 * layouts that serves no ad; loading leaves it empty.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no ad service, so nothing is loaded and the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
