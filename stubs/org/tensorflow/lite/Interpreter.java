/*
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow.lite): its Android AAR's native code
 * can't load on this JVM, and BokehMaskTask reaches members that are private there, so they are
 * public here. It holds the stand-in engine (NativeInterpreterWrapper) built from a model file.
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public final class Interpreter {

    /** Settings for building an interpreter. */
    public static class Options {
        int numThreads = -1;

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }
    }

    public NativeInterpreterWrapper wrapper;

    /** The model is the model file's content (see NativeInterpreterWrapper). */
    public Interpreter(ByteBuffer byteBuffer, Options options) {
        wrapper = new NativeInterpreterWrapper(byteBuffer, options.numThreads);
    }

    public void checkNotClosed() {
        if (wrapper == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
    }
}
