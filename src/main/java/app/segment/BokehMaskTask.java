/*
 * Cuts the pixels labelled PERSON out of a bitmap on a background thread and hands the result to
 * the UI. A progress dialog is shown first. The background step then rotates the image if its
 * source reports 90, 180 or 270 degrees, resizes it to the model's input size and packs its RGB
 * channels as centred floats. It drives the TensorFlow Lite interpreter's native wrapper directly
 * to fill the output buffer, picks the best label for each output cell, and builds a feathered
 * mask. That mask, scaled to the original size, clips the original image. When done, the dialog is
 * dismissed and a mutable copy of the cutout goes to the activity's erase-blend view.
 */
package app.segment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;
import android.util.Log;
import android.util.Size;

import com.zalmera.bokeheffect.view.BokehActivity;

import app.segment.core.ImageSource;
import app.segment.core.SegmentInput;
import app.segment.core.ModelState;
import app.segment.config.Options;
import app.segment.image.ImageBuffer;
import app.segment.image.Label;
import app.segment.image.RenderContext;

import org.tensorflow.lite.Interpreter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.lite.NativeInterpreterWrapper;
import org.tensorflow.lite.Tensor;

/**
 * Declared abstract, so it runs through a subclass instance. The AsyncTask types mean it takes no
 * parameters, publishes no progress and produces a Bitmap.
 */
public abstract class BokehMaskTask extends AsyncTask<Void, Void,Bitmap> {

    /**
     * Set to the same activity as the activity field. The progress dialog is built from it, so it
     * must be a window-backed context.
     */
    public Context context;
    public Activity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so both callbacks must run in that
     * order on the same instance.
     */
    public ProgressDialog progressDialog;
    /**
     * The source image. It is read on the background thread, and its width and height set the size
     * of the final cutout.
     */
    public Bitmap image;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
        // segmentation pass.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }


