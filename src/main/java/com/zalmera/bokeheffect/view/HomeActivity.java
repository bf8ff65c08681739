/*
 * Home screen that routes a picked image to one of two tools and hosts the ads, share and feedback
 * actions. onCreate starts the interstitial and native ad loads and requests permissions. When
 * request 123 comes back granted, onRequestPermissionsResult opens the picker if a tool flag is
 * set. onActivityResult then publishes the picked bitmap in static fields:
 * EditorBridge.sourceBitmap for the editor (request 499), or ImagePicker.pickedBitmap for
 * BokehActivity (request 100). bokehSelected and editorSelected decide which tool opens, and the
 * editor wins when both are true.
 */
package com.zalmera.bokeheffect.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.internal.Preconditions;
import com.zalmera.bokeheffect.R;
import com.zalmera.editor.EditorPage;

import app.core.bokeh.ads.AdFailedListener;
import app.core.bokeh.ads.NativeAdListener;
import app.ui.binding.HomeBindingBase;
import app.editor.EditorBridge;
import app.ui.common.ImagePicker;
import d.c.b.a.e.a.al2;
import d.c.b.a.e.a.j5;
import d.c.b.a.e.a.jb;
import d.c.b.a.e.a.jl2;
import d.c.b.a.e.a.kk2;
import d.c.b.a.e.a.ml2;
import d.c.b.a.e.a.ul2;

import java.util.List;

public class HomeActivity extends AppCompatActivity {

    public HomeBindingBase binding;
    /**
     * Set by the first back press and cleared 2000 ms later; a second press while it is set exits.
     */
    public boolean backPressedOnce = false;

