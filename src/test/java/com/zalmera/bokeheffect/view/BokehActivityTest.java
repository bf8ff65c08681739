/*
 * Drives BokehActivity under Robolectric, with a flat 200x100 photo placed in
 * ImagePicker.pickedBitmap. The mask AsyncTask is captured into maskTasks but never run, so the
 * mask layer stays as the activity first set it. Helper methods click views, build multi-pointer
 * MotionEvents and draw views to bitmaps; assertColor and assertMatrix compare with small
 * tolerances. The tests cover the overlay and blend lists, the opacity and size sliders, the tool
 * panels, eraser strokes, blend results, overlay placement, pinch and drag limits, the gallery
 * pick, the handoff to the editor and the back button.
 */
package com.zalmera.bokeheffect.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.view.MotionEvent.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmera.bokeheffect.R;
import com.zalmera.bokeheffect.custom.CustomEraseBlendView;
import com.zalmera.editor.EditorPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.editor.EditorBridge;
import app.ui.binding.BokehBinding;
import app.ui.common.ImagePicker;

/** The bokeh screen's jobs, on a 200x100 photo of 0xFF336699 shown in a 320x160 view. */
@RunWith(RobolectricTestRunner.class)
public class BokehActivityTest {
    static final int PHOTO = 0xFF336699;
    /**
     * Collects each Runnable that AsyncTask submits, so none of them runs.
     */
    List<Runnable> maskTasks = new ArrayList<>();
    BokehActivity a;
    BokehBinding b;
    CustomEraseBlendView v;
    /**
     * Event clock in milliseconds, raised by 20 for every touch, so the gesture detectors see
     * events in time order.
     */
    long t;

