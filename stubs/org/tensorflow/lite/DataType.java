/*
 * Stand-in for TensorFlow Lite's DataType (org.tensorflow.lite, not served for this JVM): the
 * element types a tensor of the stand-in engine can hold, with their sizes in bytes.
 */
package org.tensorflow.lite;

public enum DataType {
    FLOAT32(4), INT32(4), UINT8(1), INT64(8);

    private final int byteSize;

    DataType(int byteSize) {
        this.byteSize = byteSize;
    }

    public int byteSize() {
        return byteSize;
    }
}
