/*
 * RenderScript stand-in (Robolectric shadow, registered in robolectric.properties): the blur
 * intrinsic, run in Java. Like the real one it is a Gaussian blur over every channel of the RGBA
 * cells, sigma = 0.4 * radius + 0.6, taps out to ceil(radius) on each side, edges clamped; the
 * radius (default 5) must lie in (0, 25].
 */
package app.stubs.renderscript;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur extends ShadowBaseObj {

    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        // The element argument is ignored in this stub, so any element yields a blur, unlike the
        // platform's create, which accepts only U8 or U8_4 elements and throws
        // RSIllegalArgumentException for any other.
        return Shadow.newInstanceOf(ScriptIntrinsicBlur.class);
    }

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        ShadowAllocation in = Shadow.extract(input);
        int width = in.width(), height = in.height(), reach = (int) Math.ceil(radius);
        double sigma = 0.4 * radius + 0.6;
        float[] weights = new float[2 * reach + 1];
        float sum = 0;
        for (int i = -reach; i <= reach; i++) {
            sum += weights[i + reach] = (float) Math.exp(-i * i / (2 * sigma * sigma));
        }
        byte[] cells = in.read();
        float[] across = new float[cells.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < 4; c++) {
                    float value = 0;
                    for (int i = -reach; i <= reach; i++) {
                        int from = Math.min(width - 1, Math.max(0, x + i));
                        value += weights[i + reach] / sum * (cells[(y * width + from) * 4 + c] & 0xFF);
                    }
                    across[(y * width + x) * 4 + c] = value;
                }
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int c = 0; c < 4; c++) {
                    float value = 0;
                    for (int i = -reach; i <= reach; i++) {
                        int from = Math.min(height - 1, Math.max(0, y + i));
                        value += weights[i + reach] / sum * across[(from * width + x) * 4 + c];
                    }
                    cells[(y * width + x) * 4 + c] = (byte) Math.min(255, Math.round(value));
                }
            }
        }
        ((ShadowAllocation) Shadow.extract(aout)).write(cells);
    }
}
