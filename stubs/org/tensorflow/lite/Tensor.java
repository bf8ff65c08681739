/*
 * Stand-in for TensorFlow Lite's Tensor (org.tensorflow.lite), with the members BokehMaskTask
 * uses made public. A tensor's "native" side (its shape and memory) is a Java direct buffer kept
 * behind its handle; see NativeInterpreterWrapper for the engine that fills it.
 */
package org.tensorflow.lite;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Tensor {

    private static final Map<Long, WeakReference<Tensor>> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    public final long nativeHandle;
    public final DataType dtype;
    /** The shape as last read from the "native" side. */
    public int[] shapeCopy;
    private final String name;
    /** The "native" side: the current shape and the memory for it (null until allocated). */
    int[] dims;
    ByteBuffer data;

    Tensor(String name, DataType dtype, int[] dims) {
        this.name = name;
        this.dtype = dtype;
        this.dims = dims;
        this.shapeCopy = dims.clone();
        nativeHandle = NEXT_HANDLE.getAndIncrement();
        HANDLES.put(nativeHandle, new WeakReference<>(this));
    }

    private static Tensor of(long handle) {
        return HANDLES.get(handle).get();
    }

    void allocate() {
        if (data == null) {
            data = ByteBuffer.allocateDirect(numBytes(nativeHandle)).order(ByteOrder.nativeOrder());
        }
    }

    public String name() {
        return name;
    }

    /** A view of the tensor's memory, from its start. */
    public ByteBuffer buffer() {
        return data.duplicate().order(ByteOrder.nativeOrder());
    }

    public static int[] shape(long handle) {
        return of(handle).dims.clone();
    }

    public static int numBytes(long handle) {
        Tensor tensor = of(handle);
        int count = tensor.dtype.byteSize();
        for (int dim : tensor.dims) {
            count *= dim;
        }
        return count;
    }

    public static boolean hasDelegateBufferHandle(long handle) {
        return false;
    }

    /** Copies a whole direct buffer, from its start, into the tensor. */
    public static void writeDirectBuffer(long handle, Buffer src) {
        ByteBuffer dst = of(handle).buffer();
        if (src instanceof ByteBuffer) {
            dst.put((ByteBuffer) ((ByteBuffer) src).duplicate().clear());
        } else if (src instanceof FloatBuffer) {
            dst.asFloatBuffer().put((FloatBuffer) ((FloatBuffer) src).duplicate().clear());
        } else if (src instanceof IntBuffer) {
            dst.asIntBuffer().put((IntBuffer) ((IntBuffer) src).duplicate().clear());
        } else {
            dst.asLongBuffer().put((LongBuffer) ((LongBuffer) src).duplicate().clear());
        }
    }

    public static void writeMultiDimensionalArray(long handle, Object src) {
        Tensor tensor = of(handle);
        tensor.copyArray(src, tensor.buffer(), true);
    }

    public static void readMultiDimensionalArray(long handle, Object dst) {
        Tensor tensor = of(handle);
        tensor.copyArray(dst, tensor.buffer(), false);
    }

    public static void writeScalar(long handle, Object src) {
        Tensor tensor = of(handle);
        tensor.copyArray(new Object[]{src}, tensor.buffer(), true);
    }

    /** Walks a (nested) array in row-major order, writing its values into the tensor or back. */
    private void copyArray(Object array, ByteBuffer memory, boolean write) {
        for (int i = 0; i < Array.getLength(array); i++) {
            Object value = Array.get(array, i);
            if (value != null && value.getClass().isArray()) {
                copyArray(value, memory, write);
            } else if (write) {
                Number number = (Number) value;
                switch (dtype) {
                    case FLOAT32: memory.putFloat(number.floatValue()); break;
                    case INT32: memory.putInt(number.intValue()); break;
                    case INT64: memory.putLong(number.longValue()); break;
                    default: memory.put(number.byteValue());
                }
            } else {
                switch (dtype) {
                    case FLOAT32: Array.setFloat(array, i, memory.getFloat()); break;
                    case INT32: Array.setInt(array, i, memory.getInt()); break;
                    case INT64: Array.setLong(array, i, memory.getLong()); break;
                    default: Array.setByte(array, i, memory.get());
                }
            }
        }
    }

    /** The shape of a (nested) Java array; a scalar has rank 0. */
    public static int[] computeShapeOf(Object o) {
        int rank = 0;
        for (Class<?> c = o.getClass(); c.isArray(); c = c.getComponentType()) {
            rank++;
        }
        int[] shape = new int[rank];
        for (int i = 0; i < rank; i++) {
            shape[i] = Array.getLength(o);
            o = shape[i] == 0 ? null : Array.get(o, 0);
            if (o == null) {
                break;
            }
        }
        return shape;
    }

    /** Rejects a Java value whose element type is not the tensor's; a ByteBuffer fits any. */
    public void throwIfTypeIsIncompatible(Object o) {
        if (o instanceof ByteBuffer) {
            return;
        }
        Class<?> c = o.getClass();
        while (c.isArray()) {
            c = c.getComponentType();
        }
        DataType type = o instanceof FloatBuffer || c == float.class || c == Float.class ? DataType.FLOAT32
                : o instanceof IntBuffer || c == int.class || c == Integer.class ? DataType.INT32
                : o instanceof LongBuffer || c == long.class || c == Long.class ? DataType.INT64
                : c == byte.class || c == Byte.class ? DataType.UINT8 : null;
        if (type != dtype) {
            throw new IllegalArgumentException(String.format("Cannot convert between a TensorFlowLite tensor with type %s and a Java object of type %s.",
                    dtype, o.getClass().getName()));
        }
    }
}
