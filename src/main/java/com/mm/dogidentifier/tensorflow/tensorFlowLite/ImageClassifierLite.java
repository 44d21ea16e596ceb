/*
 * One interpreter, input buffer and output array are built once and reused by every call, so an
 * instance should serve one thread at a time, and DIM_IMG_SIZE_X and DIM_IMG_SIZE_Y must be set
 * before construction. classifyFrame writes the bitmap into imgData, runs the model into
 * labelProbArray, passes the byte scores through a three-stage low-pass filter whose state lasts
 * across calls, writes the smoothed scores back and ranks them. Scores therefore build up over
 * repeated frames instead of reflecting one frame alone.
 */
package com.mm.dogidentifier.tensorflow.tensorFlowLite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import org.tensorflow.lite.Interpreter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Classifies a bitmap with the quantized TensorFlow Lite breed model in assets and returns the top
 * labels as text: a timing line, then one "label:value" line per match, value a fraction.
 */
public class ImageClassifierLite {

    private static final String TAG = "ImageClassifierLite";

    private static final String MODEL_PATH = "model.tflite";
    private static final String LABEL_PATH = "labels.txt";

    private static final int RESULTS_TO_SHOW = 3;
    private static final int DIM_BATCH_SIZE = 1;
    private static final int DIM_PIXEL_SIZE = 3;

    /**
     * Input size of the model; set by the caller before the classifier is made.
     */
    public static int DIM_IMG_SIZE_X = 224;
    public static int DIM_IMG_SIZE_Y = 224;

    /**
     * Repeated classifications of a frame go through a low-pass filter with these stages.
     */
    private static final int FILTER_STAGES = 3;
    private static final float FILTER_FACTOR = 0.4f;

    private int[] intValues;
    private Interpreter tflite;
    private List<String> labelList;
    private ByteBuffer imgData;
    /**
     * Model output, one unsigned byte per label where 0 to 255 stands for 0.0 to 1.0; applyFilter
     * overwrites it with smoothed scores.
     */
    private byte[][] labelProbArray;
    /**
     * One row of running values per filter stage, all zero at first and never reset.
     */
    private float[][] filterLabelProbArray;

    /**
     * Min-heap by probability, so poll drops the weakest kept label; it is empty again after each
     * printTopKLabels.
     */
    private PriorityQueue<Map.Entry<String, Float>> sortedLabels =
            new PriorityQueue<>(RESULTS_TO_SHOW, (o1, o2) -> (o1.getValue()).compareTo(o2.getValue()));

    public ImageClassifierLite(Activity activity) throws IOException {
        tflite = new Interpreter(loadModelFile(activity));
        labelList = loadLabelList(activity);
        intValues = new int[DIM_IMG_SIZE_X * DIM_IMG_SIZE_Y];
        imgData = ByteBuffer.allocateDirect(DIM_BATCH_SIZE * DIM_IMG_SIZE_X * DIM_IMG_SIZE_Y * DIM_PIXEL_SIZE);
        imgData.order(ByteOrder.nativeOrder());
        // Sized from labels.txt, so the model's output count must equal that file's line count.
        labelProbArray = new byte[1][labelList.size()];
        filterLabelProbArray = new float[FILTER_STAGES][labelList.size()];
        Log.d(TAG, "Created a Tensorflow Lite Image Classifier.");
    }

    public String classifyFrame(Bitmap bitmap) {
        convertBitmapToByteBuffer(bitmap);
        long startTime = SystemClock.uptimeMillis();
        tflite.run(imgData, labelProbArray);
        long endTime = SystemClock.uptimeMillis();
        applyFilter();
        // Each label line begins with a newline, so the text reads as the time such as "37ms"
        // followed by one "label:0.57" line per match.
        return (endTime - startTime) + "ms" + printTopKLabels();
    }

