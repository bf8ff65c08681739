package app.segment.core;

import android.graphics.Bitmap;
import android.renderscript.Allocation;

/**
 * The image to segment: a bitmap, upright (rotation 0), not yet in an allocation.
 */
public class ImageSource {

    public enum SourceType { BITMAP }

    public SourceType sourceType = SourceType.BITMAP;
    public Bitmap bitmap;
    public Allocation allocation;
    public int width;
    public int height;
    public int rotation;

    public ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
