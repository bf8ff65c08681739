/*
 * Stand-in for TensorFlow Lite's NativeInterpreterWrapper (org.tensorflow.lite). It runs no
 * network: it stands in for the app's one model, the person segmentation (input float32
 * [1, H, W, 3] with channels in [-0.5, 0.5], output float32 [1, H, W, 21] scores, label 15 the
 * person). The tensors and their shapes are read from the model file it is handed, which holds
 * one line per tensor ("input FLOAT32 1 257 257 3", "output FLOAT32 1 257 257 21"; other lines
 * are skipped). run() scores each output cell from the input pixel under it: label 15 gets the
 * pixel's brightness (0 to 1), label 0 the rest, the others 0, so bright parts come out as the
 * person. The "native" handles name Java objects kept in a table, as the real ones name native
 * memory.
 */
package org.tensorflow.lite;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeInterpreterWrapper {

    private static final Map<Long, WeakReference<NativeInterpreterWrapper>> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    public long interpreterHandle;
    public long errorHandle;
    public long inferenceDurationNanoseconds = -1;
    public boolean isMemoryAllocated;
    public Tensor[] inputTensors;
    public Tensor[] outputTensors;
    final int numThreads;

    NativeInterpreterWrapper(ByteBuffer model, int numThreads) {
        this.numThreads = numThreads;
        List<Tensor> inputs = new ArrayList<>();
        List<Tensor> outputs = new ArrayList<>();
        for (String line : StandardCharsets.UTF_8.decode(model.duplicate()).toString().split("\n")) {
            String[] field = line.trim().split("\\s+");
            List<Tensor> list = field[0].equals("input") ? inputs : field[0].equals("output") ? outputs : null;
            if (list == null) {
                continue;
            }
            int[] dims = new int[field.length - 2];
            for (int i = 0; i < dims.length; i++) {
                dims[i] = Integer.parseInt(field[i + 2]);
            }
            list.add(new Tensor(field[0] + "_" + list.size(), DataType.valueOf(field[1]), dims));
        }
        inputTensors = inputs.toArray(new Tensor[0]);
        outputTensors = outputs.toArray(new Tensor[0]);
        interpreterHandle = errorHandle = NEXT_HANDLE.getAndIncrement();
        HANDLES.put(interpreterHandle, new WeakReference<>(this));
    }

    private static NativeInterpreterWrapper of(long interpreterHandle) {
        return HANDLES.get(interpreterHandle).get();
    }

    public Tensor getInputTensor(int index) {
        return inputTensors[index];
    }

    public Tensor getOutputTensor(int index) {
        return outputTensors[index];
    }

    /** Gives an input tensor a new shape; true when it changed (its memory is then dropped). */
    public static boolean resizeInput(long interpreterHandle, long errorHandle, int inputIdx, int[] dims, boolean strict) {
        Tensor tensor = of(interpreterHandle).inputTensors[inputIdx];
        if (Arrays.equals(tensor.dims, dims)) {
            return false;
        }
        tensor.dims = dims.clone();
        tensor.data = null;
        return true;
    }

    /** Gives every tensor memory for its current shape. */
    public static long allocateTensors(long interpreterHandle, long errorHandle) {
        NativeInterpreterWrapper wrapper = of(interpreterHandle);
        for (Tensor[] tensors : new Tensor[][]{wrapper.inputTensors, wrapper.outputTensors}) {
            for (Tensor tensor : tensors) {
                tensor.allocate();
            }
        }
        return interpreterHandle;
    }

    /** The stand-in network: see the top of this file. */
    public static void run(long interpreterHandle, long errorHandle) {
        NativeInterpreterWrapper wrapper = of(interpreterHandle);
        Tensor input = wrapper.inputTensors[0];
        Tensor output = wrapper.outputTensors[0];
        int inHeight = input.dims[1], inWidth = input.dims[2];
        int height = output.dims[1], width = output.dims[2], labels = output.dims[3];
        FloatBuffer in = input.buffer().asFloatBuffer();
        FloatBuffer out = output.buffer().asFloatBuffer();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = ((y * inHeight / height) * inWidth + x * inWidth / width) * 3;
                float brightness = (in.get(pixel) + in.get(pixel + 1) + in.get(pixel + 2)) / 3 + 0.5f;
                int cell = (y * width + x) * labels;
                for (int label = 0; label < labels; label++) {
                    out.put(cell + label, 0f);
                }
                out.put(cell, 1 - brightness);
                out.put(cell + 15, brightness);
            }
        }
    }
}
