// Plain stand-in for TensorFlow Lite's Interpreter (the served package's native code loads on no machine here):
// no model is run. It checks that the buffer it is given is a TFLite file, then scores each class of a quantized
// (uint8 in, uint8 out) classifier from the input it is given: the input is cut into as many equal parts as the
// output has classes, a class scores the mean of its part, and the scores are scaled to sum to 255.
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public final class Interpreter {
    private ByteBuffer model;

    public Interpreter(ByteBuffer byteBuffer) {
        if (byteBuffer == null || byteBuffer.capacity() < 8 || byteBuffer.get(4) != 'T' || byteBuffer.get(5) != 'F'
                || byteBuffer.get(6) != 'L' || byteBuffer.get(7) != '3') {
            throw new IllegalArgumentException("Model provided has model identifier other than 'TFL3'");
        }
        model = byteBuffer;
    }

    /**
     * No model runs and no shape is checked here; TensorFlow Lite rejects inputs or outputs that
     * don't match the model's tensors.
     */
    public void run(Object input, Object output) {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        if (!(input instanceof ByteBuffer) || !(output instanceof byte[][])) {
            throw new IllegalArgumentException("Input must be a ByteBuffer and output a byte[1][classes] array");
        }
        ByteBuffer in = (ByteBuffer) input;
        byte[] scores = ((byte[][]) output)[0];
        int part = in.capacity() / scores.length;
        long[] sums = new long[scores.length];
        long total = 0;
        for (int k = 0; k < scores.length; k++) {
            for (int i = k * part; i < (k + 1) * part; i++) {
                sums[k] += in.get(i) & 0xff;
            }
            total += sums[k];
        }
        for (int k = 0; k < scores.length; k++) {
            scores[k] = (byte) (total == 0 ? 255 / scores.length : Math.round(255.0 * sums[k] / total));
        }
    }

    public void close() {
        model = null;
    }
}