    @Before
    public void open() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        ImagePicker.pickedBitmap = photo;
        // the mask task is queued, never run: its result would replace the mask layer
        ShadowPausedAsyncTask.overrideExecutor(maskTasks::add);
        a = Robolectric.buildActivity(BokehActivity.class).setup().get();
        b = (BokehBinding) a.binding;
        v = b.eraseBlendView;
    }

    int color(int id) {
        return a.getColor(id);
    }

    /**
     * Builds the filter a tinted icon is expected to carry; assertEquals relies on
     * PorterDuffColorFilter comparing its colour and mode.
     */
    ColorFilter tint(int id) {
        return new PorterDuffColorFilter(color(id), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Idles the main looper after the click, so work posted by the handler runs before the next
     * assertion.
     */
    void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works only for positions the RecyclerView has already laid out; otherwise the view holder is
     * null.
     */
    View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    Bitmap render(View view) {
        Bitmap r = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(r));
        return r;
    }

    /** One MotionEvent on the view, a pointer per (x, y) pair. */
    void touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
            // Pressure and size of 1 make every pointer a firm touch.
            pc[i].pressure = pc[i].size = 1;
        }
        // Arguments in order: down time 0, an event time that rises by 20 each call, the action,
        // the pointer count and arrays, meta and button state 0, precision 1 on both axes, device
        // 0, edge flags 0, the touchscreen source and flags 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, t += 20, action, n, pp, pc, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Two fingers around the view centre (160, 80) at each span in turn. */
    void pinch(float... spans) {
        touch(MotionEvent.ACTION_DOWN, 160 - spans[0] / 2, 80);
        for (int i = 0; i < spans.length; i++) {
            // The first step puts the second finger down, with pointer index 1 placed in bits 8
            // and up; the later steps move both fingers. For example, a span of 180 places the
            // fingers at x 70 and 250.
            touch(i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8 : MotionEvent.ACTION_MOVE,
                    160 - spans[i] / 2, 80, 160 + spans[i] / 2, 80);
        }
        // The second finger lifts first, with the fingers reported at 0 and 320; then the last
        // finger lifts.
        touch(MotionEvent.ACTION_POINTER_UP | 1 << 8, 0, 80, 320, 80);
        touch(MotionEvent.ACTION_UP, 0, 80);
    }

    /** A finger stroke along the photo's row y = 50 from x0 to x1 (photo pixels). */
    void stroke(float x0, float x1) {
        float[] p = {x0, 50, x1, 50};
        // Maps photo pixels into view coordinates through the photo's matrix, so the stroke lands
        // on the intended photo pixels however the photo is fitted to the view.
        v.normalMatrix.mapPoints(p);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_MOVE, p[2], p[3]);
        touch(MotionEvent.ACTION_UP, p[2], p[3]);
    }

    static void assertColor(int expected, int actual) {
        // Compares each byte channel in turn, blue, green, red and then alpha, within 2; a failure
        // shows the actual colour in hex.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >> shift & 255, actual >> shift & 255, 2);
        }
    }

    static void assertMatrix(Matrix expected, Matrix actual) {
        float[] e = new float[9], g = new float[9];
        expected.getValues(e);
        actual.getValues(g);
        assertArrayEquals(e, g, 1e-3f);
    }

    @Test
    public void opensWithPhotoUnderFirstOverlayAndFilledLists() {
        // The preview takes the photo's aspect ratio, so a 200x100 photo gives a view twice as
        // wide as it is tall.
        assertEquals("200:100", ((ConstraintLayout.LayoutParams) b.previewView.getLayoutParams()).dimensionRatio);
        assertEquals(2 * b.previewView.getHeight(), b.previewView.getWidth());
        // The view draws from its own copy of the picked bitmap, at full size, rather than the
        // picked bitmap itself.
        assertNotSame(ImagePicker.pickedBitmap, v.normalBitmap);
        assertEquals(PHOTO, v.normalBitmap.getPixel(199, 99));
        assertTrue(v.effectBitmap.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.bokeh_1)));
        // 127 is 50 * 255 / 100 truncated, the same rule that gives 102 for 40% below.
        assertEquals(127, v.effectPaint.getAlpha());
        // Exactly one mask task was queued, and it was held rather than run.
        assertEquals(1, maskTasks.size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(26, b.bokehList.getAdapter().getItemCount());
        assertEquals(7, b.blendList.getAdapter().getItemCount());
        // The blend rows run in the order normal, multiply, screen, lighten, darken, overlay, add,
        // so row 1 is Multiply.
        assertEquals("Multiply", ((TextView) row(b.blendList, 1, R.id.blendName)).getText().toString());
    }

    @Test
    public void bokehRowTapPutsItsOverlayOnThePhoto() {
        // Adapter row 2 maps to drawable bokeh_3, because the drawable names count from 1.
        click(b.bokehList.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(v.effectBitmap.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.bokeh_3)));
        assertEquals(View.VISIBLE, row(b.bokehList, 2, R.id.selectedIndicator).getVisibility());
        assertEquals(View.INVISIBLE, row(b.bokehList, 0, R.id.selectedIndicator).getVisibility());
        // A bundled overlay leaves the gallery button in the plain icon colour; a gallery pick
        // turns it to the accent colour.
        assertEquals(tint(R.color.icon_color), b.pickImageButton.getColorFilter());
    }

    @Test
    public void blendRowTapSetsTheBlendMode() {
        // Row 4 is darken in the blend order.
        click(b.blendList.findViewHolderForAdapterPosition(4).itemView);
        assertEquals(BlendMode.DARKEN, v.effectPaint.getBlendMode());
        assertEquals(color(R.color.colorAccent), ((TextView) row(b.blendList, 4, R.id.blendName)).getCurrentTextColor());
        assertEquals(color(R.color.icon_text_color), ((TextView) row(b.blendList, 0, R.id.blendName)).getCurrentTextColor());
    }

    @Test
    public void eitherOpacitySliderMovesBothAndSetsOverlayAlpha() {
        // Moving the second slider moves the first, and both percentage labels change.
        b.seekBarOpacity2.setProgress(40);
        assertEquals(40, b.seekBarOpacity.getProgress());
        assertEquals("40%", b.textOpacity.getText().toString());
        assertEquals("40%", b.textOpacity2.getText().toString());
        // 40 * 255 / 100 = 102.
        assertEquals(102, v.effectPaint.getAlpha());
        b.seekBarOpacity.setProgress(100);
        assertEquals(100, b.seekBarOpacity2.getProgress());
        assertEquals(255, v.effectPaint.getAlpha());
    }

    @Test
    public void sizeSliderSetsBrushAndShowsItsPreviewFor300ms() {
        b.seekBarEraseSize.setProgress(30);
        assertEquals(30, v.erasePaint.getStrokeWidth(), 0);
        assertEquals("30%", b.textEraseSize.getText().toString());
        // Right after a size change, the brush preview paints the view centre white; after 300 ms
        // it is gone.
        assertEquals(Color.WHITE, render(v).getPixel(160, 80));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(Color.WHITE, render(v).getPixel(160, 80));
    }

    @Test
    public void toolIconsToggleTheirPanels() {
        // Either the text or the icon toggles a panel; opening one panel hides the other and swaps
        // the accent tint between them.
        click(b.blendToolText);
        assertEquals(View.VISIBLE, b.blendToolPanel.getVisibility());
        assertEquals(View.INVISIBLE, b.bokehToolPanel.getVisibility());
        assertEquals(tint(R.color.colorAccent), b.blendToolIcon.getColorFilter());
        assertEquals(tint(R.color.icon_color), b.bokehToolIcon.getColorFilter());
        assertEquals(color(R.color.colorAccent), b.blendToolText.getCurrentTextColor());
        click(b.blendToolIcon);
        assertEquals(View.INVISIBLE, b.blendToolPanel.getVisibility());
        assertEquals(color(R.color.icon_text_color), b.blendToolText.getCurrentTextColor());
        click(b.bokehToolText);
        assertEquals(View.VISIBLE, b.bokehToolPanel.getVisibility());
        assertEquals(tint(R.color.colorAccent), b.bokehToolIcon.getColorFilter());
    }

    @Test
    public void eraserRestoresAndErasesThePhotoInTheMaskLayer() {
        // Opening the eraser hides the save button and turns off overlay zoom.
        click(b.eraserToolIcon);
        assertEquals(View.VISIBLE, b.eraserPanel.getVisibility());
        assertEquals(View.INVISIBLE, b.saveButton.getVisibility());
        assertFalse(v.effectZoomEnabled);
        click(b.eraseIcon);
        // Erase and then restore are tapped, so the strokes below use restore mode.
        click(b.restoreIcon);
        stroke(40, 160);
        // The restored stroke copies the photo's colour into the mask layer along row 50.
        assertColor(PHOTO, v.eraseBitmap.getPixel(100, 50));
        // Row 2 lies outside the brush's reach, so the mask stays nearly transparent there.
        assertEquals(0, v.eraseBitmap.getPixel(100, 2) >>> 24, 2);
        click(b.eraseIcon);
        stroke(40, 160);
        // Erasing over the same stroke returns those pixels to fully transparent 0.
        assertEquals(0, v.eraseBitmap.getPixel(100, 50));
        click(b.cancelIcon);
        assertEquals(View.INVISIBLE, b.eraserPanel.getVisibility());
        assertEquals(View.VISIBLE, b.saveButton.getVisibility());
        assertTrue(v.effectZoomEnabled);
    }

    @Test
    public void blendModesGiveTheirPixelUnderTheRestoredMask() {
        Bitmap overlay = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(0xFFC08040);
        a.onBokehSelected(overlay);
        // Full opacity, so each expected colour is the pure blend result, not a mix with the
        // photo.
        b.seekBarOpacity.setProgress(100);
        click(b.eraserToolIcon);
        // No mode icon is tapped here; the photo showing at row 50 depends on the eraser starting
        // in restore mode.
        stroke(40, 160);
        // normal, multiply, screen, lighten, darken, overlay, add of 0xC08040 over 0x336699
        int[] expected = {0xFFC08040, 0xFF263326, 0xFFCDB3B3, 0xFFC08099, 0xFF336640, 0xFF4D6666, 0xFFF3E6D9};
        for (int mode = 0; mode < 7; mode++) {
            v.setBlendMode(mode);
            Bitmap result = v.getFinalBitmap();
            // Row 5 lies outside the restored stroke, so it shows the blend alone.
            assertColor(expected[mode], result.getPixel(100, 5));
            // photo, overlay, then the mask layer: the restored stroke shows the photo on top
            assertColor(PHOTO, result.getPixel(100, 50));
        }
    }

    @Test
    public void finalBitmapPlacesTheOverlayWhereTheViewShowsIt() {
        // red left half, green right half, at the view's size: over the photo's halves on screen
        Bitmap overlay = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.RED);
        Canvas right = new Canvas(overlay);
        right.clipRect(160, 0, 320, 160);
        right.drawColor(Color.GREEN);
        a.onBokehSelected(overlay);
        b.seekBarOpacity.setProgress(100);
        Bitmap result = v.getFinalBitmap();
        assertColor(Color.RED, result.getPixel(50, 50));
        assertColor(Color.GREEN, result.getPixel(150, 50));
    }

    @Test
    public void pinchScalesOverlayAroundFocusAndDragMovesIt() {
        Matrix expected = new Matrix(v.effectMatrix);
        expected.postScale(1.5f, 1.5f, 160, 80);
        // The scale begins once the span has moved from 180 to 220, and only the change after that
        // counts: 330 / 220 = 1.5.
        pinch(180, 220, 330);
        assertEquals(1.5f, v.effectZoom, 1e-3f);
        assertMatrix(expected, v.effectMatrix);
        // A drag of 30 and 20 pixels moves the overlay by the same amount.
        expected.postTranslate(30, 20);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 120);
        touch(MotionEvent.ACTION_UP, 130, 120);
        assertMatrix(expected, v.effectMatrix);
        // In eraser mode the same pinch still scales the overlay's matrix by 1.5, while the
        // photo's matrix does not move.
        click(b.headerEraserIcon);
        Matrix photo = new Matrix(v.normalMatrix);
        expected.postScale(1.5f, 1.5f, 160, 80);
        pinch(180, 220, 330);
        assertMatrix(expected, v.effectMatrix);
        assertMatrix(photo, v.normalMatrix);
        assertFalse(v.effectZoomEnabled);
    }

    @Test
    public void pinchOutsideTheZoomLimitsLeavesTheZoom() {
        Matrix before = new Matrix(v.effectMatrix);
        // The last step would bring the zoom to 216 / 360 = 0.6; it is refused, and the zoom stays
        // at 1.
        pinch(400, 360, 216);
        assertEquals(1f, v.effectZoom, 0);
        v.effectZoom = 9.5f;
        // From 9.5, a factor of 242 / 220 = 1.1 would give 10.45; that is refused too, and the
        // matrix stays as it was.
        pinch(180, 220, 242);
        assertEquals(9.5f, v.effectZoom, 0);
        assertMatrix(before, v.effectMatrix);
    }

    @Test
    public void galleryPickBecomesTheOverlay() throws Exception {
        click(b.pickImageButton);
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // 234 is ImagePicker.PICK_IMAGE_REQUEST.
        assertEquals(234, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked/1");
        // Registers the PNG bytes for this URI, so opening the picked Uri through the content
        // resolver reads the green image.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // -1 is Activity.RESULT_OK.
        shadowOf(a).receiveResult(picker.intent, -1, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v.effectBitmap.sameAs(green));
        // After a gallery pick, no bundled overlay row stays marked as selected.
        assertEquals(View.INVISIBLE, row(b.bokehList, 0, R.id.selectedIndicator).getVisibility());
        assertEquals(tint(R.color.colorAccent), b.pickImageButton.getColorFilter());
    }

    @Test
    public void saveHandsTheCapturedContainerToTheEditor() {
        click(b.saveButton);
        IntentForResult editor = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditorPage.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(499, editor.requestCode);
        // The editor receives a capture of the whole preview container as drawn, not the photo
        // alone.
        assertTrue(EditorBridge.sourceBitmap.sameAs(render(b.previewView)));
        assertEquals(SaveActivity.class, EditorBridge.resultActivity);
        // 999 is the result SaveActivity's home action sets; it closes this screen too.
        shadowOf(a).receiveResult(editor.intent, 999, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backClosesEraserThenAsksBeforeDiscarding() {
        click(b.eraserToolIcon);
        // The first back press only leaves the eraser, and no dialog is shown.
        click(b.backButton);
        assertEquals(View.INVISIBLE, b.eraserPanel.getVisibility());
        assertEquals(View.VISIBLE, b.saveButton.getVisibility());
        assertTrue(v.effectZoomEnabled);
        click(b.backButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the screen open.
        click(((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        click(b.backButton);
        dialog = ShadowDialog.getLatestDialog();
        click(((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
        // Confirming finishes the screen without showing another dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
