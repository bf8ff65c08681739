/*
 * Robolectric tests that drive HomeActivity through its buttons, its permission flow, the help
 * panel, back-press exit and native ads. The helpers share one pattern: start builds a resumed
 * activity with or without the three permissions granted; pick clicks a view, checks that the
 * image chooser opened and answers it with a small red PNG; answer replies to the pending
 * permission request; next reads the request code of the next activity started for a result.
 * Static state outlives each activity: ImagePicker.pickedBitmap and EditorBridge.sourceBitmap are
 * cleared inside pick before the result arrives. The back-press exit test swaps the JVM security
 * manager and restores it afterwards.
 */
package com.zalmera.bokeheffect.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zalmera.bokeheffect.R;
import com.zalmera.editor.EditorPage;

import app.core.bokeh.ads.NativeAdListener;
import app.editor.EditorBridge;
import app.ui.common.ImagePicker;
import d.c.b.a.e.a.ul2;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The order matters: answer pairs its results with these names by position, and the first test
     * compares the requested array element by element.
     */
    static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    static HomeActivity start(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // The grant has to come before the activity is built, because setup already checks
        // permissions; without it, setup asks for them with request 123.
        if (granted) shadowOf(app).grantPermissions(PERMS);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Clicks view, expects the image chooser (request 234), answers it with a red photo file. */
    static void pick(HomeActivity a, View view) throws Exception {
        view.performClick();
        // Each call consumes one recorded start, so a later call in the same test sees the start
        // that followed this chooser (in the bokeh test, the BokehActivity start).
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(234, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", gallery.getType());
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both statics are cleared so the red-pixel check below can only pass on the bitmap
        // decoded from this result, not on one left over from an earlier test.
        ImagePicker.pickedBitmap = EditorBridge.sourceBitmap = null;
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // (2, 2) lies inside the 4x4 bitmap, so it checks a decoded pixel of the picked file.
        assertEquals(Color.RED, ImagePicker.pickedBitmap.getPixel(2, 2));
    }

    static void back(Activity a) {
        // Down and then up make one complete back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The request code of the next activity started for a result, or -1. */
    static int next(HomeActivity a) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        return started == null ? -1 : started.requestCode;
    }

    /** Answers the pending permission request (code 123) as the permission screen does. */
    static void answer(HomeActivity a, int... results) {
        // The permission request comes back as a result whose extras pair PERMS with results, so
        // answer replays it the way the permission screen does. For example, results 0, -1, 0
        // refuse only the write permission.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(123, asked.requestCode);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void startShowsHomeAndAsksForPermissions() {
        HomeActivity a = start(false);
        assertSame(a.binding.getRoot(), ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(View.INVISIBLE, a.binding.helpBinding.helpPanel.getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
    }

    @Test
    public void bokehTextPicksPhotoAndOpensBokehScreen() throws Exception {
        HomeActivity a = start(true);
        pick(a, a.findViewById(R.id.galleryTwoText));
        assertTrue(a.bokehSelected);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BokehActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(100, next.requestCode);
    }

    @Test
    public void editorButtonPicksPhotoAndOpensEditorWithMutableCopy() throws Exception {
        HomeActivity a = start(true);
        pick(a, a.binding.galleryOneIcon);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditorPage.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(499, next.requestCode);
        assertNotSame(ImagePicker.pickedBitmap, EditorBridge.sourceBitmap);
        assertTrue(EditorBridge.sourceBitmap.isMutable());
        assertEquals(Color.RED, EditorBridge.sourceBitmap.getPixel(0, 0));
        assertEquals(SaveActivity.class, EditorBridge.resultActivity);
    }

    @Test
    public void permissionAnswerOpensPickerOnlyAfterButtonAndAllGranted() {
        HomeActivity a = start(false);
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so one refusal is enough to show
        // the toast and open no picker.
        answer(a, 0, -1, 0); // refused
        assertTrue(ShadowToast.getTextOfLatestToast().contains("permissions are needed"));
        assertEquals(-1, next(a));
        a.binding.galleryTwoIcon.performClick(); // asks again instead of picking
        assertFalse(a.bokehSelected);
        // The grant is needed so that the later click finds the permissions held and opens the
        // chooser directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        answer(a, 0, 0, 0); // granted, but the press was not recorded: no picker
        assertEquals(-1, next(a));
        a.binding.galleryTwoIcon.performClick();
        assertEquals(234, next(a));
        a.onRequestPermissionsResult(123, PERMS, new int[]{0, 0, 0});
        assertEquals(234, next(a));
    }

    @Test
    public void comingSoonToastAndShareText() {
        HomeActivity a = start(true);
        a.binding.comingSoonIcon.performClick();
        assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.shareText).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Bokeh Photo Effect app"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.zalmera.bokeheffect"));
    }

    @Test
    public void helpPanelOpensSendsFeedbackClosesAndBackClosesIt() {
        HomeActivity a = start(true);
        View panel = a.binding.helpBinding.helpPanel;
        a.binding.showPanelIcon.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.feedbackText).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Feedback: Bokeh Photo Effect", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        a.findViewById(R.id.closeHelp).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // back with the panel open closes only the panel
        a.binding.showPanelIcon.performClick();
        back(a);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // With no toast shown and backPressedOnce still false, the press never reached the
        // exit-warning path.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(a.backPressedOnce);
    }

    /**
     * The class extends SecurityException so that throwing it from checkExit aborts System.exit
     * and carries the exit status back to the test.
     */
    static class ExitTrap extends SecurityException {
        final int status;
        ExitTrap(int status) { this.status = status; }
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAfterTwoSecondsOnlyWarnsAgain() {
        HomeActivity a = start(true);
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other check; otherwise installing a manager would block unrelated
            // operations in the test.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new ExitTrap(status); }
        });
        try {
            back(a);
            assertEquals(a.getString(R.string.back_toast_msg), ShadowToast.getTextOfLatestToast());
            // After exactly 2000 ms the second press counts as outside the window, so it only
            // warns again; that makes two toasts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            back(a);
            assertEquals(2, ShadowToast.shownToastCount());
            // 1500 ms is under the two-second window, so this third press follows a recorded one
            // and exits with status 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            try {
                back(a);
                fail("no exit");
            } catch (ExitTrap e) {
                assertEquals(0, e.status);
            }
        } finally {
            // Restores the previous manager so later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void adsNoFillHidesNativeFrameAndLoadedAdFillsIt() {
        HomeActivity a = start(true);
        assertEquals(View.GONE, a.binding.flNativeLayout.getVisibility());
        // The anonymous ad supplies only a headline and a call to action, which is what the test
        // then reads back from the inflated view.
        new NativeAdListener(a).onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
            @Override public String getHeadline() { return "Headline"; }
            @Override public String getCallToAction() { return "Install"; }
        });
        assertSame(a.nativeAdView, a.binding.flNativeLayout.getChildAt(0));
        assertEquals("Headline", ((TextView) a.nativeAdView.findViewById(R.id.home_ad_headline)).getText().toString());
    }

    /** The ads SDK's native ad loader builder, failing its remote build call. */
    @Implements(ul2.class)
    public static class ShadowFailingLoaderBuilder {
        @Implementation
        protected ul2 s3() throws RemoteException {
            throw new RemoteException("no ads service");
        }
    }

    @Test
    @Config(shadows = ShadowFailingLoaderBuilder.class, instrumentedPackages = "d.c.b.a.e.a")
    public void adLoaderThatFailsToBuildIsLoggedAndHomeStillStarts() {
        HomeActivity a = start(false);
        // A failed build leaves adLoader null and logs under the "Ads" tag, but setup still goes
        // on to the permission request.
        assertNull(a.adLoader);
        assertEquals("Failed to build AdLoader.", ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertEquals(123, shadowOf(a).getLastRequestedPermission().requestCode);
    }
}
