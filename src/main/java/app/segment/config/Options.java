package app.segment.config;

/**
 * Settings of the person segmentation model: its file in the app's assets, the side of its square
 * input (and output) in pixels, and the threads it may run on.
 */
public class Options {

    public String modelFile = "deeplabv3_257_mv_gpu.tflite";
    public int inputSize = 257;
    public int numThreads = 4;
}
