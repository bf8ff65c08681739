/*
 * RenderScript stand-in (Robolectric shadow, registered in robolectric.properties): an allocation
 * of 2D RGBA cells (4 bytes each) kept in Java. One made from a bitmap shares the bitmap's pixels,
 * as the real one does (USAGE_SHARED): what is written into it lands in the bitmap. One made from
 * a type owns a byte array. The bytes are the bitmap's own (premultiplied, in its byte order).
 */
package app.stubs.renderscript;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(Allocation.class)
public class ShadowAllocation extends ShadowBaseObj {

    @RealObject
    private Allocation realAllocation;
    private Bitmap bitmap;
    private byte[] data;

    private static Allocation create(Type type) {
        Allocation allocation = Shadow.newInstanceOf(Allocation.class);
        ReflectionHelpers.setField(allocation, "mType", type);
        return allocation;
    }

    @Implementation
    protected static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        Allocation allocation = create(Type.createXY(rs, Element.U8_4(rs), b.getWidth(), b.getHeight()));
        ((ShadowAllocation) Shadow.extract(allocation)).bitmap = b;
        return allocation;
    }

    @Implementation
    protected static Allocation createTyped(RenderScript rs, Type type) {
        Allocation allocation = create(type);
        ((ShadowAllocation) Shadow.extract(allocation)).data = new byte[type.getX() * type.getY() * 4];
        return allocation;
    }

    int width() {
        return realAllocation.getType().getX();
    }

    int height() {
        return realAllocation.getType().getY();
    }

    /** A copy of the cells, row by row. */
    byte[] read() {
        if (bitmap == null) {
            return data.clone();
        }
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        return pixels.array();
    }

    void write(byte[] cells) {
        if (bitmap == null) {
            System.arraycopy(cells, 0, data, 0, data.length);
        } else {
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(cells));
        }
    }

    @Implementation
    protected void copyTo(Bitmap b) {
        b.copyPixelsFromBuffer(ByteBuffer.wrap(read()));
    }

    @Implementation
    protected void copyTo(byte[] d) {
        byte[] cells = read();
        System.arraycopy(cells, 0, d, 0, cells.length);
    }

    @Implementation
    protected void copyFrom(byte[] d) {
        write(d);
    }
}