    /**
     * Tool choice flags that onActivityResult and onRequestPermissionsResult read to decide
     * whether to pick an image and where to send it.
     */
    public boolean bokehSelected;
    public boolean editorSelected;
    public InterstitialAd interstitialAd;
    public AdLoader adLoader;
    public UnifiedNativeAdView nativeAdView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == ImagePicker.PICK_IMAGE_REQUEST) {
            // handleResult runs before getBitmap reads the same result data.
            ImagePicker.handleResult(this, requestCode, resultCode, intent);
            Bitmap selectedBitmap = ImagePicker.getBitmap(this, requestCode, resultCode, intent);
            // Static handoff that BokehActivity.onCreate copies, so it must be set before either
            // tool activity starts.
            ImagePicker.pickedBitmap = selectedBitmap;
            if (editorSelected) {
                // The editor gets its own mutable copy, and SaveActivity is named as the activity
                // it continues to.
                EditorBridge.sourceBitmap = selectedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                EditorBridge.resultActivity = SaveActivity.class;
                Intent intentEditor = new Intent(HomeActivity.this, EditorPage.class);
                // Only the picker's request is handled here, so results of 499 and 100 are ignored.
                startActivityForResult(intentEditor, 499);
            } else if (bokehSelected) {
                Intent intentBokeh = new Intent(HomeActivity.this, BokehActivity.class);
                startActivityForResult(intentBokeh, 100);
            }
            // The interstitial appears only if it has finished loading by this point; otherwise no
            // ad is shown.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open help panel absorbs the back press, so leaving takes further presses.
        if (binding.helpBinding.helpPanel.getVisibility() == View.VISIBLE)
            binding.helpBinding.helpPanel.setVisibility(View.INVISIBLE);
        else {
            if (!backPressedOnce) {
                backPressedOnce = true;
                Toast.makeText(this, getResources().getString(R.string.back_toast_msg),
                        Toast.LENGTH_SHORT).show();
                // The Handler is created on the main thread, so the reset runs there after 2000
                // ms.
                new Handler().postDelayed(() -> backPressedOnce = false, 2000);
            } else {
                System.exit(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        binding.setActivity(new ShareHelper(this));

        // The interstitial starts loading here, so it may be ready by the time an image is picked.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inter_ads));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Inflated with no parent, so the view stays detached until something adds it.
        nativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_layout, null);
        String nativeAdUnit = getResources().getString(R.string.native_ads);
        Preconditions.checkNotNull(this, "context cannot be null");
        al2 clientApi = ml2.j.b;
        jb adapterCreator = new jb();
        ul2 loaderBuilder = (ul2) new jl2(clientApi, this, nativeAdUnit, adapterCreator).b(this, false);
        NativeAdListener nativeAdListener = new NativeAdListener(this);
        // Each step on the loader builder can throw RemoteException; the error is logged and setup
        // goes on, so the loader may be built without one of its listeners.
        try {
            loaderBuilder.i2(new j5(nativeAdListener));
        } catch (RemoteException e) {
            d.c.b.a.b.l.d_2.T1("Failed to add google native ad listener", e);
        }
        AdFailedListener adFailedListener = new AdFailedListener(this);
        try {
            loaderBuilder.f2(new kk2(adFailedListener));
        } catch (RemoteException e) {
            d.c.b.a.b.l.d_2.T1("Failed to set AdListener.", e);
        }
        // adLoader stays null if the build throws, and then no native ad request is made.
        adLoader = null;
        try {
            adLoader = new AdLoader(this, loaderBuilder.s3());
        } catch (RemoteException e) {
            d.c.b.a.b.l.d_2.P1("Failed to build AdLoader.", e);
        }
        if (adLoader != null) {
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        // Passes true on this first check, while a denied request at 123 calls it again with
        // false.
        EditorBridge.checkPermissions(this, this, true);

    }

    /**
     * Layout variable for the home screen; owner lets layout expressions reach the activity
     * itself.
     */
    public class ShareHelper {
        public HomeActivity owner = HomeActivity.this;
        public Activity activity;
        public Context context;

        public ShareHelper(Activity context) {
            activity = context;
            this.context = context;
        }

        public void shareApp() {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text contains the app name and a store link built from getPackageName(),
            // so it follows the installed package.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "I recommend you  " + getResources().getString(R.string.app_name) + " app. Make your own... \n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    public static void sendFeedback(HomeActivity context) {
        Resources resources = context.getResources();
        StringBuilder body = new StringBuilder();
        // The body opens with blank lines, so the user types above the device details block.
        body.append("\n\n\n********************\nPlease do not delete below information.\nIt helps us identify your account details.\n********************");
        body.append("\n\n");
        body.append("\n OS Version: ").append(System.getProperty("os.version")).append("(").append(Build.VERSION.INCREMENTAL).append(")");
        body.append("\n OS API Level: ").append(Build.VERSION.RELEASE).append("(").append(Build.VERSION.SDK_INT).append(")");
        body.append("\n Device: ").append(Build.DEVICE);
        body.append("\n Model (and Product): ").append(Build.MODEL).append("(").append(Build.PRODUCT).append(")");
        body.append("\n Brand: ").append(Build.BRAND);
        body.append("\n App mode : " + context.getResources().getString(R.string.app_name));

        Intent intent = new Intent(Intent.ACTION_SEND);
        // Recipients come from the receipients string array resource.
        intent.putExtra(Intent.EXTRA_EMAIL, resources.getStringArray(R.array.receipients));

        String subject = "Feedback: " + String.format(resources.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // The message/rfc822 type limits the matches to mail handlers.
        intent.setType("message/rfc822");
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        // Prefer the last Gmail client found among the mail handlers.
        ResolveInfo best = null;
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") ||
                    info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;

        // With no match the intent stays implicit, and the system resolves it among mail handlers.
        if (best != null)
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        try {
            // ActivityNotFoundException is raised when no handler exists; the toast then names
            // Gmail, even though any mail client would have matched.
            context.getApplicationContext().startActivity(intent);
        } catch (final ActivityNotFoundException ex) {
            Toast.makeText(context.getApplicationContext(),
                    "You do not have Gmail installed",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 123 is handled; results for other codes just pass through super.
        switch (requestCode) {
            case 123: {
                // The first three results must all be granted before the picker opens, and it
                // opens only if a button started the request.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                        && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    if (editorSelected || bokehSelected)
                        ImagePicker.pickImage(this, "Select image");
                } else
                    EditorBridge.checkPermissions(this, this, false);
                return;
            }
        }
    }
}
