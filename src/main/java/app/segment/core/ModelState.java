/*
 * Reads the model file named in Options from the app's assets into a direct buffer in native byte
 * order, then builds a TensorFlow Lite interpreter on it with the configured thread count.
 * AppContext.context must be set before load is called.
 */
package app.segment.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tensorflow.lite.Interpreter;

import app.core.common.AppContext;
import app.segment.config.Options;

/**
 * The segmentation model: loads it from the app's assets and builds its interpreter.
 */
public class ModelState {

    public Interpreter load(Options options) {
        try (InputStream in = AppContext.context.getAssets().open(options.modelFile)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // Copies the asset in 8192-byte chunks until read reports no more bytes.
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
            }
            ByteBuffer model = ByteBuffer.allocateDirect(bytes.size()).order(ByteOrder.nativeOrder());
            // rewind puts the position back to 0, so the interpreter sees the whole model from its
            // first byte.
            model.put(bytes.toByteArray()).rewind();
            return new Interpreter(model, new Interpreter.Options().setNumThreads(options.numThreads));
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so a failed load
            // reaches SegmentInput's caller.
            throw new IllegalStateException("Cannot load the model " + options.modelFile, e);
        }
    }
}
