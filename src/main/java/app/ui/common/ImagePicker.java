package app.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** Picks an image from the gallery (request 234) and reads the picked one as a Bitmap. */
public class ImagePicker {
    public static final int PICK_IMAGE_REQUEST = 234;

    /** The picked photo, stored by HomeActivity before a screen starts; BokehActivity copies it. */
    public static Bitmap pickedBitmap;

    public static void pickImage(Activity activity, String title) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, title), PICK_IMAGE_REQUEST);
    }

    /** Keeps read access to the picked image when the picker offers it for longer than this result. */
    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && data.getData() != null
                && (data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
            activity.getContentResolver().takePersistableUriPermission(data.getData(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /** The picked image, read through the ContentResolver from the returned Uri; null if none. */
    public static Bitmap getBitmap(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
