/*
 * Runs BokehMaskTask in two ways. The first opens BokehActivity on a drawn photo with the
 * AsyncTask executor paused, so the progress dialog can be seen before and after the work, and
 * then checks the resulting mask and final bitmap. The second calls doInBackground directly while
 * the StripeScores shadow overwrites the TensorFlow Lite output scores, and checks the alpha that
 * each score and label gives.
 */
package app.segment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.zalmera.bokeheffect.custom.CustomEraseBlendView;
import com.zalmera.bokeheffect.view.BokehActivity;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.tensorflow.lite.NativeInterpreterWrapper;
import org.tensorflow.lite.Tensor;

import app.core.common.AppContext;
import app.ui.common.ImagePicker;

@RunWith(RobolectricTestRunner.class)
public class BokehMaskTaskTest {

    @Test
    public void openingTheBokehScreenCutsOutTheFigure() {
        // A paused executor holds the background work until runAll, so the dialog can be seen
        // while the mask is still pending.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // A bright figure (x 60 to 140) on a dark ground.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF202830);
        Paint figure = new Paint();
        figure.setColor(0xFFF0D8C0);
        new Canvas(photo).drawRect(60, 40, 140, 300, figure);
        // BokehActivity reads this static field when it is created, so it must be set before the
        // activity is built.
        ImagePicker.pickedBitmap = photo;
        BokehActivity activity = Robolectric.buildActivity(BokehActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());

        background.runAll();
        // Idling the main looper delivers the task's result to the main thread; the dialog is
        // checked as closed only after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        CustomEraseBlendView view = activity.binding.eraseBlendView;
        // Inside the figure at x 100, the mask keeps the photo's own colour.
        assertEquals(photo.getPixel(100, 150), view.maskBitmap.getPixel(100, 150));
        // On the ground at x 20, the mask is fully transparent.
        assertEquals(0, Color.alpha(view.maskBitmap.getPixel(20, 150)));
        // The blurred mask leaves in-between alpha across the figure's edge at x 60.
        boolean soft = false;
        // x runs from 50 to 69, across the figure's edge at x 60.
        for (int x = 50; x < 70; x++) {
            int alpha = Color.alpha(view.maskBitmap.getPixel(x, 150));
            soft |= alpha > 0 && alpha < 255;
        }
        assertTrue(soft);
        // The overlay tints the ground; the figure stays on top of it unchanged.
        Bitmap result = view.getFinalBitmap();
        assertEquals(photo.getPixel(100, 150), result.getPixel(100, 150));
        // The ground pixel at x 20 must differ from the photo's pixel, which shows the overlay has
        // changed it.
        assertNotEquals(photo.getPixel(20, 150), result.getPixel(20, 150));
    }

    /** Model scores in four stripes across: person 0.9, person 0.4, person 0.2, dog 0.9. */
    @Implements(NativeInterpreterWrapper.class)
    public static class StripeScores {
        /**
         * Gives access to the real wrapper, so the output tensors the model already filled can be
         * read.
         */
        @RealObject
        private NativeInterpreterWrapper wrapper;

        @Implementation
        protected Tensor getOutputTensor(int index) {
            // The real output tensor is rewritten in place, so any caller of getOutputTensor sees
            // the new scores.
            Tensor tensor = wrapper.outputTensors[index];
            FloatBuffer scores = tensor.buffer().asFloatBuffer();
            // The shape is read as [batch, height, width, labels]; cells run along rows, so cell %
            // width is the cell's column.
            int width = tensor.shapeCopy[2], labels = tensor.shapeCopy[3];
            for (int cell = 0; cell < scores.capacity() / labels; cell++) {
                // The column is mapped to one of four equal stripes. For example, with width 32,
                // column 17 gives 17 * 4 / 32 = 2.
                int stripe = cell % width * 4 / width;
                for (int label = 0; label < labels; label++) {
                    scores.put(cell * labels + label, 0f);
                }
                // Each cell keeps a single non-zero score: index 15 in stripes 0 to 2 with 0.9,
                // 0.4 and 0.2, and index 12 in stripe 3 with 0.9.
                scores.put(cell * labels + (stripe == 3 ? 12 : 15), new float[]{0.9f, 0.4f, 0.2f, 0.9f}[stripe]);
            }
            return tensor;
        }
    }

    @Test
    @Config(instrumentedPackages = "org.tensorflow.lite", shadows = StripeScores.class)
    public void personCellsAreOpaqueFeatheredOrClearByConfidenceAndOtherLabelsClear() {
        // No activity is built in this test, so the static AppContext.context is set directly.
        AppContext.context = RuntimeEnvironment.getApplication();
        Bitmap white = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        // Runs the background step at once on the test thread, with no executor and no dialog.
        Bitmap cut = new BokehMaskTask(null, white) {
        }.doInBackground();
        // These are the expected alphas for the four stripes, left to right, each allowed a
        // tolerance of 2.
        int[] alphas = {255, 127, 0, 0};
        for (int stripe = 0; stripe < 4; stripe++) {
            // The samples are taken at x 50, 150, 250 and 350, the middle of each 100-pixel stripe
            // of the 400-wide image.
            int pixel = cut.getPixel(50 + 100 * stripe, 50);
            assertEquals(alphas[stripe], Color.alpha(pixel), 2);
            // Wherever a cell is not cleared, the photo's white RGB stays unchanged; only the
            // alpha varies.
            assertTrue(alphas[stripe] == 0 || (pixel & 0xFFFFFF) == 0xFFFFFF);
        }
    }
}
