package app.ui.model;

import android.graphics.Bitmap;

/**
 * The image the save screen shows in its preview, saves and shares.
 */
public class EditorModel {

    public final Bitmap bitmap;

    public EditorModel(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
