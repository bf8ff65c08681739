package app.segment.image;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import app.core.common.AppContext;

/**
 * The app's one RenderScript context, with its rotate script.
 */
public class RenderContext {

    private static RenderContext instance;

    public final RenderScript renderScript;
    public final RotateScript rotateScript = new RotateScript();

    private RenderContext(RenderScript renderScript) {
        this.renderScript = renderScript;
    }

    public static synchronized RenderContext getInstance() {
        if (instance == null) {
            instance = new RenderContext(RenderScript.create(AppContext.context));
        }
        return instance;
    }

    /**
     * Turns an RGBA (4 bytes a cell) image clockwise by quarter turns. Slot 0 holds the source
     * allocation, slot 1 its width and slot 2 its height; each forEach reads the source from the
     * slots and writes the turned image into its output.
     */
    public static class RotateScript {

        private Allocation source;
        private int width;
        private int height;

        public void setVar(int slot, int value) {
            if (slot == 1) {
                width = value;
            } else if (slot == 2) {
                height = value;
            }
        }

        public void setVar(int slot, Allocation value) {
            source = value;
        }

        public void forEachRotate90(Allocation ain, Allocation aout) {
            rotate(aout, 90);
        }

        public void forEachRotate180(Allocation ain, Allocation aout) {
            rotate(aout, 180);
        }

        public void forEachRotate270(Allocation ain, Allocation aout) {
            rotate(aout, 270);
        }

        private void rotate(Allocation aout, int degrees) {
            byte[] in = new byte[width * height * 4];
            byte[] out = new byte[in.length];
            source.copyTo(in);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int to = degrees == 90 ? x * height + height - 1 - y
                            : degrees == 180 ? (height - 1 - y) * width + width - 1 - x
                            : (width - 1 - x) * height + y;
                    System.arraycopy(in, (y * width + x) * 4, out, to * 4, 4);
                }
            }
            aout.copyFrom(out);
        }
    }
}
