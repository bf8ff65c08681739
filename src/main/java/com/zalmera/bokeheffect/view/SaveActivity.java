/*
 * Shows the image found in EditorBridge.sourceBitmap on the save screen, through a data binding
 * that holds an EditorModel and a SavePresenter whose methods the layout calls on clicks. save
 * writes the bitmap once as a PNG and keeps that File. share saves first if needed, then sends the
 * same file through a FileProvider URI. back and home only finish the screen, home with result
 * 999. Presenter methods read the bitmap through binding.editorModel, so onCreate must have set
 * the binding before any click arrives.
 */
package com.zalmera.bokeheffect.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.zalmera.bokeheffect.R;

import app.editor.EditorBridge;
import app.ui.binding.SaveActivityBinding;
import app.ui.model.EditorModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Save screen, opened by the editor with the image in EditorBridge.sourceBitmap: shows, saves and
 * shares it. Home (iconAdd) sets result 999, which closes the editor and the bokeh screen too.
 */
public class SaveActivity extends AppCompatActivity {

    public SaveActivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save);
        // The model keeps the bitmap reference taken at this moment, so a later change to
        // EditorBridge.sourceBitmap does not reach this screen.
        binding.setEditorModel(new EditorModel(EditorBridge.sourceBitmap));
        binding.setPresenter(new SavePresenter());
    }

    /**
     * Click handler of the save screen. The image is written once, as a PNG under
     * Pictures/&lt;app_name&gt;; share reuses that file.
     */
    public class SavePresenter {

        /**
         * Stays null until a write succeeds; once set, save and share reuse this file rather than
         * writing a new one.
         */
        public File savedFile;

        public void save() {
            if (savedFile == null) {
                // If the folder cannot be made, the result of mkdirs is not checked here; the
                // FileOutputStream below then throws, and the catch reports the failure.
                File folder = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
                folder.mkdirs();
                // The name comes from the current time in milliseconds, as IMG_<millis>.png, so
                // each successful first save gets its own file.
                File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    binding.editorModel.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    Toast.makeText(SaveActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    // Returning here leaves savedFile null, so the next save or share tries the
                    // write again.
                    return;
                }
                // Reached only after try-with-resources has closed the stream without an error, so
                // a failure in close also leaves savedFile unset.
                savedFile = file;
            }
            Toast.makeText(SaveActivity.this, getString(R.string.save_saved_to, savedFile.getAbsolutePath()),
                    Toast.LENGTH_LONG).show();
        }

        public void share() {
            if (savedFile == null) {
                save();
            }
            // Checked again because the save() above can fail and leave savedFile null; in that
            // case share does nothing beyond the failure toast.
            if (savedFile != null) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/png");
                // getUriForFile throws IllegalArgumentException unless a FileProvider is
                // registered under this authority with paths that cover the Pictures folder.
                send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SaveActivity.this,
                        getPackageName() + ".fileprovider", savedFile));
                // Lets the app chosen in the chooser read the content URI, which it could not open
                // otherwise.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.save_share_title)));
            }
        }

        public void back() {
            finish();
        }

        public void home() {
            setResult(999);
            finish();
        }
    }
}
