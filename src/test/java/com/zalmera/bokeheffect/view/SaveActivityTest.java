/*
 * Robolectric tests of SaveActivity, which gets its image and its result activity through
 * EditorBridge's statics, set fresh before each test. The tests cover the editor's done button
 * leading to the save screen, and the home button's result 999 passing back through the editor.
 * They also check that saving writes the exact pixels into a "Bokeh Photo Effect" folder under
 * Pictures, that sharing saves only once and offers a readable content Uri, and that back closes
 * without a result.
 */
package com.zalmera.bokeheffect.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.zalmera.bokeheffect.R;
import com.zalmera.editor.EditorPage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.editor.EditorBridge;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    private Bitmap image;

    @Before
    public void putImageInBridge() {
        image = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 3; y++) {
                // Every pixel differs, so a shifted or transposed write fails the comparison. For
                // example, (4, 2) becomes argb(255, 200, 200, 90). Full alpha keeps
                // premultiplication from changing the values.
                image.setPixel(x, y, Color.argb(255, x * 50, y * 100, 90));
            }
        }
        // The bridge has to be filled before any activity is built, since the editor and save
        // screens show this exact bitmap on setup.
        EditorBridge.sourceBitmap = image;
        EditorBridge.resultActivity = SaveActivity.class;
        // As on a device, the public pictures folder lies in the external storage directory.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    private SaveActivity openSave() {
        return Robolectric.buildActivity(SaveActivity.class).setup().get();
    }

    private File[] picturesFiles() {
        // listFiles returns null when the folder is absent, so a save that wrote nothing makes the
        // test throw instead of miscounting.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bokeh Photo Effect").listFiles();
    }

    private void assertPixelsOfImage(File file) throws IOException {
        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap written = BitmapFactory.decodeByteArray(png, 0, png.length);
        // 15 = 5 x 3 pixels, read row by row with a stride of 5.
        int[] expected = new int[15], actual = new int[15];
        image.getPixels(expected, 0, 5, 0, 0, 5, 3);
        written.getPixels(actual, 0, 5, 0, 0, 5, 3);
        assertEquals(5, written.getWidth());
        assertArrayEquals(expected, actual);
    }

    @Test
    public void editorDoneOpensSavePreviewAndHomeClosesSaveAndEditorWith999() {
        EditorPage editor = Robolectric.buildActivity(EditorPage.class).setup().get();
        ImageView shown = editor.findViewById(R.id.editor_image);
        assertSame(image, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        editor.findViewById(R.id.editor_done).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), started.intent.getComponent().getClassName());

        // Building SaveActivity from the editor's own intent reproduces what the system would
        // launch.
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, started.intent).setup().get();
        assertSame(image, ((BitmapDrawable) save.binding.iconPreview.getDrawable()).getBitmap());
        save.binding.iconAdd.performClick();
        assertTrue(save.isFinishing());
        assertEquals(999, shadowOf(save).getResultCode());

        // The save screen's 999 is fed to the editor as its activity result; the editor then
        // finishes with the same code, so home is reached through both screens.
        shadowOf(editor).receiveResult(started.intent, shadowOf(save).getResultCode(), null);
        assertTrue(editor.isFinishing());
        assertEquals(999, shadowOf(editor).getResultCode());
    }

    @Test
    public void saveWritesImageIntoAppFolderOfPicturesAndSaysWhere() throws IOException {
        openSave().binding.iconSave.performClick();
        File[] files = picturesFiles();
        assertEquals(1, files.length);
        assertPixelsOfImage(files[0]);
        assertEquals("Saved to " + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesOnceAndOffersThatFileAsImageThroughChooser() throws IOException {
        SaveActivity save = openSave();
        save.binding.iconShare.performClick();
        // A second click must not write a second file: the count of one below shows that sharing
        // reuses the first save.
        save.binding.iconShare.performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        File[] files = picturesFiles();
        assertEquals(1, files.length);
        // Without the read grant, the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = save.getContentResolver().openInputStream(stream)) {
            // Matching bytes prove the shared Uri points to the saved file itself.
            assertArrayEquals(Files.readAllBytes(files[0].toPath()), in.readAllBytes());
        }
        assertPixelsOfImage(files[0]);
    }

    @Test
    public void backClosesWithoutHomeResult() {
        SaveActivity save = openSave();
        save.binding.iconBack.performClick();
        assertTrue(save.isFinishing());
        // RESULT_CANCELED is the code when no result was set, which tells this close apart from
        // the home button's 999.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(save).getResultCode());
    }
}
