package com.mm.dogidentifier.utils;

import android.app.Activity;

import com.mm.dogidentifier.tensorflow.tensorFlowLite.ImageClassifierLite;

import java.io.IOException;

public class TensorFlowLiteUtils {

    /**
     * Makes a classifier for the model input size currently set on ImageClassifierLite.
     */
    public ImageClassifierLite getClassifier(Activity activity) throws IOException {
        // A new classifier on every call; nothing is cached here.
        return new ImageClassifierLite(activity);
    }
}