    private void applyFilter() {
        int numLabels = labelList.size();
        for (int j = 0; j < numLabels; ++j) {
            // Each stage moves 40% of the way to its input: from zero, a raw score of 1.0 gives
            // 0.4 here, then 0.16 and 0.064 in the later stages, so a first call reports 0.064.
            filterLabelProbArray[0][j] += FILTER_FACTOR * (getProbability(j) - filterLabelProbArray[0][j]);
        }
        for (int i = 1; i < FILTER_STAGES; ++i) {
            for (int j = 0; j < numLabels; ++j) {
                filterLabelProbArray[i][j] += FILTER_FACTOR * (filterLabelProbArray[i - 1][j] - filterLabelProbArray[i][j]);
            }
        }
        for (int j = 0; j < numLabels; ++j) {
            // Writes the last stage back as bytes so ranking reads smoothed values; 0.064 becomes
            // round(16.32) = 16, and scores above 127 wrap negative, which getProbability's mask
            // undoes.
            labelProbArray[0][j] = (byte) Math.round(filterLabelProbArray[FILTER_STAGES - 1][j] * 255.0f);
        }
    }

    private float getProbability(int labelIndex) {
        // The 0xff mask reads the byte as unsigned, so -1 becomes 255 and maps to 1.0.
        return (labelProbArray[0][labelIndex] & 0xff) / 255.0f;
    }

    public void close() {
        tflite.close();
        tflite = null;
    }

    /**
     * Reads the model from assets into a direct buffer, which works whether or not the asset is
     * stored compressed.
     */
    private ByteBuffer loadModelFile(Activity activity) throws IOException {
        try (InputStream inputStream = activity.getAssets().open(MODEL_PATH)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = inputStream.read(chunk)) != -1) {
                bytes.write(chunk, 0, read);
            }
            ByteBuffer model = ByteBuffer.allocateDirect(bytes.size()).order(ByteOrder.nativeOrder());
            model.put(bytes.toByteArray());
            model.rewind();
            return model;
        }
    }

    private List<String> loadLabelList(Activity activity) throws IOException {
        List<String> labelList = new ArrayList<>();
        // One label per line in model output order, decoded with the platform's default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(LABEL_PATH)));
        String line;
        while ((line = reader.readLine()) != null) {
            labelList.add(line);
        }
        reader.close();
        return labelList;
    }

    /**
     * Writes the bitmap's pixels as RGB bytes into imgData; the bitmap must be DIM_IMG_SIZE_X by
     * DIM_IMG_SIZE_Y.
     */
    private void convertBitmapToByteBuffer(Bitmap bitmap) {
        imgData.rewind();
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int pixel = 0;
        for (int i = 0; i < DIM_IMG_SIZE_X; ++i) {
            for (int j = 0; j < DIM_IMG_SIZE_Y; ++j) {
                final int val = intValues[pixel++];
                // Alpha is dropped; red, green and blue go in as unsigned 0-255 values held in
                // signed bytes.
                imgData.put((byte) ((val >> 16) & 0xFF));
                imgData.put((byte) ((val >> 8) & 0xFF));
                imgData.put((byte) (val & 0xFF));
            }
        }
    }

    /**
     * Keeps the RESULTS_TO_SHOW most probable labels and lists them from the most probable down.
     */
    private String printTopKLabels() {
        for (int i = 0; i < labelList.size(); ++i) {
            // Every label passes through the heap and each add past three evicts the smallest,
            // leaving the three highest.
            sortedLabels.add(new AbstractMap.SimpleEntry<>(labelList.get(i), getProbability(i)));
            if (sortedLabels.size() > RESULTS_TO_SHOW) {
                sortedLabels.poll();
            }
        }
        String textToShow = "";
        final int size = sortedLabels.size();
        for (int i = 0; i < size; ++i) {
            Map.Entry<String, Float> label = sortedLabels.poll();
            // The heap yields the smallest first, so prepending puts the highest on top; %4.2f
            // prints a 0-1 fraction with two decimals.
            textToShow = String.format("\n%s:%4.2f", label.getKey(), label.getValue()) + textToShow;
        }
        return textToShow;
    }
}