    /**
     * Runs on the UI thread. The cast requires the task's activity to be a BokehActivity at
     * runtime. The result is copied as a mutable ARGB_8888 bitmap, so the view can draw on its own
     * copy.
     */
    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Dismissing before the null check closes the dialog even when the null branch throws.
        progressDialog.dismiss();
        if(result == null){
            // No mask was produced; this case is not handled
            throw new NullPointerException();
        } else ((BokehActivity) activity).binding.eraseBlendView.setLastEraseBitmap(result.copy(Bitmap.Config.ARGB_8888,true));
    }

    /**
     * One activity fills both context and activity, and the image is kept by reference, not copied
     * here.
     */
    public BokehMaskTask(Activity activity,Bitmap image) {
        this.context = activity;
        this.activity = activity;
        this.image = image;
    }


    @Override
    public Bitmap doInBackground(Void... voids) {
        // Fresh options, model state and segmentation input are built on every run, so nothing
        // carries over between executions of the task.
        final Options options = new Options();
        ModelState modelState = new ModelState();
        SegmentInput maskControl = new SegmentInput(options,modelState);
        ImageSource imageSource = new ImageSource(image);


        // The start time feeds the total "Predict Time" logged after the label pass. pickBegin
        // times only the image preparation.
        long start = System.currentTimeMillis();
        Bitmap bitmap;
        Size sizeScaled = maskControl.inputSize;
        long pickBegin = System.currentTimeMillis();
        ImageBuffer imageBuffer;
        // The bitmap constructor is used only when the source has no allocation yet and is of
        // BITMAP type. Every other case wraps the existing allocation with the source's width and
        // height.
        if (imageSource.allocation == null && imageSource.sourceType == ImageSource.SourceType.BITMAP) {
            imageBuffer = new ImageBuffer(imageSource.bitmap);
        } else {
            imageBuffer = new ImageBuffer(imageSource.allocation,imageSource.width,imageSource.height);
        }
        int rotation = imageSource.rotation;

        // With no rotation, the allocation reference and size are written back to imageSource
        // before resize. imageSource therefore records the unscaled dimensions.
        if ( rotation == 0 ) {
            // No rotation
            imageSource.allocation = imageBuffer.allocation;
            imageSource.width = imageBuffer.width;
            imageSource.height = imageBuffer.height;
            // Resize
            imageBuffer.resize(sizeScaled);
            bitmap = Bitmap.createBitmap(imageBuffer.width, imageBuffer.height,
                    Bitmap.Config.ARGB_8888);
            imageBuffer.allocation.copyTo(bitmap);

        } else {

            RenderContext renderContext = RenderContext.getInstance();
            Allocation allocation =imageBuffer.allocation;
            Element elementType = imageBuffer.element;
            int width = imageBuffer.width;
            int height = imageBuffer.height;
            Allocation result;
            // Locking the shared render context keeps other users from changing the rotate
            // script's globals between these setVar calls and the forEach call. Slot 1 gets the
            // width, slot 2 the height and slot 0 the source allocation.
            synchronized ( renderContext ) {
                synchronized ( renderContext.rotateScript ) {
                    renderContext.rotateScript.setVar(1, width);
                }
                synchronized ( renderContext.rotateScript ) {
                    renderContext.rotateScript.setVar(2, height);
                }
                synchronized ( renderContext.rotateScript ) {
                    renderContext.rotateScript.setVar(0, allocation);
                }
                switch ( rotation ) {
                    case 90:
                        // A 90 or 270 degree turn swaps the axes, so the target is height by
                        // width. For example, a 640x480 source gives a 480x640 result.
                        result = Allocation.createTyped(renderContext.renderScript,
                                Type.createXY(renderContext.renderScript, elementType, height, width));
                        renderContext.rotateScript.forEachRotate90(result, result);
                        break;
                    case 180:
                        result = Allocation.createTyped(renderContext.renderScript,
                                Type.createXY(renderContext.renderScript, elementType, width, height));
                        renderContext.rotateScript.forEachRotate180(result, result);
                        break;
                    case 270:
                        result = Allocation.createTyped(renderContext.renderScript,
                                Type.createXY(renderContext.renderScript, elementType, height, width));
                        renderContext.rotateScript.forEachRotate270(result, result);
                        break;
                    default:
                        // Any rotation other than 0, 90, 180 or 270 ends the task here with an
                        // exception.
                        throw new IllegalArgumentException(
                                "rotateClockwise() only supports 90 degree increments");
                }
            }
            imageBuffer.allocation = result;
            // Keeps the buffer's recorded size in step with the swapped allocation, so the later
            // resize and createBitmap see the true dimensions.
            if ( rotation == 90 || rotation == 270 ) {
                int w = imageBuffer.width;
                imageBuffer.width = imageBuffer.height;
                imageBuffer.height = w;
            }
            imageSource.allocation = imageBuffer.allocation;
            imageSource.width = imageBuffer.width;
            imageSource.height = imageBuffer.height;
            // Resize
            imageBuffer.resize(sizeScaled);
            bitmap = Bitmap.createBitmap(imageBuffer.width, imageBuffer.height,
                    Bitmap.Config.ARGB_8888);
            imageBuffer.allocation.copyTo(bitmap);
            // The preparation time is logged only on the rotated path.
            long pickImageTime = System.currentTimeMillis() - pickBegin;
            Log.d("e","Image Processing Time(ms): "+pickImageTime);
        }

        // Copies the resized pixels row by row, with a stride equal to the bitmap width, into the
        // shared pixel array.
        bitmap.getPixels(maskControl.pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        maskControl.inputBuffer.rewind();

        int _height = maskControl.inputSize.getHeight();
        int _width = maskControl.inputSize.getWidth();
        // The loop indexes pixels with inputSize's width and height, so it relies on the resized
        // bitmap having exactly those dimensions.
        for (int i = 0; i < _height; ++i) {
            for (int j = 0; j < _width; ++j) {
                final int val = maskControl.pixels[i * _width + j];
                // Each 0..255 channel maps to [-0.5, 0.5]: 255 gives 0.5, 0 gives -0.5 and 128
                // gives about 0.002. Alpha is dropped, and red, green and blue are written in that
                // order, three floats per pixel.
                maskControl.inputBuffer.putFloat(((val >> 16) & 0xFF) / 255.0f-0.5f);
                maskControl.inputBuffer.putFloat(((val >> 8) & 0xFF) / 255.0f-0.5f);
                maskControl.inputBuffer.putFloat((val & 0xFF) / 255.0f-0.5f);
            }

        }


        // Rewinding lets the output copy below write from byte 0, and later reads use absolute
        // offsets.
        maskControl.outputBuffer.rewind();

        // Run the model on the input buffer, writing into the output buffer
        Interpreter interpreter = maskControl.interpreter;
        Object[] inputs = {maskControl.inputBuffer};
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, maskControl.outputBuffer);
        interpreter.checkNotClosed();
        NativeInterpreterWrapper wrapper = interpreter.wrapper;
        wrapper.inferenceDurationNanoseconds = -1L;
        if (outputs.isEmpty()) {
            throw new IllegalArgumentException("Input error: Outputs should not be null or empty.");
        }
        // Resize input tensors whose shape differs from the given input
        for (int index = 0; index < inputs.length; index++) {
            Tensor tensor = wrapper.getInputTensor(index);
            Object input = inputs[index];
            int[] newShape;
            // Only non-Buffer inputs carry a shape the code can derive. The input here is a
            // ByteBuffer, since it is filled with putFloat, so it never causes a resize.
            if (input != null && !(input instanceof Buffer)) {
                tensor.throwIfTypeIsIncompatible(input);
                newShape = Tensor.computeShapeOf(input);
                if (Arrays.equals(tensor.shapeCopy, newShape)) {
                    newShape = null;
                }
            } else {
                newShape = null;
            }
            // A successful resize marks memory as unallocated and refreshes the cached shape of
            // that input tensor, so the size checks below compare against the new shape.
            if (newShape != null && NativeInterpreterWrapper.resizeInput(wrapper.interpreterHandle, wrapper.errorHandle, index, newShape, false)) {
                wrapper.isMemoryAllocated = false;
                Tensor[] inputTensors = wrapper.inputTensors;
                if (inputTensors[index] != null) {
                    Tensor inputTensor = inputTensors[index];
                    inputTensor.shapeCopy = Tensor.shape(inputTensor.nativeHandle);
                }
            }
        }
        // The flag is kept so that output shapes are refreshed after the run whenever tensors were
        // allocated in this call.
        boolean needsAllocation = !wrapper.isMemoryAllocated;
        if (needsAllocation) {
            NativeInterpreterWrapper.allocateTensors(wrapper.interpreterHandle, wrapper.errorHandle);
            wrapper.isMemoryAllocated = true;
        }
        // Copy the inputs into their tensors
        for (int index = 0; index < inputs.length; index++) {
            Tensor tensor = wrapper.getInputTensor(index);
            Object input = inputs[index];
            if (input == null) {
                if (!Tensor.hasDelegateBufferHandle(tensor.nativeHandle)) {
                    throw new IllegalArgumentException("Null inputs are allowed only if the Tensor is bound to a buffer handle.");
                }
            } else {
                tensor.throwIfTypeIsIncompatible(input);
                boolean isBuffer = input instanceof Buffer;
                if (isBuffer) {
                    Buffer buffer = (Buffer) input;
                    int numBytes = Tensor.numBytes(tensor.nativeHandle);
                    int capacity;
                    // A ByteBuffer's capacity is already in bytes, while other buffer types are
                    // scaled by the element size. For example, a 100-element FloatBuffer for a
                    // 4-byte type counts as 400 bytes.
                    if (input instanceof ByteBuffer) {
                        capacity = buffer.capacity();
                    } else {
                        capacity = buffer.capacity() * tensor.dtype.byteSize();
                    }
                    // Input sizes must match exactly. A buffer even one byte larger or smaller
                    // than the tensor is rejected.
                    if (numBytes != capacity) {
                        throw new IllegalArgumentException(String.format("Cannot copy to a TensorFlowLite tensor (%s) with %d bytes from a Java Buffer with %d bytes.",
                                tensor.name(), Integer.valueOf(numBytes), Integer.valueOf(capacity)));
                    }
                } else {
                    int[] shape = Tensor.computeShapeOf(input);
                    if (!Arrays.equals(shape, tensor.shapeCopy)) {
                        throw new IllegalArgumentException(String.format("Cannot copy to a TensorFlowLite tensor (%s) with shape %s from a Java object with shape %s.",
                                tensor.name(), Arrays.toString(tensor.shapeCopy), Arrays.toString(shape)));
                    }
                }
                if (isBuffer) {
                    Buffer buffer = (Buffer) input;
                    if (buffer instanceof ByteBuffer) {
                        ByteBuffer byteBuffer = (ByteBuffer) buffer;
                        // A heap buffer, or one not in native byte order, is copied element by
                        // element into the tensor's own buffer. Only a direct, native-order buffer
                        // falls through to writeDirectBuffer.
                        if (!byteBuffer.isDirect() || byteBuffer.order() != ByteOrder.nativeOrder()) {
                            tensor.buffer().put(byteBuffer);
                            continue;
                        }
                    } else if (buffer instanceof LongBuffer) {
                        LongBuffer longBuffer = (LongBuffer) buffer;
                        if (!longBuffer.isDirect() || longBuffer.order() != ByteOrder.nativeOrder()) {
                            tensor.buffer().asLongBuffer().put(longBuffer);
                            continue;
                        }
                    } else if (buffer instanceof FloatBuffer) {
                        FloatBuffer floatBuffer = (FloatBuffer) buffer;
                        if (!floatBuffer.isDirect() || floatBuffer.order() != ByteOrder.nativeOrder()) {
                            tensor.buffer().asFloatBuffer().put(floatBuffer);
                            continue;
                        }
                    } else {
                        // ByteBuffer, LongBuffer, FloatBuffer and IntBuffer are the only accepted
                        // buffer types. Any other Buffer subtype throws.
                        if (!(buffer instanceof IntBuffer)) {
                            throw new IllegalArgumentException("Unexpected input buffer type: " + buffer);
                        }
                        IntBuffer intBuffer = (IntBuffer) buffer;
                        if (!intBuffer.isDirect() || intBuffer.order() != ByteOrder.nativeOrder()) {
                            tensor.buffer().asIntBuffer().put(intBuffer);
                            continue;
                        }
                    }
                    Tensor.writeDirectBuffer(tensor.nativeHandle, buffer);
                } else {
                    // Non-buffer inputs are written as arrays when their class is an array type,
                    // and as a single scalar otherwise.
                    boolean isArray = input.getClass().isArray();
                    long handle = tensor.nativeHandle;
                    if (isArray) {
                        Tensor.writeMultiDimensionalArray(handle, input);
                    } else {
                        Tensor.writeScalar(handle, input);
                    }
                }
            }
        }
        // Only the native run call is timed, in nanoseconds. Checks and copies are excluded.
        long runBegin = System.nanoTime();
        NativeInterpreterWrapper.run(wrapper.interpreterHandle, wrapper.errorHandle);
        long inferenceTime = System.nanoTime() - runBegin;
        // Allocating tensors can give outputs new shapes, so each non-null output tensor's cached
        // shape is reloaded before the size checks that use it.
        if (needsAllocation) {
            // Output shapes may have changed after allocation
            int index = 0;
            while (true) {
                Tensor[] outputTensors = wrapper.outputTensors;
                if (index >= outputTensors.length) {
                    break;
                }
                if (outputTensors[index] != null) {
                    Tensor outputTensor = outputTensors[index];
                    outputTensor.shapeCopy = Tensor.shape(outputTensor.nativeHandle);
                }
                index++;
            }
        }
        // Copy the output tensors into the outputs
        for (Map.Entry<Integer, Object> entry : outputs.entrySet()) {
            Tensor tensor = wrapper.getOutputTensor(entry.getKey());
            Object value = entry.getValue();
            if (value == null) {
                if (!Tensor.hasDelegateBufferHandle(tensor.nativeHandle)) {
                    throw new IllegalArgumentException("Null outputs are allowed only if the Tensor is bound to a buffer handle.");
                }
                continue;
            }
            tensor.throwIfTypeIsIncompatible(value);
            boolean isBuffer = value instanceof Buffer;
            if (isBuffer) {
                Buffer buffer = (Buffer) value;
                int numBytes = Tensor.numBytes(tensor.nativeHandle);
                int capacity;
                if (value instanceof ByteBuffer) {
                    capacity = buffer.capacity();
                } else {
                    capacity = buffer.capacity() * tensor.dtype.byteSize();
                }
                // For outputs, the Java buffer may be larger than the tensor but not smaller. A
                // too-small buffer throws before any copy.
                if (numBytes > capacity) {
                    throw new IllegalArgumentException(String.format("Cannot copy from a TensorFlowLite tensor (%s) with %d bytes to a Java Buffer with %d bytes.",
                            tensor.name(), Integer.valueOf(numBytes), Integer.valueOf(capacity)));
                }
            } else {
                int[] shape = Tensor.computeShapeOf(value);
                if (!Arrays.equals(shape, tensor.shapeCopy)) {
                    throw new IllegalArgumentException(String.format("Cannot copy from a TensorFlowLite tensor (%s) with shape %s to a Java object with shape %s.",
                            tensor.name(), Arrays.toString(tensor.shapeCopy), Arrays.toString(shape)));
                }
            }
            // Each buffer type receives the tensor's bytes through the matching typed view.
            // Non-buffer values are filled by the native array reader.
            if (isBuffer) {
                Buffer buffer = (Buffer) value;
                if (buffer instanceof ByteBuffer) {
                    ((ByteBuffer) buffer).put(tensor.buffer());
                    continue;
                }
                if (buffer instanceof FloatBuffer) {
                    ((FloatBuffer) buffer).put(tensor.buffer().asFloatBuffer());
                    continue;
                }
                if (buffer instanceof LongBuffer) {
                    ((LongBuffer) buffer).put(tensor.buffer().asLongBuffer());
                    continue;
                }
                if (!(buffer instanceof IntBuffer)) {
                    throw new IllegalArgumentException("Unexpected output buffer type: " + buffer);
                }
                ((IntBuffer) buffer).put(tensor.buffer().asIntBuffer());
                continue;
            }
            Tensor.readMultiDimensionalArray(tensor.nativeHandle, value);
        }
        wrapper.inferenceDurationNanoseconds = inferenceTime;




        // Four is the size of a float in bytes (Float.BYTES). The output is laid out as
        // [height][width][labels], so label i at (x, y) sits at byte ((y*width + x)*labels + i)*4.
        // With 21 labels, width 10 and (2, 1), that is (12*21 + i)*4.

        int[][] outPutLabel = new int[maskControl.outputSize.getHeight()][maskControl.outputSize
                .getWidth()];
        // Holds, for each output cell, the winning label's raw score, which later decides opacity
        // and feathering.
        float[][] confLabel = new float[maskControl.outputSize.getHeight()][maskControl.outputSize
                .getWidth()];
        int height = maskControl.outputSize.getHeight();
        int width = maskControl.outputSize.getWidth();
        for (int y = 0; y < height; ++y) {
            int index = y * width * maskControl.labels.length;
            for (int x = 0; x < width; ++x) {
                int idx = index + x * maskControl.labels.length;
                // The score starts at 0 and the comparison is strict. If every score is at or
                // below zero, the cell gets label 0 with score 0. On ties the lower label index
                // wins.
                float score = 0;
                int label = 0;
                for (int i = 0; i < maskControl.labels.length; ++i) {
                    int pos = idx + i;
                    float data = maskControl.outputBuffer.getFloat(pos * Float.BYTES);
                    if (score < data) {
                        score = data;
                        label = i;
                    }
                }
                outPutLabel[y][x] = label;
                confLabel[y][x] = score;
            }
        }



        Label[] labels = maskControl.labels;
        Size size = maskControl.outputSize;
        Log.d("g","Predict Time:"+(System.currentTimeMillis() - start));

        // One colour per label. Every label except PERSON gets 0, which keeps its cells fully
        // transparent.
        int[]  alphas = new int[labels.length];

        for (int i = 0; i < labels.length; ++i)
        {
            alphas[i] = 0;
            // 255*256*256 is 0xFF0000, so PERSON cells use pure red in the low 24 bits. With full
            // alpha this becomes 0xFFFF0000.
            if(Label.PERSON == labels[i])alphas[i] = 255*256*256;
        }


        int width2 = size.getWidth();
        int height2 = size.getHeight();
        final int[]           maskPixels = new int[width2 * height2];


        for (int y = 0; y < height2; ++y) {
            for (int x = 0; x < width2; ++x) {
                int label = outPutLabel[y][x];
                float confidence = confLabel[y][x];
                // A label whose colour is 0 yields a transparent pixel whatever its confidence.
                if ( alphas[label] == 0 ) {
                    maskPixels[y * width2 + x] = 0x00000000;
                } else {
                    // Scores above 0.5 are opaque and scores below 0.3 are transparent. Scores
                    // from 0.3 to 0.5 inclusive are feathered in between.
                    if ( confidence > 0.5f ) {
                        // Color the mask
                        maskPixels[y * width2 + x] = ( 0xFF000000 )
                                | ( alphas[label] & 0xFFFFFF );
                    } else if ( confidence < 0.3f ) {
                        // Outside soft edge.
                        maskPixels[y * width2 + x] = 0x00000000;
                    } else {
                        // Feather the edge.
                        float ratio = Math.max(0.0f, (confidence - 0.3f) / 0.19999999f);
                        // The alpha is capped at 255, since 0.5 can give a ratio a hair above 1.
                        // For example, a confidence of 0.4 gives a ratio of about 0.5 and an alpha
                        // of about 127.
                        int alpha = (int) (Math.min( 0xFF * ratio, 0xFF ));
                        maskPixels[y * width2 + x] =
                                ( alpha << 24 ) | ( alphas[label] & 0xFFFFFF );
                    }
                }
            }
        }

        // Blur the mask
        Bitmap mask = Bitmap.createBitmap(
                maskPixels, size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888 );

        // The copy serves as the blur's input allocation and later receives the blurred pixels,
        // while the allocation built from mask is the blur's output.
        Bitmap mask1 = Bitmap.createBitmap(mask);
        RenderScript mRS = RenderContext.getInstance().renderScript;
        Allocation mAllocation = Allocation.createFromBitmap(mRS, mask1);
        Allocation output = Allocation.createFromBitmap(mRS, mask);
        // U8_4 matches the four 8-bit channels of ARGB_8888. A radius of 1 is the light end of the
        // intrinsic's allowed range of up to 25.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(mRS, Element.U8_4(mRS));
        theIntrinsic.setRadius(1f);
        theIntrinsic.setInput(mAllocation);

        // Perform the Renderscript
        theIntrinsic.forEach(output);


        // Copy the output to the blurred bitmap
        output.copyTo(mask1);
        // Destroying the script and both allocations releases their RenderScript memory on every
        // run.
        theIntrinsic.destroy();
        mAllocation.destroy();
        output.destroy();


        // Keep only the pixels of the image that lie inside the scaled mask
        Bitmap cutout = Bitmap.createBitmap(image.getWidth(),image.getHeight(),Bitmap.Config.ARGB_8888);
        // Bitmap filtering, together with the filter flag on createScaledBitmap, smooths the
        // enlarged mask so feathered edges stay soft at full size.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(cutout);
        // The mask is stretched from the model's output size to the source image's size so the two
        // line up pixel for pixel.
        canvas.drawBitmap(Bitmap.createScaledBitmap(mask,image.getWidth(),image.getHeight(),true),0,0,paint);
        // SRC_IN keeps the image only where the canvas already has alpha. Its colour survives
        // where the mask is opaque, fades where it is feathered and vanishes where it is
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image,0,0,paint);
        return cutout;
    }
}
