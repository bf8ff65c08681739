package app.segment.core;

import android.util.Size;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tensorflow.lite.Interpreter;

import app.segment.config.Options;
import app.segment.image.Label;

/**
 * One segmentation run: the model's input and output sizes, its labels, and the buffers the
 * input pixels go into (3 floats a pixel) and the scores come out of (one float a label a cell).
 */
public class SegmentInput {

    public Size inputSize;
    public Size outputSize;
    public Label[] labels = Label.values();
    public int[] pixels;
    public ByteBuffer inputBuffer;
    public ByteBuffer outputBuffer;
    public Interpreter interpreter;
    public ModelState state;

    public SegmentInput(Options options, ModelState state) {
        this.state = state;
        inputSize = new Size(options.inputSize, options.inputSize);
        outputSize = inputSize;
        pixels = new int[options.inputSize * options.inputSize];
        inputBuffer = ByteBuffer.allocateDirect(pixels.length * 3 * 4).order(ByteOrder.nativeOrder());
        outputBuffer = ByteBuffer.allocateDirect(pixels.length * labels.length * 4).order(ByteOrder.nativeOrder());
        interpreter = state.load(options);
    }
}
