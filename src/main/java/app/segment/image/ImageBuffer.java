/*
 * Wraps a RenderScript allocation with its element and pixel size. The bitmap constructor builds
 * the allocation through the shared RenderContext, and resize replaces the allocation and both
 * dimensions together.
 */
package app.segment.image;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.util.Size;

/**
 * An image in a RenderScript allocation, with its size.
 */
public class ImageBuffer {

    public Allocation allocation;
    public Element element;
    public int width;
    public int height;

    public ImageBuffer(Bitmap bitmap) {
        this(Allocation.createFromBitmap(RenderContext.getInstance().renderScript, bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    public ImageBuffer(Allocation allocation, int width, int height) {
        this.allocation = allocation;
        // The element is read once here, from the allocation given at construction.
        this.element = allocation.getElement();
        this.width = width;
        this.height = height;
    }

    /** Scales the image (filtered) to the given size, into a new allocation. */
    public void resize(Size size) {
        // The bitmap has the allocation's current size, so copyTo gets a matching destination.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        allocation.copyTo(bitmap);
        // With filtering on, a 1000x750 photo scaled to 257x257 is smoothed rather than sampled,
        // and its aspect ratio is not kept.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size.getWidth(), size.getHeight(), true);
        allocation = Allocation.createFromBitmap(RenderContext.getInstance().renderScript, scaled);
        width = size.getWidth();
        height = size.getHeight();
    }
}
