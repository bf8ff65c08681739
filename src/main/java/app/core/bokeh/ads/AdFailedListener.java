package app.core.bokeh.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.zalmera.bokeheffect.view.HomeActivity;

/** When the native ad fails to load, the home screen's native-ad frame is hidden. */
public class AdFailedListener extends AdListener {
    private final HomeActivity activity;

    public AdFailedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.binding.flNativeLayout.setVisibility(View.GONE);
    }
}
