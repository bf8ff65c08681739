package app.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

/**
 * What the screens hand to the photo editor: the image to edit and the screen the editor passes its
 * result on to; and the storage and camera permission check the pickers run first.
 */
public class EditorBridge {
    public static Bitmap sourceBitmap;
    public static Class<?> resultActivity;

    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * True when all three permissions are granted. Otherwise, with flag true they are requested
     * (request 123, answered in the activity's onRequestPermissionsResult); with flag false the
     * user is told that they are needed.
     */
    public static boolean checkPermissions(Context context, Activity activity, boolean flag) {
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (flag) {
                    activity.requestPermissions(PERMISSIONS, 123);
                } else {
                    Toast.makeText(context, "Storage and camera permissions are needed to pick a photo",
                            Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        return true;
    }
}
